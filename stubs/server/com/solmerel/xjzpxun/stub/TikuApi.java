// Stub server, the stand-in for the app's backend (test code): the question-bank area.
package com.solmerel.xjzpxun.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Question bank: courses, knowledge tree, questions, answers, collections, past exams, orders, activation.
 * A user's last answer to each question is kept on the user (key "answers": quesId -> {answerStatus, courseId,
 * userAnswer}); MainApi's completion rate counts them too.
 */
final class TikuApi {

    private static final List<String> TYPE_ORDER = java.util.Arrays.asList("1", "11", "2", "3", "4", "5", "6");

    private final StubServer s;
    /** Knowledge nodes by id (level 1 and 2, as in the seed) and the course each belongs to. */
    private final Map<String, JSONObject> nodes = new LinkedHashMap<>();
    private final Map<String, String> nodeCourse = new HashMap<>();
    /** Questions by id; "knowledgeId" names their node. */
    private final Map<String, JSONObject> questions = new LinkedHashMap<>();
    /** userId -> collected question ids. */
    private final Map<String, Set<String>> collections = new HashMap<>();

    private TikuApi(StubServer s) {
        this.s = s;
        for (Object c : s.seed("tiku", "courses")) {
            JSONObject course = (JSONObject) c;
            for (Object k : course.getJSONArray("knowledges")) {
                addNode((JSONObject) k, course.getString("id"));
            }
        }
        for (Object q : s.seed("tiku", "questions")) {
            questions.put(((JSONObject) q).getString("id"), (JSONObject) q);
        }
    }

    private void addNode(JSONObject k, String courseId) {
        nodes.put(k.getString("id"), k);
        nodeCourse.put(k.getString("id"), courseId);
        JSONArray sons = k.getJSONArray("sons");
        if (sons != null) {
            for (Object son : sons) {
                addNode((JSONObject) son, courseId);
            }
        }
    }

    static void register(StubServer s) {
        new TikuApi(s).routes();
    }

