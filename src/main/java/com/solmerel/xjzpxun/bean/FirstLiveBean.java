package com.solmerel.xjzpxun.bean;

/**
 * 列表中的一项直播课程，课程在 data 中
 */
public class FirstLiveBean {
    private LiveBean data;

    public LiveBean getData() {
        return data;
    }

    public void setData(LiveBean data) {
        this.data = data;
    }
}
