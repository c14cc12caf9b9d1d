// Stub server, the stand-in for the app's backend (test code): the live area.
package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Live classes: live courses, clips, tokens, purchases, comments. */
final class LiveApi {

    private LiveApi() {
    }

    static void register(StubServer s) {
        registerRoom(s);
        registerCourses(s);
    }

    // ---- the live room and replays: access tokens, free courses, live counts ----
    // Seed (data.json "live"): courses {course_id, course_name, liveStatus 1/2/3, lvCourse.coursePrice, notice,
    // roll {content, link, duration}, disableall, videoMode}; clips {id, course_id, title, startTime, duration,
    // media, chapters [{page, course, time, thumb}]}. Media and thumbnails are served under /uploadFile/.

    private static void registerRoom(StubServer s) {

        // a live-room token for a course the user may enter: free, or among the user's live courses
        s.route("/web/mtcloud/courseAccess", r -> {
            JSONObject u = s.user(r.p("userId"));
            JSONObject c = seedItem(s, "courses", "course_id", r.p("courseId"));
            if (u == null || c == null) {
                return roomRefused("用户或课程不存在");
            }
            if (!mayEnter(u, c)) {
                return roomRefused("未购买该课程");
            }
            JSONObject t = token("live", u, r.p("userNickName"), 24 * 3600);
            t.put("course", c.getString("course_id"));
            t.put("title", c.getString("course_name"));
            for (String k : new String[] {"liveStatus", "videoMode", "disableall", "notice", "roll"}) {
                if (c.containsKey(k)) {
                    t.put(k, c.get(k));
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("access_token", encode(t));
            return roomOk(d);
        });

        // a replay token for a clip of a course the user may enter, valid for expire seconds
        s.route("/web/mtcloud/clipAccess", r -> {
            JSONObject u = s.user(r.p("userId"));
            JSONObject clip = seedItem(s, "clips", "id", r.p("clipid"));
            JSONObject c = clip == null ? null : seedItem(s, "courses", "course_id", clip.getString("course_id"));
            if (u == null || c == null) {
                return roomRefused("用户或回放不存在");
            }
            if (!mayEnter(u, c)) {
                return roomRefused("未购买该课程");
            }
            JSONObject t = token("playback", u, r.p("userNickName"), Integer.parseInt(r.p("expire")));
            t.put("clip", clip.getString("id"));
            t.put("course", c.getString("course_id"));
            t.put("title", clip.getString("title"));
            t.put("duration", clip.getLongValue("duration"));
            t.put("media", s.fileUrl(clip.getString("media")));
            JSONArray chapters = new JSONArray();
            for (Object o : clip.getJSONArray("chapters")) {
                JSONObject ch = (JSONObject) ((JSONObject) o).clone();
                if (ch.containsKey("thumb")) {
                    ch.put("thumb", s.fileUrl(ch.getString("thumb")));
                }
                chapters.add(ch);
            }
            t.put("chapters", chapters);
            String accessToken = encode(t);
            JSONObject d = new JSONObject(true);
            d.put("playUrl", t.getString("media"));
            d.put("access_key", Integer.toHexString(accessToken.hashCode()));
            d.put("access_token", accessToken);
            return roomOk(d);
        });

        // a free live course joins the user's live courses
        s.route("/web/mtcloud/adFreeMTCourse", r -> {
            JSONObject u = s.user(r.p("userId"));
            JSONObject c = seedItem(s, "courses", "course_id", r.p("courseId"));
            if (u == null || c == null) {
                return roomRefused("用户或课程不存在");
            }
            if (coursePrice(c).signum() != 0) {
                return roomRefused("不是免费课程");
            }
            JSONArray own = liveCoursesOf(u);
            if (!own.contains(c.getString("course_id"))) {
                own.add(c.getString("course_id"));
            }
            return roomOk(null);
        });
    }

    // ---- the course list per user, clips, course texts, comments, pumpkin payment, owned courses,
    // Alipay orders. Owned courses (bought with pumpkins or added free) are the user's "liveCourses". ----

    private static void registerCourses(StubServer s) {
        Map<String, List<JSONObject>> comments = new HashMap<>();

        // a page of the live courses as this user sees them: pumkinPay > 0 when the user owns a paid course
        s.route("/web/mtcloud/courseList", r -> {
            JSONObject u = s.user(r.p("userId"));
            int size = Integer.parseInt(r.p("pageSize"));
            JSONArray page = new JSONArray();
            int from = (Integer.parseInt(r.p("pageNum")) - 1) * size;
            for (Object c : StubServer.page(s.seed("live", "courses"), from, size)) {
                page.add(userView((JSONObject) c, u));
            }
            return roomOk(page);
        });

        // the clips of a course; a course without clips answers without a data array
        s.route("/web/mtcloud/clipListCourseId", r -> {
            JSONArray out = new JSONArray();
            for (Object o : s.seed("live", "clips")) {
                JSONObject c = (JSONObject) o;
                if (r.p("courserId").equals(c.getString("course_id"))) {
                    out.add(c);
                }
            }
            return roomOk(out.isEmpty() ? null : out);
        });

        // introduction (colCate 1) or teacher (colCate 2) of a course
        s.route("/web/mtcloud/getpreViewByID", r -> {
            JSONObject c = seedItem(s, "courses", "course_id", r.p("colId"));
            if (c == null) {
                return roomRefused("课程不存在");
            }
            JSONObject d = new JSONObject(true);
            d.put("content", "2".equals(r.p("colCate")) ? c.getString("teacherIntro") : c.getString("introduction"));
            return roomOk(d);
        });

        // newest first
        s.route("/web/mtcloud/feedbackList", r -> {
            List<JSONObject> newest = new ArrayList<>(comments.getOrDefault(r.p("courseId"), new ArrayList<>()));
            Collections.reverse(newest);
            return roomOk(StubServer.page(newest, Integer.parseInt(r.p("start")), Integer.parseInt(r.p("pageSize"))));
        });

        s.route("/web/mtcloud/addfeedback", r -> {
            if (s.user(r.p("userId")) == null) {
                return roomRefused("用户不存在");
            }
            if (seedItem(s, "courses", "course_id", r.p("lvCourseId")) == null) {
                return roomRefused("课程不存在");
            }
            if (r.p("content").trim().isEmpty()) {
                return roomRefused("评价内容为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("userId", r.p("userId"));
            c.put("userName", r.p("userName"));
            c.put("content", r.p("content"));
            c.put("score", r.p("score"));
            comments.computeIfAbsent(r.p("lvCourseId"), k -> new ArrayList<>()).add(c);
            return roomOk(c);
        });

        // spends price x 10 of the user's points (pumpkins) on the course
        s.route("/web/aviation/pumpkinPay", r -> {
            JSONObject u = s.user(r.p("userId"));
            JSONObject c = seedItem(s, "courses", "course_id", r.p("courseId"));
            if (u == null) {
                return StubServer.fail("请先登录");
            }
            if (c == null) {
                return StubServer.fail("课程不存在");
            }
            if (liveCoursesOf(u).contains(c.getString("course_id"))) {
                return StubServer.fail("已购买该课程");
            }
            int cost = coursePrice(c).multiply(BigDecimal.TEN).intValue();
            int have = u.getIntValue("pumpkinCount");
            if (have < cost) {
                return StubServer.fail("南瓜不足：需要" + cost + "个，现有" + have + "个");
            }
            u.put("pumpkinCount", have - cost);
            liveCoursesOf(u).add(c.getString("course_id"));
            return StubServer.ok(have - cost);
        });

        s.route("/web/mtcloud/hasBuyLv", r -> {
            JSONObject u = s.user(r.p("userId"));
            JSONArray out = new JSONArray();
            if (u != null) {
                for (Object id : liveCoursesOf(u)) {
                    JSONObject c = seedItem(s, "courses", "course_id", String.valueOf(id));
                    if (c != null) {
                        JSONObject item = new JSONObject(true);
                        item.put("data", userView(c, u));
                        out.add(item);
                    }
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("mtstatus", true);
            o.put("json", out);
            return o;
        });

        // an Alipay order string for the course; the order stays unpaid (no payment service here)
        s.route("/web/aviation/orderInfo", r -> {
            JSONObject u = s.user(r.p("userId"));
            JSONObject c = seedItem(s, "courses", "course_id", r.p("targetId"));
            if (u == null || c == null) {
                return StubServer.fail(u == null ? "请先登录" : "课程不存在");
            }
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", r.p("outTradeNo"));
            biz.put("total_amount", coursePrice(c).toPlainString());
            biz.put("subject", r.p("body"));
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&version=1.0&biz_content="
                    + URLEncoder.encode(biz.toJSONString(), "UTF-8") + "&sign_type=RSA2&sign=unsigned";
        });
    }

    /** A copy of the seed course with this user's payment flags in lvCourse. */
    private static JSONObject userView(JSONObject c, JSONObject u) {
        JSONObject v = JSON.parseObject(c.toJSONString());
        boolean paid = u != null && liveCoursesOf(u).contains(c.getString("course_id")) && coursePrice(c).signum() > 0;
        v.getJSONObject("lvCourse").put("pumkinPay", paid ? 1 : 0);
        v.getJSONObject("lvCourse").put("otherPay", 0);
        return v;
    }

    /** The common part of a token: kind, user, nickname (else the user's name, else the masked phone), expiry. */
    private static JSONObject token(String kind, JSONObject u, String nickname, int seconds) {
        if (nickname.isEmpty() || "null".equals(nickname)) {
            String phone = u.getString("phone");
            nickname = !u.getString("name").isEmpty() ? u.getString("name")
                    : phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        }
        JSONObject t = new JSONObject(true);
        t.put("t", kind);
        t.put("user", u.getString("id"));
        t.put("nickname", nickname);
        t.put("expire", System.currentTimeMillis() / 1000 + seconds);
        return t;
    }

    private static String encode(JSONObject token) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(token.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Free, or among the user's live courses (key "liveCourses" of the user: course ids). */
    private static boolean mayEnter(JSONObject u, JSONObject c) {
        return coursePrice(c).signum() == 0 || liveCoursesOf(u).contains(c.getString("course_id"));
    }

    private static JSONArray liveCoursesOf(JSONObject u) {
        if (u.getJSONArray("liveCourses") == null) {
            u.put("liveCourses", new JSONArray());
        }
        return u.getJSONArray("liveCourses");
    }

    private static BigDecimal coursePrice(JSONObject c) {
        String p = c.getJSONObject("lvCourse").getString("coursePrice");
        return p == null || p.isEmpty() ? BigDecimal.ZERO : new BigDecimal(p);
    }

    private static JSONObject seedItem(StubServer s, String key, String idKey, String id) {
        return StubServer.find(s.seed("live", key), idKey, id);
    }

    /** {"mtstatus":true,"json":{"code":0,"data":...}} */
    private static JSONObject roomOk(Object data) {
        JSONObject json = new JSONObject(true);
        json.put("code", 0);
        if (data != null) {
            json.put("data", data);
        }
        JSONObject o = new JSONObject(true);
        o.put("mtstatus", true);
        o.put("json", json);
        return o;
    }

    private static JSONObject roomRefused(String msg) {
        JSONObject json = new JSONObject(true);
        json.put("code", 1);
        json.put("msg", msg);
        JSONObject o = new JSONObject(true);
        o.put("mtstatus", false);
        o.put("json", json);
        return o;
    }
}
