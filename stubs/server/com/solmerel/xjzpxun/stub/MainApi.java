// Stub server, the stand-in for the app's backend (test code): the main-screen area.
package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

/**
 * Main screen: home data, banners, recommended courses (the level-2 categories of seed "course" marked
 * "recommend", with the subject "courseId" they belong to), passwords, the me tab.
 */
final class MainApi {

    private MainApi() {
    }

    static void register(StubServer s) {
        // home: banners of slot "home", the recommended courses (teacher courses), days to the exam as three digits
        s.route("/web/index/indexList", r -> {
            JSONObject d = new JSONObject(true);
            d.put("adList", s.data.getJSONObject("main").getJSONObject("ads").getJSONArray("home"));
            d.put("videoList", recommended(s, null));
            d.put("examDate", String.format("%03d", daysToExam(s)));
            return StubServer.ok(d);
        });
        s.route("/web/res/selectAd", r -> {
            JSONArray ads = s.data.getJSONObject("main").getJSONObject("ads").getJSONArray(r.p("adCode"));
            return StubServer.ok(ads == null ? new JSONArray() : ads);
        });
        // recommended level-2 categories; courseId is a list "c1,c2," of subjects, empty = all
        s.route("/web/index/video/cateRecommendList", r -> {
            List<String> subjects = r.p("courseId").isEmpty() ? null : Arrays.asList(r.p("courseId").split(","));
            return StubServer.ok(recommended(s, subjects));
        });
        // a new password needs the code last sent to the user's phone
        s.route("/web/userInfo/setPWD", r -> setPassword(s, s.user(r.p("id")), r.p("password"), r.p("code")));
        s.route("/web/userInfo/forgetPWD", r -> setPassword(s, s.userByPhone(r.p("phone")), r.p("password"), r.p("code")));
        s.route("/web/userInfo/userHasPWD", r -> {
            JSONObject u = s.user(r.p("id"));
            return StubServer.status(u != null && !u.getString("password").isEmpty());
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

    private static JSONObject setPassword(StubServer s, JSONObject u, String password, String code) {
        if (u == null) {
            return StubServer.fail("用户不存在");
        }
        if (!s.codeSent(u.getString("phone"), code)) {
            return StubServer.fail("验证码错误");
        }
        u.put("password", password);
        return StubServer.ok(null);
    }

    /** The recommended categories of these subjects (null: of all), as the app's VideoBean. */
    private static JSONArray recommended(StubServer s, List<String> subjects) {
        JSONArray out = new JSONArray();
        for (Object o : s.seed("course", "categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getBooleanValue("recommend") && (subjects == null || subjects.contains(c.getString("courseId")))) {
                out.add(StubServer.pick(c, "id", "name", "description", "persenter", "image"));
            }
        }
        return out;
    }

    /** Questions the user has answered (TikuApi keeps them under "answers") over the questions of the seed. */
    private static float completion(StubServer s, JSONObject u) {
        JSONObject answered = u.getJSONObject("answers");
        return answered == null ? 0 : (float) answered.size() / s.seed("tiku", "questions").size();
    }

    /** Days from today to the next exam day (month-day of the seed). */
    private static long daysToExam(StubServer s) {
        LocalDate today = LocalDate.now();
        LocalDate exam = MonthDay.parse("--" + s.data.getJSONObject("main").getString("examDay")).atYear(today.getYear());
        if (exam.isBefore(today)) {
            exam = exam.plusYears(1);
        }
        return ChronoUnit.DAYS.between(today, exam);
    }
}
