// Stub server, the stand-in for the app's backend (test code): the course area.
package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Courses: free courses, study packages, search, course resources and play counts.
 * Seed "course": categories (treelevel 2, their treelevel-3 packages) and resources of the packages.
 * A resource's media are served by the core: uploadFile/video/&lt;id&gt;.mp4 and uploadFile/audio/&lt;id&gt;.mp3.
 * Plays are counted per resource; a category's learners are the users who played a resource under it.
 * The player's study time and points go to AccountApi (updateStudyTime, updateUserIntegral).
 */
final class CourseApi {

    private CourseApi() {
    }

    static void register(StubServer s) {
        JSONArray cats = s.seed("course", "categories");
        JSONArray res = s.seed("course", "resources");
        Map<String, Integer> plays = new HashMap<>();
        Map<String, Set<String>> learners = new HashMap<>();
        Map<String, Set<String>> playedBy = new HashMap<>();

        s.route("/web/index/video/cateFreeVideoList", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : list(cats)) {
                if (c.getString("treelevel").equals(r.p("treelevel")) && c.getBooleanValue("free")) {
                    JSONObject b = StubServer.pick(c, "id", "name", "description", "image");
                    b.put("resCount", String.valueOf(resources(cats, res, c.getString("id")).size()));
                    b.put("courseStudyNum", String.valueOf(learners.getOrDefault(c.getString("id"), new HashSet<>()).size()));
                    out.add(b);
                }
            }
            return StubServer.ok(out);
        });
        s.route("/web/index/video/categoryListByParentId", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : list(cats)) {
                if (c.getString("parentId").equals(r.p("parentId")) && c.getString("treelevel").equals(r.p("treelevel"))) {
                    out.add(StubServer.pick(c, "id", "name", "description"));
                }
            }
            return StubServer.ok(out);
        });
        s.route("/web/index/video/categoryListById", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : list(cats)) {
                if (c.getString("id").equals(r.p("id"))) {
                    int played = 0;
                    List<JSONObject> rs = resources(cats, res, c.getString("id"));
                    for (JSONObject x : rs) {
                        played += plays.getOrDefault(x.getString("id"), 0);
                    }
                    JSONObject b = StubServer.pick(c, "id", "author");
                    b.put("courseName", c.getString("name"));
                    b.put("resCount", String.valueOf(rs.size()));
                    b.put("playNum", String.valueOf(played));
                    out.add(b);
                }
            }
            return StubServer.ok(out);
        });
        s.route("/web/index/search", r -> {
            String key = r.p("searchKey").toLowerCase();
            JSONArray out = new JSONArray();
            for (JSONObject c : list(cats)) {
                if (c.getIntValue("treelevel") == 3 && c.getString("name").toLowerCase().contains(key)) {
                    out.add(StubServer.pick(c, "id", "name", "description"));
                }
            }
            return StubServer.ok(StubServer.page(out, Integer.parseInt(r.p("start")), Integer.parseInt(r.p("end"))));
        });
        s.route("/web/res/selectResByCateId", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject x : resources(cats, res, r.p("cateId"))) {
                String id = x.getString("id");
                JSONObject b = StubServer.pick(x, "id", "name", "categoryId");
                b.put("courseName", StubServer.find(cats, "id", x.getString("categoryId")).getString("name"));
                b.put("filePath", s.fileUrl("video/" + id + ".mp4"));
                b.put("fileSize", s.file("video/" + id + ".mp4").length);
                b.put("reserved1", s.fileUrl("audio/" + id + ".mp3"));
                b.put("reserved2", s.file("audio/" + id + ".mp3").length);
                b.put("courseComplete", playedBy.getOrDefault(id, new HashSet<>()).contains(r.p("userId")) ? "1" : "0");
                out.add(b);
            }
            return StubServer.ok(out);
        });
        s.route("/web/userInfo/playRes", r -> {
            JSONObject x = StubServer.find(res, "id", r.p("resId"));
            if (x == null) {
                return StubServer.fail("资源不存在");
            }
            plays.merge(x.getString("id"), 1, Integer::sum);
            if (s.user(r.p("userId")) != null) {
                playedBy.computeIfAbsent(x.getString("id"), k -> new HashSet<>()).add(r.p("userId"));
                for (JSONObject c = StubServer.find(cats, "id", x.getString("categoryId")); c != null;
                        c = StubServer.find(cats, "id", c.getString("parentId"))) {
                    learners.computeIfAbsent(c.getString("id"), k -> new HashSet<>()).add(r.p("userId"));
                }
            }
            return StubServer.ok(null);
        });
    }

    private static List<JSONObject> list(JSONArray arr) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < arr.size(); i++) {
            out.add(arr.getJSONObject(i));
        }
        return out;
    }

    /** The resources of the category and of the categories below it. */
    private static List<JSONObject> resources(JSONArray cats, JSONArray res, String cateId) {
        Set<String> ids = new HashSet<>();
        ids.add(cateId);
        for (int grown = 1; grown > 0; ) {
            grown = 0;
            for (JSONObject c : list(cats)) {
                if (ids.contains(c.getString("parentId")) && ids.add(c.getString("id"))) {
                    grown++;
                }
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list(res)) {
            if (ids.contains(x.getString("categoryId"))) {
                out.add(x);
            }
        }
        return out;
    }
}
