package com.solmerel.xjzpxun.stub;

/** Main screen (issue 8): home data, banners, login, passwords, the me tab. */
final class MainApi {

    private MainApi() {
    }

    static void register(StubServer s) {
    }
}
