package com.solmerel.xjzpxun.stub;

/** Question bank (issue 4): courses, knowledge tree, questions, answers, collections, past exams, orders, activation. */
final class TikuApi {

    private TikuApi() {
    }

    static void register(StubServer s) {
    }
}
