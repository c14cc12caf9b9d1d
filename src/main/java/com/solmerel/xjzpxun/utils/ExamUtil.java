package com.solmerel.xjzpxun.utils;

public class ExamUtil {
    /**
     *将试题类型Id转成String
     */
    public static String parseTypeIdToStr(int typeId) {
        String s;
        // Ids 1 to 6 and 11 are the known question types; any other id maps to the unknown label.
        switch (typeId) {
            case 1:s="单项选择题";
                break;
            case 2:s="多项选择题";
                break;
            case 3:s="不定项选择题";
                break;
            case 4:s="案例题";
                break;
            case 5:s="简答题";
                break;
            case 6:s="论述题";
                break;
            case 11:s="判断题";
                break;
            default:s="未知";
                break;
        }
        return s;
    }
}
