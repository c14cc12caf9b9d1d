package com.solmerel.xjzpxun.stub;

/** Account screens (issue 3): users, codes, profile, address, sign-ins, points, QQ group, course articles. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer s) {
    }
}
