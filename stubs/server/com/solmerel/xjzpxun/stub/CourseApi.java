package com.solmerel.xjzpxun.stub;

/** Courses (issue 5): free courses, study packages, search, course resources and play counts. */
final class CourseApi {

    private CourseApi() {
    }

    static void register(StubServer s) {
    }
}
