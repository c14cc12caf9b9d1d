package com.solmerel.xjzpxun.bean;

//视频课程（名师课堂、推荐课程）
public class VideoBean {
    private String id;
    private String name;
    private String description;
    private String persenter;//主讲人
    private String image;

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

    public String getPersenter() {
        return persenter;
    }

    public void setPersenter(String persenter) {
        this.persenter = persenter;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
