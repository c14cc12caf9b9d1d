package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

/** Main screen (issue 8): home data, banners, recommended courses, passwords, the me tab. */
final class MainApi {

    private MainApi() {
    }

    static void register(StubServer s) {
        // home: banners of slot "home", teacher courses, days to the exam as three digits
        s.route("/web/index/indexList", r -> {
            JSONObject d = new JSONObject(true);
            d.put("adList", s.data.getJSONObject("main").getJSONObject("ads").getJSONArray("home"));
            d.put("videoList", s.seed("main", "teacherCourses"));
            d.put("examDate", String.format("%03d", daysToExam(s)));
            return StubServer.ok(d);
        });
        s.route("/web/res/selectAd", r -> {
            JSONArray ads = s.data.getJSONObject("main").getJSONObject("ads").getJSONArray(r.p("adCode"));
            return StubServer.ok(ads == null ? new JSONArray() : ads);
        });
        // recommended level-2 categories; courseId is a list "3,7," of subjects, empty = all
        s.route("/web/index/video/cateRecommendList", r -> {
            List<String> wanted = Arrays.asList(r.p("courseId").split(","));
            JSONArray out = new JSONArray();
            for (Object o : s.seed("main", "recommend")) {
                JSONObject v = (JSONObject) o;
                if (r.p("courseId").isEmpty() || wanted.contains(v.getString("courseId"))) {
                    out.add(v);
                }
            }
            return StubServer.ok(out);
        });
        s.route("/web/userInfo/setPWD", r -> {
            JSONObject u = s.user(r.p("id"));
            if (u == null || r.p("password").isEmpty()) {
                return StubServer.fail("用户不存在");
            }
            u.put("password", r.p("password"));
            return StubServer.ok(null);
        });
        s.route("/web/userInfo/forgetPWD", r -> {
            JSONObject u = s.userByPhone(r.p("phone"));
            if (u == null || r.p("password").isEmpty()) {
                return StubServer.fail("用户不存在");
            }
            u.put("password", r.p("password"));
            return StubServer.ok(null);
        });
        s.route("/web/userInfo/userHasPWD", r -> {
            JSONObject u = s.user(r.p("id"));
            JSONObject o = new JSONObject(true);
            o.put("status", u != null && !u.getString("password").isEmpty());
            return o;
        });
        // the me tab: what the other areas recorded for the user
        s.route("/web/userInfo/centerIndex", r -> {
            JSONObject u = s.user(r.p("userId"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            JSONObject d = new JSONObject(true);
            d.put("name", u.getString("name"));
            d.put("phone", u.getString("phone"));
            d.put("studyTime", String.valueOf(u.getLongValue("studyTime")));
            d.put("liveCount", String.valueOf(u.getIntValue("liveCount")));
            d.put("queNum", String.valueOf(completion(s, u)));
            d.put("videoTime", String.valueOf(u.getLongValue("videoTime")));
            d.put("pumpkinCount", String.valueOf(u.getIntValue("pumpkinCount")));
            d.put("longDay", daysToExam(s));
            return StubServer.ok(d);
        });
    }

    /** Questions answered (as reported day by day for the points) over the questions of the seed, at most 1. */
    static float completion(StubServer s, JSONObject u) {
        long answered = 0;
        JSONObject days = u.getJSONObject("integral");
        if (days != null) {
            for (Object day : days.values()) {
                answered += ((JSONObject) day).getLongValue("questionNum");
            }
        }
        int total = s.seed("tiku", "questions").size();
        return total == 0 ? 0 : Math.min(1f, (float) answered / total);
    }

    /** Days from today to the next exam day (month-day of the seed). */
    static long daysToExam(StubServer s) {
        LocalDate today = LocalDate.now();
        LocalDate exam = MonthDay.parse("--" + s.data.getJSONObject("main").getString("examDay")).atYear(today.getYear());
        if (exam.isBefore(today)) {
            exam = exam.plusYears(1);
        }
        return ChronoUnit.DAYS.between(today, exam);
    }
}