    private void routes() {
        s.route("/web/course/all", r -> courseAll(r.p("phone")));
        s.route("/web/course/getCourseById", r -> {
            JSONObject course = course(r.p("courseId"));
            if (course == null) {
                return StubServer.fail("没有该科目");
            }
            JSONObject mine = answersOf(s.user(r.p("userId")));
            JSONObject d = stats(allQuestions(course), mine);
            JSONArray knowledges = new JSONArray();
            for (Object k : course.getJSONArray("knowledges")) {
                knowledges.add(knowledge((JSONObject) k, mine));
            }
            d.put("knowledges", knowledges);
            return StubServer.ok(d);
        });
        s.route("/web/question/questionsByknowledgeId", r -> StubServer.ok(out(under(r.p("knowledgeId")))));
        s.route("/web/userRelated/saveUserAnswer", r -> saveAnswers(r.bodyText()));
        s.route("/web/question/rootKnow", r -> {
            JSONObject mine = answersOf(s.user(r.p("userId")));
            return StubServer.ok(tree(r.p("versionId"),
                    q -> mine.containsKey(q) && "0".equals(mine.getJSONObject(q).getString("answerStatus")), true));
        });
        s.route("/web/question/wrongQuestionByUser", r -> {
            JSONObject mine = answersOf(s.user(r.p("userId")));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject q : under(r.p("knowledgeId"))) {
                JSONObject a = mine.getJSONObject(q.getString("id"));
                if (a != null && "0".equals(a.getString("answerStatus"))) {
                    list.add(q);
                }
            }
            return StubServer.ok(out(list));
        });
        s.route("/web/question/userCollectionKnow", r -> {
            Set<String> mine = collectionsOf(r.p("userId"));
            return StubServer.ok(tree(r.p("courseId"), mine::contains, false));
        });
        s.route("/web/question/collectionQuestionByUser", r -> {
            Set<String> mine = collectionsOf(r.p("userId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject q : under(r.p("knowledgeId"))) {
                if (mine.contains(q.getString("id"))) {
                    list.add(q);
                }
            }
            return StubServer.ok(out(list));
        });
        s.route("/web/question/userHasCollectionQue",
                r -> StubServer.status(collectionsOf(r.p("userId")).contains(r.p("questionId"))));
        s.route("/web/question/addUserCollection", r -> StubServer.status(s.user(r.p("userId")) != null
                && questions.containsKey(r.p("questionId")) && collectionsOf(r.p("userId")).add(r.p("questionId"))));
        s.route("/web/question/delUserCollection",
                r -> StubServer.status(collectionsOf(r.p("userId")).remove(r.p("questionId"))));
        s.route("/web/index/smartpractice", r -> {
            JSONObject course = course(r.p("courseId"));
            if (course == null) {
                return StubServer.fail("没有该科目");
            }
            List<JSONObject> list = allQuestions(course);
            Collections.shuffle(list);
            list = new ArrayList<>(list.subList(0, Math.min(15, list.size())));
            list.sort((a, b) -> TYPE_ORDER.indexOf(a.getString("quesType")) - TYPE_ORDER.indexOf(b.getString("quesType")));
            return StubServer.ok(out(list));
        });
        s.route("/web/index/dailypractice", r -> {
            JSONObject course = course(r.p("courseId"));
            List<JSONObject> list = course == null ? new ArrayList<>() : allQuestions(course);
            if (list.isEmpty()) {
                return StubServer.fail("暂无题目");
            }
            int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            return StubServer.ok(out(list.subList(day % list.size(), day % list.size() + 1)).get(0));
        });
        s.route("/web/index/pastYears/list", r -> {
            JSONArray papers = new JSONArray();
            JSONObject course = course(s.data.getJSONObject("tiku").getString("pastYearCourse"));
            for (Object k : course.getJSONArray("knowledges")) {
                JSONObject parent = (JSONObject) k;
                for (Object son : parent.getJSONArray("sons")) {
                    JSONObject paper = (JSONObject) son;
                    JSONObject e = new JSONObject(true);
                    e.put("id", paper.getString("id"));
                    e.put("knowledgeCode", paper.getString("knowledgeCode"));
                    e.put("title", paper.getString("title"));
                    e.put("totalQuestion", under(paper.getString("id")).size());
                    JSONObject p = new JSONObject(true);
                    p.put("id", parent.getString("id"));
                    p.put("title", parent.getString("title"));
                    e.put("parent", p);
                    papers.add(e);
                }
            }
            return StubServer.ok(papers);
        });
        s.route("/web/index/pastYearsQues/list", r -> StubServer.ok(out(under(r.p("knowId")))));
        // no licence server here: every activation code is refused
        s.route("/web/course/active", r -> StubServer.status(false));
        s.route("/web/order/create", r -> createOrder(r.p("courseId"), r.p("phone")));
        s.route("/web/order/list/paid", r -> {
            if (s.userByPhone(r.p("phone")) == null) {
                return StubServer.fail("用户不存在");
            }
            JSONArray list = new JSONArray();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            for (Map.Entry<String, long[]> e : activationsOf(r.p("phone")).entrySet()) {
                JSONObject o = new JSONObject(true);
                o.put("courseId", e.getKey());
                o.put("title", course(e.getKey()).getString("title"));
                o.put("limitEndTime", f.format(new java.util.Date(e.getValue()[1])));
                list.add(o);
            }
            return StubServer.ok(list);
        });
    }

    // ---- courses and statistics ----

    private JSONObject course(String id) {
        return StubServer.find(s.seed("tiku", "courses"), "id", id);
    }

