/*
 * Builds the request body that reports a user's answers: one object per question inside a "json"
 * array, each carrying the given ids, the question id and the answers as a string array.
 */
package com.solmerel.xjzpxun.utils;

import com.solmerel.xjzpxun.bean.TestQuestionBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {

    public static String getUserAnswerJson(String userId,String menuId,String knowId,String sectionId, List<TestQuestionBean> questionBeanList){
        String answerJson = null;
        try {
            JSONObject outJson  = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (int i=0;i<questionBeanList.size();i++){
                JSONObject inJson  = new JSONObject();
                inJson.put("userId",userId);
                inJson.put("courseId",menuId);
                inJson.put("knowFirst",knowId);
                inJson.put("knowSecond",sectionId);
                inJson.put("quesId",questionBeanList.get(i).getId());

                String questionType = questionBeanList.get(i).getQuesType();
                // answerStatus is sent only for the graded choice types 1, 11, 2 and 3.
                if ("1".equals(questionType) || "11".equals(questionType) || "2".equals(questionType) || "3".equals(questionType)) {
                    inJson.put("answerStatus",questionBeanList.get(i).getAnswerStatus());
                }
                JSONArray userAnswerArray = new JSONArray();
                // Comma-separated answers become array items: "A,C" gives ["A","C"] and an empty
                // string gives [""]. A null answer list throws, and the method then returns null.
                String[] answerList = questionBeanList.get(i).getAnswerList().split(",");
                for (String answer : answerList) {
                    userAnswerArray.put(answer);
                }
                inJson.put("userAnswer",userAnswerArray);
                jsonArray.put(inJson);
                // This put runs inside the loop, so an empty question list produces "{}" with no
                // "json" key.
                outJson.put("json", jsonArray);
            }
            answerJson = outJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answerJson;
    }

}
