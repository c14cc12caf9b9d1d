package com.solmerel.xjzpxun.bean;

/**
 * A study package (a video category of level 3), or a tab title of a top strip.
 */
public class TopCourseBean {
    private String id;
    private String name;
    private String description;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
