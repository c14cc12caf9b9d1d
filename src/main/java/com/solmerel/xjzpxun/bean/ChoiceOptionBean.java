/*
 * Holds one answer option's text and its status code.
 */
package com.solmerel.xjzpxun.bean;

/**
 * 试题的一个选项。status: "0" 正确答案, "1" 选错, "2" 未选, "4" 多选中已选
 */
public class ChoiceOptionBean {
    private String content;
    /**
     * Kept as a String, so compare codes with equals, not ==.
     */
    private String status;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
