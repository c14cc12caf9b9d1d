package com.solmerel.xjzpxun.stub;

/** Live classes (issues 6 and 7): live courses, clips, tokens, purchases, comments. */
final class LiveApi {

    private LiveApi() {
    }

    static void register(StubServer s) {
    }
}
