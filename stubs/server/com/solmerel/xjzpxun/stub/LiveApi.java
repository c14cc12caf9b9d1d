package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** Live classes (issues 6 and 7): live courses, clips, tokens, purchases, comments. */
final class LiveApi {

    private LiveApi() {
    }

    static void register(StubServer s) {
        registerRoom(s);
    }

    // ---- issue 6: the live room and replays: access tokens, free courses, live counts ----
    // Seed (data.json "live"): courses {course_id, course_name, liveStatus 1/2/3, lvCourse.coursePrice, notice,
    // roll {content, link, duration}, disableall, videoMode}; clips {id, course_id, title, startTime, duration,
    // media, chapters [{page, course, time, thumb}]}. Media and thumbnails are served under /uploadFile/.

    static void registerRoom(StubServer s) {
        Map<String, Integer> liveCounts = new HashMap<>();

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
            String res = s.baseUrl() + "/uploadFile/";
            JSONObject t = token("playback", u, r.p("userNickName"), r.p("expire").isEmpty() ? 3600 : Integer.parseInt(r.p("expire")));
            t.put("clip", clip.getString("id"));
            t.put("course", c.getString("course_id"));
            t.put("title", clip.getString("title"));
            t.put("duration", clip.getLongValue("duration"));
            t.put("media", res + clip.getString("media"));
            JSONArray chapters = new JSONArray();
            for (Object o : clip.getJSONArray("chapters")) {
                JSONObject ch = (JSONObject) ((JSONObject) o).clone();
                if (ch.containsKey("thumb")) {
                    ch.put("thumb", res + ch.getString("thumb"));
                }
                chapters.add(ch);
            }
            t.put("chapters", chapters);
            String accessToken = encode(t);
            JSONObject d = new JSONObject(true);
            d.put("playUrl", t.getString("media"));
            d.put("access_key", Integer.toHexString(accessToken.hashCode()));
            d.put("access_token", accessToken);
            JSONObject o = roomOk(d);
            o.getJSONObject("json").put("total", 1);
            return o;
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

        // how often this user has watched this live course
        s.route("/web/res/addLiveCount", r -> {
            JSONObject u = s.user(r.p("userId"));
            JSONObject c = seedItem(s, "courses", "course_id", r.p("sourceId"));
            if (u == null || c == null) {
                return StubServer.fail("用户或课程不存在");
            }
            return StubServer.ok(liveCounts.merge(r.p("userId") + "/" + r.p("sourceId"), 1, Integer::sum));
        });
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
        for (Object o : s.seed("live", key)) {
            if (((JSONObject) o).getString(idKey).equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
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