    private JSONObject courseAll(String phone) {
        JSONObject mine = answersOf(s.userByPhone(phone));
        JSONArray list = new JSONArray();
        for (Object c : s.seed("tiku", "courses")) {
            JSONObject course = (JSONObject) c;
            JSONObject m = stats(allQuestions(course), mine);
            m.put("id", course.getString("id"));
            m.put("title", course.getString("title"));
            long[] act = activationsOf(phone).get(course.getString("id"));
            m.put("activeStatus", act != null ? 1 : 0);
            m.put("limitBeginTime", act == null ? null : act[0]);
            m.put("limitEndTime", act == null ? null : act[1]);
            m.put("salePrice", course.getDouble("salePrice"));
            m.put("serviceLife", course.getInteger("serviceLife"));
            list.add(m);
        }
        JSONObject o = new JSONObject(true);
        o.put("status", true);
        o.put("data", list);
        return o;
    }

    /** A knowledge node with the user's counts; sonKnowledges always present (empty for a leaf). */
    private JSONObject knowledge(JSONObject k, JSONObject mine) {
        JSONObject o = new JSONObject(true);
        o.put("id", k.getString("id"));
        o.put("knowledgeCode", k.getString("knowledgeCode"));
        o.put("title", k.getString("title"));
        o.put("delFlag", "0");
        o.put("sort", k.getString("knowledgeCode"));
        o.putAll(stats(under(k.getString("id")), mine));
        JSONArray sons = new JSONArray();
        JSONArray seedSons = k.getJSONArray("sons");
        if (seedSons != null) {
            for (Object son : seedSons) {
                sons.add(knowledge((JSONObject) son, mine));
            }
        }
        o.put("sonKnowledges", sons);
        return o;
    }

