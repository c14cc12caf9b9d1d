package com.solmerel.xjzpxun.bean;

/**
 * 签到：一周里的一格（date "MM-dd"、是否已签），或服务器的一条签到记录（signDate "yyyy-MM-dd"、得到的南瓜数）
 */
public class SignedBean {
    private String date;
    private boolean signed;
    private String signDate;
    private String pumpkinCount;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public String getPumpkinCount() {
        return pumpkinCount;
    }

    public void setPumpkinCount(String pumpkinCount) {
        this.pumpkinCount = pumpkinCount;
    }
}
