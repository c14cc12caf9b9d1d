/*
 * Holds one course resource: server fields such as names, ids, sizes and file addresses, plus
 * separate video and radio fields for path, state, downloaded size and progress. equals and
 * hashCode use only the id, so two beans with the same id match in lists and hash sets even when
 * their download fields differ. The setters do no checking. Being Serializable, the bean can be
 * put whole into an Intent or Bundle.
 */
package com.solmerel.xjzpxun.bean;

import java.io.Serializable;

/**
 * A course resource (one video with its audio), as the server lists it and as table_video stores it
 * for caching. Two beans are the same course when their ids are equal: the download task finds its
 * course among the stored ones with contains.
 */
public class CourseBean implements Serializable {
    /**
     * Only this field takes part in equals and hashCode; a bean with a null id equals no other
     * bean but itself.
     */
    private String id;
    private String name;
    private String courseName;
    private String categoryId;
    private String parentId;
    private String description;
    private String image;
    private String courseStudyNum;
    private String resCount;
    private String filePath;//媒体地址
    /**
     * Numeric size as an int. fileSizeS holds a display text separately, and nothing here keeps
     * the two in step.
     */
    private int fileSize;
    /**
     * Defaults to the text 0M until a size text is set.
     */
    private String fileSizeS = "0M";
    private String fileTime;
    private String courseComplete;
    private String reserved1;//音频地址
    private int reserved2;//音频大小
    private int playType;//0视频 1音频
    private String videoPath;
    private String radioPath;
    // -2暂停 0下载中 1下载完成 -1未缓存
    private int videoState = -1;
    /**
     * Same codes and same starting value as videoState.
     */
    private int radioState = -1;
    /**
     * A long, so sizes beyond the int range fit, unlike fileSize and reserved2.
     */
    private long videoDownSize;
    /**
     * Counterpart of videoDownSize for the radio track.
     */
    private long radioDownSize;
    /**
     * A double whose scale this class does not fix, for example 0 to 1 or 0 to 100, and which it
     * does not bound.
     */
    private double videoDownProgress;
    private double radioDownProgress;
    /**
     * An ordering value whose accessors are getmOrder and setmOrder, so search for those names
     * when tracing its use.
     */
    private int mOrder;
    /**
     * List selection flag, false by default and not part of equality.
     */
    private boolean selected;
    // 0正在播放 1未播放
    private String coursePlayStatus = "1";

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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCourseStudyNum() {
        return courseStudyNum;
    }

    public void setCourseStudyNum(String courseStudyNum) {
        this.courseStudyNum = courseStudyNum;
    }

    public String getResCount() {
        return resCount;
    }

    public void setResCount(String resCount) {
        this.resCount = resCount;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileSizeS() {
        return fileSizeS;
    }

    public void setFileSizeS(String fileSizeS) {
        this.fileSizeS = fileSizeS;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public String getCourseComplete() {
        return courseComplete;
    }

    public void setCourseComplete(String courseComplete) {
        this.courseComplete = courseComplete;
    }

    public String getReserved1() {
        return reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public int getReserved2() {
        return reserved2;
    }

    public void setReserved2(int reserved2) {
        this.reserved2 = reserved2;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getRadioPath() {
        return radioPath;
    }

    public void setRadioPath(String radioPath) {
        this.radioPath = radioPath;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public int getRadioState() {
        return radioState;
    }

    public void setRadioState(int radioState) {
        this.radioState = radioState;
    }

    public long getVideoDownSize() {
        return videoDownSize;
    }

    public void setVideoDownSize(long videoDownSize) {
        this.videoDownSize = videoDownSize;
    }

    public long getRadioDownSize() {
        return radioDownSize;
    }

    public void setRadioDownSize(long radioDownSize) {
        this.radioDownSize = radioDownSize;
    }

    public double getVideoDownProgress() {
        return videoDownProgress;
    }

    public void setVideoDownProgress(double videoDownProgress) {
        this.videoDownProgress = videoDownProgress;
    }

    public double getRadioDownProgress() {
        return radioDownProgress;
    }

    public void setRadioDownProgress(double radioDownProgress) {
        this.radioDownProgress = radioDownProgress;
    }

    public int getmOrder() {
        return mOrder;
    }

    public void setmOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCoursePlayStatus() {
        return coursePlayStatus;
    }

    public void setCoursePlayStatus(String coursePlayStatus) {
        this.coursePlayStatus = coursePlayStatus;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is always equal, which also covers a null id.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and accepts subclasses.
        if (!(o instanceof CourseBean)) {
            return false;
        }
        // Null ids never match, so beans without an id stay distinct under contains and remove.
        return id != null && id.equals(((CourseBean) o).id);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: equal ids give equal hashes, and a null id hashes to 0, which is
        // harmless because such a bean only equals itself.
        return id == null ? 0 : id.hashCode();
    }
}
