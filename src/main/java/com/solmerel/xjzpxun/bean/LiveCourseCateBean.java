package com.solmerel.xjzpxun.bean;

import java.io.Serializable;

/**
 * 直播课程所属的课程（lvCourse）：分类名、价格，以及该用户是否已付费
 */
public class LiveCourseCateBean implements Serializable {
    private String courseTitle;   //课程分类
    private String coursePrice;   //价格
    private String img;           //图标
    private int otherPay;         //其它方式已付费
    private int pumkinPay;        //南瓜已付费

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getOtherPay() {
        return otherPay;
    }

    public void setOtherPay(int otherPay) {
        this.otherPay = otherPay;
    }

    public int getPumkinPay() {
        return pumkinPay;
    }

    public void setPumkinPay(int pumkinPay) {
        this.pumkinPay = pumkinPay;
    }
}
