/*
 * Holds one blank of an essay question: its text and whether it may be edited, which is false by
 * default.
 */
package com.solmerel.xjzpxun.bean;

/**
 * 论述题的一个填写空
 */
public class DiscussEditBean {
    private String content;
    private boolean editable;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
