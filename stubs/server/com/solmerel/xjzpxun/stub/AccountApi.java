// Stub server, the stand-in for the app's backend (test code): the account area.
package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

/**
 * Account screens: profile, avatar, delivery address, daily sign-ins, study time, points per day,
 * QQ group, course articles. State lives on the user objects of StubServer:
 * name, sex, region, icon, address {consignee, phone, location, deliveryAddress}, signs {date: points},
 * integral {date: {videoTime, questionNum, liveTime}}, studyTime and videoTime (seconds), liveCount,
 * pumpkinCount (points earned, spent elsewhere).
 */
final class AccountApi {
    /** Points: one per 10 minutes of video or live, one per 10 answered questions; sign-ins day N of a run give N, at most 5. */
    private static final int SECONDS_PER_POINT = 600;
    private static final int QUESTIONS_PER_POINT = 10;
    private static final int MAX_SIGN_POINTS = 5;

    private AccountApi() {
    }

    /**
     * Adds every account route to the server. Most handlers first look the user up with s.user,
     * some by the parameter "id" and others by "userId", and return StubServer.fail with a message
     * when that gives null, before any state is read or changed.
     */
    static void register(StubServer s) {
        s.route("/web/userInfo/UserInfo", r -> {
            JSONObject u = s.user(r.p("id"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            JSONObject d = new JSONObject(true);
            d.put("name", str(u, "name"));
            d.put("sex", str(u, "sex"));
            d.put("region", str(u, "region"));
            return StubServer.ok(d);
        });
        s.route("/web/userInfo/updateUserInfo", r -> {
            JSONObject u = s.user(r.p("id"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            // A blank nickname is refused; sex and region are stored as sent, even when empty, and
            // all three replace the old values.
            if (r.p("name").trim().isEmpty()) {
                return StubServer.fail("昵称不能为空");
            }
            u.put("name", r.p("name"));
            u.put("sex", r.p("sex"));
            u.put("region", r.p("region"));
            return StubServer.ok(null);
        });
        s.route("/web/userInfo/updateUserIcon", r -> {
            JSONObject u = s.user(r.p("userId"));
            byte[] file = r.files.get("uploadFile");
            if (u == null || file == null || file.length == 0) {
                return StubServer.fail("上传失败");
            }
            String original = r.p("uploadFile");
            // The extension comes from the last dot of the uploaded name, so "me.v2.png" gives
            // ".png" and a name with no dot gets ".jpg". The stored name adds the user's id and a
            // fresh s.newId(), so repeated uploads never overwrite each other.
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
            String name = "icon_" + u.getString("id") + "_" + s.newId() + ext;
            s.uploads.put(name, file);
            String url = s.fileUrl(name);
            u.put("icon", url);
            return StubServer.ok(url);
        });
        s.route("/web/userInfo/userDeliveryAddress", r -> {
            JSONObject u = s.user(r.p("userId"));
            // A user who never saved an address gets a failure, not an empty object, so the client
            // can tell "none yet" from an address with empty fields.
            if (u == null || u.getJSONObject("address") == null) {
                return StubServer.fail("没有收货地址");
            }
            return StubServer.ok(u.getJSONObject("address"));
        });
        s.route("/web/userInfo/updateDeliveryAddress", r -> {
            JSONObject u = s.user(r.p("userId"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            // All four fields must be non-blank, because the address below is replaced as a whole;
            // a partial update would otherwise blank the missing fields.
            for (String k : new String[]{"consignee", "phone", "location", "deliveryAddress"}) {
                if (r.p(k).trim().isEmpty()) {
                    return StubServer.fail("信息不完整");
                }
            }
            JSONObject a = new JSONObject(true);
            a.put("consignee", r.p("consignee"));
            a.put("phone", r.p("phone"));
            a.put("location", r.p("location"));
            a.put("deliveryAddress", r.p("deliveryAddress"));
            u.put("address", a);
            return StubServer.ok(null);
        });

        s.route("/web/userInfo/getUserSign", r -> {
            JSONObject u = s.user(r.p("userId"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            JSONArray list = new JSONArray();
            // map creates an empty "signs" object for a new user, so the reply is then an empty
            // list. Rows follow the key order of that object, and the points go out as strings.
            JSONObject signs = map(u, "signs");
            for (String date : signs.keySet()) {
                JSONObject o = new JSONObject(true);
                o.put("signDate", date);
                o.put("pumpkinCount", String.valueOf(signs.getIntValue(date)));
                list.add(o);
            }
            JSONObject d = new JSONObject(true);
            d.put("userSign", list);
            return StubServer.ok(d);
        });
        s.route("/web/userInfo/userTodaySign", r -> {
            JSONObject u = s.user(r.p("userId"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            // Only today by the server's clock is accepted, compared as LocalDate's ISO text
            // (yyyy-MM-dd), so a sign-in for another day or in another format fails.
            LocalDate today = LocalDate.now();
            if (!today.toString().equals(r.p("date"))) {
                return StubServer.fail("只能签到今天");
            }
            JSONObject signs = map(u, "signs");
            if (signs.containsKey(today.toString())) {
                return StubServer.fail("今天已签到");
            }
            // Counts the unbroken run of days signed before today. With yesterday and the day
            // before signed, run ends at 3 and today gives 3 points; on a seventh day in a row
            // min(7, 5) gives 5; a single missed day starts the run again at 1.
            int run = 1;
            while (signs.containsKey(today.minusDays(run).toString())) {
                run++;
            }
            int points = Math.min(run, MAX_SIGN_POINTS);
            signs.put(today.toString(), points);
            u.put("pumpkinCount", u.getIntValue("pumpkinCount") + points);
            return StubServer.ok(points);
        });

        s.route("/web/userInfo/updateStudyTime", r -> {
            JSONObject u = s.user(r.p("id"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            // The sent seconds are added to the running total; a value that is not a whole number
            // makes Long.parseLong throw before anything is stored.
            u.put("studyTime", u.getLongValue("studyTime") + Long.parseLong(r.p("studyTime")));
            return StubServer.ok(null);
        });
        s.route("/web/res/addLiveCount", r -> {
            JSONObject u = s.user(r.p("userId"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            // Each call counts one more live entry and replies with the new total.
            u.put("liveCount", u.getIntValue("liveCount") + 1);
            return StubServer.ok(u.getIntValue("liveCount"));
        });
        s.route("/web/userInfo/updateUserIntegral", r -> {
            JSONObject u = s.user(r.p("userId"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            long video = Long.parseLong(r.p("videoTime"));
            long questions = Long.parseLong(r.p("questionNum"));
            long live = Long.parseLong(r.p("liveTime"));
            String today = LocalDate.now().toString();
            JSONObject day = map(map(u, "integral"), today);
            // Points come from the day's totals rounded down, so only the difference is added.
            // With 500 s of video already logged today, adding 200 s gives 700 s, earned goes from
            // 0 to 1 and one point is added, although 200 s alone would earn nothing.
            int before = earned(day);
            day.put("videoTime", day.getLongValue("videoTime") + video);
            day.put("questionNum", day.getLongValue("questionNum") + questions);
            day.put("liveTime", day.getLongValue("liveTime") + live);
            // Only the video time is also kept as a lifetime total on the user; questions and live
            // time are counted per day only.
            u.put("videoTime", u.getLongValue("videoTime") + video);
            u.put("pumpkinCount", u.getIntValue("pumpkinCount") + earned(day) - before);
            return StubServer.ok(null);
        });
        s.route("/web/userInfo/userIntegralByDate", r -> {
            JSONObject u = s.user(r.p("userId"));
            if (u == null) {
                return StubServer.fail("用户不存在");
            }
            // getJSONObject is used here, not map, so asking about a day with no activity answers
            // zeros without adding that day to the user.
            JSONObject day = map(u, "integral").getJSONObject(r.p("date"));
            if (day == null) {
                day = new JSONObject();
            }
            long video = day.getLongValue("videoTime");
            long questions = day.getLongValue("questionNum");
            long live = day.getLongValue("liveTime");
            int sign = map(u, "signs").getIntValue(r.p("date"));
            JSONObject d = new JSONObject(true);
            d.put("videoTime", video);
            d.put("questionNum", questions);
            d.put("liveTime", live);
            // Each part is rounded down by integer division: 1199 s of video gives 1 point, and 19
            // answered questions give 1.
            d.put("videoIntegral", video / SECONDS_PER_POINT);
            d.put("questionIntegral", questions / QUESTIONS_PER_POINT);
            d.put("liveIntegral", live / SECONDS_PER_POINT);
            d.put("signIntegral", sign);
            // The total is the activity points plus that day's sign-in points; for example 2 from
            // activity and 3 from a sign-in give 5.
            d.put("total", earned(day) + sign);
            return StubServer.ok(d);
        });

        // The object is returned as it is, not through StubServer.ok, and the group number comes
        // from the "account" section of the seed data.
        s.route("/web/userInfo/qqGroup", r -> {
            JSONObject o = new JSONObject(true);
            o.put("qq", s.data.getJSONObject("account").getString("qqGroup"));
            return o;
        });
        s.route("/web/userInfo/courseInformation", r -> {
            int size = Integer.parseInt(r.p("pageSize"));
            JSONArray content = new JSONArray();
            // Pages are numbered from 1: pageNB 2 with pageSize 10 starts at item 10.
            int from = (Integer.parseInt(r.p("pageNB")) - 1) * size;
            for (Object item : StubServer.page(s.seed("account", "courseInfo"), from, size)) {
                JSONObject a = (JSONObject) item;
                JSONObject o = StubServer.pick(a, "title", "createDate");
                o.put("icon", s.fileUrl(a.getString("icon")));
                // Each row links to the HTML route below, built on the server's own base URL.
                o.put("url", s.baseUrl() + "/web/userInfo/courseInformationPage?id=" + a.getString("id"));
                content.add(o);
            }
            JSONObject d = new JSONObject(true);
            d.put("content", content);
            return StubServer.ok(d);
        });
        // the article page a course-information row opens (HTML)
        s.route("/web/userInfo/courseInformationPage", r -> {
            // An unknown id gives a small HTML page instead of a fail reply, because the article
            // is opened as a web page.
            JSONObject a = StubServer.find(s.seed("account", "courseInfo"), "id", r.p("id"));
            if (a == null) {
                return "<html><body>没有这篇资讯</body></html>";
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + a.getString("title") + "</title></head><body><h3>"
                    + a.getString("title") + "</h3><p>" + a.getString("createDate") + "</p><p>"
                    + a.getString("content") + "</p></body></html>";
        });
    }

    /** Points a day's activity earned (without the sign-in). */
    private static int earned(JSONObject day) {
        // Video, questions and live time are each rounded down on their own before adding, so 599
        // s of video plus 599 s of live earn 0 points, not 1.
        return (int) (day.getLongValue("videoTime") / SECONDS_PER_POINT
                + day.getLongValue("questionNum") / QUESTIONS_PER_POINT
                + day.getLongValue("liveTime") / SECONDS_PER_POINT);
    }

    /** The object under key, created when missing. */
    private static JSONObject map(JSONObject o, String key) {
        // The new object is stored in o before it is returned, so later puts on the result change
        // the user's data.
        JSONObject m = o.getJSONObject(key);
        if (m == null) {
            m = new JSONObject(true);
            o.put(key, m);
        }
        return m;
    }

    private static String str(JSONObject o, String key) {
        // A missing field reads as "" so the profile reply never carries null.
        String v = o.getString(key);
        return v == null ? "" : v;
    }
}