    private static JSONObject stats(List<JSONObject> qs, JSONObject mine) {
        int done = 0, right = 0, wrong = 0;
        for (JSONObject q : qs) {
            JSONObject a = mine.getJSONObject(q.getString("id"));
            if (a != null) {
                done++;
                if ("1".equals(a.getString("answerStatus"))) {
                    right++;
                } else if ("0".equals(a.getString("answerStatus"))) {
                    wrong++;
                }
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("totalQuestion", String.valueOf(qs.size()));
        o.put("hasDoneQuestion", String.valueOf(done));
        o.put("rightQuestion", String.valueOf(right));
        o.put("wrongQuestion", String.valueOf(wrong));
        o.put("accuracy", String.valueOf(done == 0 ? 0.0 : Math.round(right * 100.0 / done) / 100.0));
        return o;
    }

    /**
     * The course's level-1 nodes holding questions that pass the filter, each with its level-2 nodes that
     * hold some; totalQuestion = the count that passes (and wrongQuestion too for the wrong set).
     */
    private JSONArray tree(String courseId, java.util.function.Predicate<String> filter, boolean wrongSet) {
        JSONArray out = new JSONArray();
        JSONObject course = course(courseId);
        if (course == null) {
            return out;
        }
        for (Object k : course.getJSONArray("knowledges")) {
            JSONObject group = counted((JSONObject) k, filter, wrongSet);
            if (group == null) {
                continue;
            }
            JSONArray sons = new JSONArray();
            JSONArray seedSons = ((JSONObject) k).getJSONArray("sons");
            if (seedSons != null) {
                for (Object son : seedSons) {
                    JSONObject child = counted((JSONObject) son, filter, wrongSet);
                    if (child != null) {
                        sons.add(child);
                    }
                }
            }
            group.put("sonKnowledges", sons);
            out.add(group);
        }
        return out;
    }

    private JSONObject counted(JSONObject k, java.util.function.Predicate<String> filter, boolean wrongSet) {
        int n = 0;
        for (JSONObject q : under(k.getString("id"))) {
            if (filter.test(q.getString("id"))) {
                n++;
            }
        }
        if (n == 0) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        o.put("id", k.getString("id"));
        o.put("knowledgeCode", k.getString("knowledgeCode"));
        o.put("title", k.getString("title"));
        o.put("totalQuestion", String.valueOf(n));
        if (wrongSet) {
            o.put("wrongQuestion", String.valueOf(n));
        }
        return o;
    }

    // ---- questions ----

    /** Questions of a node and of the nodes below it, in seed order. */
    private List<JSONObject> under(String nodeId) {
        Set<String> ids = new LinkedHashSet<>();
        collect(nodes.get(nodeId), ids);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : questions.values()) {
            if (ids.contains(q.getString("knowledgeId"))) {
                list.add(q);
            }
        }
        return list;
    }

    private static void collect(JSONObject node, Set<String> ids) {
        if (node == null) {
            return;
        }
        ids.add(node.getString("id"));
        JSONArray sons = node.getJSONArray("sons");
        if (sons != null) {
            for (Object son : sons) {
                collect((JSONObject) son, ids);
            }
        }
    }

    private List<JSONObject> allQuestions(JSONObject course) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : questions.values()) {
            if (course.getString("id").equals(nodeCourse.get(q.getString("knowledgeId")))) {
                list.add(q);
            }
        }
        return list;
    }

    /** Copies as the app reads them: choice0..3 never null, trueVersionId = the question's course. */
    private List<JSONObject> out(List<JSONObject> qs) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : qs) {
            JSONObject o = new JSONObject(true);
            o.putAll(q);
            for (int i = 0; i < 4; i++) {
                o.putIfAbsent("choice" + i, "");
            }
            o.put("trueVersionId", nodeCourse.get(q.getString("knowledgeId")));
            list.add(o);
        }
        return list;
    }

    // ---- answers, collections ----

    /** The user's answers (see the class comment); none for an unknown user. */
    private static JSONObject answersOf(JSONObject u) {
        return u == null ? new JSONObject() : (JSONObject) u.computeIfAbsent("answers", k -> new JSONObject());
    }

    private Set<String> collectionsOf(String userId) {
        return collections.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    /** Body {"json":[{userId, courseId, knowFirst, knowSecond, quesId, answerStatus?, userAnswer:[..]}]}; the last answer counts. */
    private JSONObject saveAnswers(String body) {
        JSONObject in = JSON.parseObject(body);
        JSONArray list = in == null ? null : in.getJSONArray("json");
        if (list == null) {
            return StubServer.fail("参数错误");
        }
        int saved = 0;
        for (Object o : list) {
            JSONObject a = (JSONObject) o;
            if (s.user(a.getString("userId")) == null || !questions.containsKey(a.getString("quesId"))) {
                continue;
            }
            JSONObject rec = new JSONObject(true);
            rec.put("answerStatus", a.getString("answerStatus"));
            rec.put("courseId", a.getString("courseId"));
            rec.put("userAnswer", a.getJSONArray("userAnswer"));
            answersOf(s.user(a.getString("userId"))).put(a.getString("quesId"), rec);
            saved++;
        }
        return saved == list.size() ? StubServer.ok(saved) : StubServer.fail("部分答案未保存");
    }

    // ---- activation and orders ----

    private Map<String, long[]> activationsOf(String phone) {
        return s.activations.getOrDefault(phone, new LinkedHashMap<>());
    }

    /** An unpaid order with the app-pay parameters WeChat's SDK takes. */
    private JSONObject createOrder(String courseId, String phone) {
        JSONObject course = course(courseId);
        if (course == null || s.userByPhone(phone) == null) {
            return StubServer.fail("订单创建失败");
        }
        String orderId = s.newId();
        JSONObject d = new JSONObject(true);
        d.put("orderId", orderId);
        d.put("appid", "YOUR_WECHAT_APP_ID");
        d.put("partnerid", "1900000109");
        // The prepayid is built from the local order id rather than issued by WeChat Pay, and the
        // sign below is the hex of a Java string hash rather than a WeChat Pay signature over
        // these parameters, so WeChat's SDK cannot complete a real payment with this order.
        d.put("prepayid", "wx" + orderId);
        d.put("package", "Sign=WXPay");
        d.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
        d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("sign", Integer.toHexString((orderId + courseId + phone).hashCode()));
        return StubServer.ok(d);
    }
}
