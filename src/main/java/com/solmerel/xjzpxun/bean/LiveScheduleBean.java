package com.solmerel.xjzpxun.bean;

import java.io.Serializable;

/**
 * 课程表中的一节（回放剪辑）
 */
public class LiveScheduleBean implements Serializable {
    private String id;
    private String title;
    private String startTime;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
