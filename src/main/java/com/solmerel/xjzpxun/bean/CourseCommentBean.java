/*
 * Plain holder for one student review: user name, text, and a score kept as a String, so any
 * numeric use must parse it first.
 */
package com.solmerel.xjzpxun.bean;

/**
 * 学员评价
 */
public class CourseCommentBean {
    private String userName;
    private String content;
    private String score;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
