/*
 * Serializable record of a test paper: id, title and question counts as strings, a practice window
 * as two Date fields, an int status, a boxed price and a boxed service life. It only stores
 * values; no method compares the dates, checks the price or derives accuracy from the counts.
 */
package com.solmerel.xjzpxun.bean;

import java.io.Serializable;
import java.util.Date;

//商品（试卷）信息
public class TestMenuBean implements Serializable {
    private String id;
    private String title;
    private String totalQuestion;

    private String rightQuestion;

    private String wrongQuestion;

    private String accuracy;

    /**
     * Starts false for every new bean; with no equals override, two beans are equal only when they
     * are the same instance.
     */
    private boolean isSelected = false;

    /**
     * Date is mutable and the getter returns the stored object itself, so changing the returned
     * Date changes this bean's window.
     */
    private Date limitBeginTime;//练习开始时间

    private Date limitEndTime;//练习截止时间

    private int activeStatus;//试卷状态

    /**
     * A boxed Double, so it is null until set, and unboxing it into a double then throws
     * NullPointerException.
     */
    private Double salePrice;//价格

    /**
     * Boxed like salePrice and null until set, unlike the int activeStatus, which defaults to 0.
     */
    private Integer serviceLife;//使用期限


    public TestMenuBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalQuestion() {
        return totalQuestion;
    }

    public void setTotalQuestion(String totalQuestion) {
        this.totalQuestion = totalQuestion;
    }

    public String getRightQuestion() {
        return rightQuestion;
    }

    public void setRightQuestion(String rightQuestion) {
        this.rightQuestion = rightQuestion;
    }

    public String getWrongQuestion() {
        return wrongQuestion;
    }

    public void setWrongQuestion(String wrongQuestion) {
        this.wrongQuestion = wrongQuestion;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Date getLimitBeginTime() {
        return limitBeginTime;
    }

    public void setLimitBeginTime(Date limitBeginTime) {
        this.limitBeginTime = limitBeginTime;
    }

    public Date getLimitEndTime() {
        return limitEndTime;
    }

    public void setLimitEndTime(Date limitEndTime) {
        this.limitEndTime = limitEndTime;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Integer getServiceLife() {
        return serviceLife;
    }

    public void setServiceLife(Integer serviceLife) {
        this.serviceLife = serviceLife;
    }
}
