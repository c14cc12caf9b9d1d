package com.solmerel.xjzpxun.bean;

import java.io.Serializable;

/**
 * 已购（已激活）题库
 */
public class PurchasedItemBank implements Serializable {
    private String title;
    private String limitEndTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLimitEndTime() {
        return limitEndTime;
    }

    public void setLimitEndTime(String limitEndTime) {
        this.limitEndTime = limitEndTime;
    }
}
