/*
 * Serializable record for one live session: ids, names, counters and timestamps, almost all as
 * strings, plus nested presenter, course and schedule objects. The class only stores and returns
 * values; nothing here parses, validates or keeps fields consistent with each other. Equality and
 * hashing use course_id alone, not id, so two sessions of the same course are equal, and a set or
 * map keyed by LiveBean keeps only one of them.
 */
package com.solmerel.xjzpxun.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization walks every non-null field, so LiveCourseZB, LiveCourseCateBean and
 * LiveScheduleBean objects held here must be serializable too, or writing this bean throws
 * NotSerializableException.
 */
public class LiveBean implements Serializable{
    /**
     * Not used by equals or hashCode; two beans with different ids but the same course_id compare
     * equal.
     */
    private String id;
    private String name;  //视频标题
    private String parentId;
    private String playNum;   //视频播放数次
    /**
     * Like the other counters here it is a string, so arithmetic or numeric sorting needs a parse
     * first, and a non-numeric value makes that parse fail.
     */
    private String resCount;
    /**
     * The only status kept as an int; it is 0 when never set, while the string fields default to
     * null.
     */
    private int liveStatus;
    private String lotteryTotal;
    private String user_key;
    /**
     * Timestamps are strings, so compareTo matches numeric order only when both have the same
     * number of digits: "999" sorts after "1000".
     */
    private String live_etime;    //直播结束时间戳
    private String pbUv;
    private String pbPv;
    private String course_id;
    private String voteTotal;
    private String departmentID; //科目ID
    private String live_stime;           //直播开始的时间戳
    private String bid;
    private String liveUvPeak;
    private String clipid;
    private String admin_key;              //管理员key
    private String questionTotal;
    private String livePv;
    private String sid;
    private String chatTotal;
    private String partner_id;
    private String zhubo_key;
    /**
     * Held apart from liveStatus; no code in this class keeps the two in step.
     */
    private String status;
    private String course_name;    //课程名称
    private String liveUv;
    /**
     * A string like the counters; this class fixes no unit for it.
     */
    private String duration;
    private String playbackUrl;
    /**
     * Separate from live_stime and live_etime; this class never derives one pair from the other.
     */
    private String end_time;
    private String start_time;
    private String flowerTotal;
    private String add_time;           //直播添加时间
    /**
     * zhubo and mtZhubo share the LiveCourseZB type but are independent references; setting one
     * never changes the other.
     */
    private LiveCourseZB zhubo;       //主播信息
    /**
     * Nested course object, distinct from the flat course_id and course_name fields; nothing here
     * keeps them consistent.
     */
    private LiveCourseCateBean lvCourse;
    private LiveCourseZB mtZhubo;     //老师信息
    /**
     * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances;
     * ArrayList itself is serializable.
     */
    private ArrayList<LiveScheduleBean> liveScheduleList;

    public ArrayList<LiveScheduleBean> getLiveScheduleList() {
        // Returns the stored list itself, null until set, so changes made through it are seen by
        // this bean.
        return liveScheduleList;
    }

    public void setLiveScheduleList(ArrayList<LiveScheduleBean> liveScheduleList) {
        // Stores the caller's list reference without copying.
        this.liveScheduleList = liveScheduleList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLotteryTotal() {
        return lotteryTotal;
    }

    public void setLotteryTotal(String lotteryTotal) {
        this.lotteryTotal = lotteryTotal;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getLive_etime() {
        return live_etime;
    }

    public void setLive_etime(String live_etime) {
        this.live_etime = live_etime;
    }

    public String getPbUv() {
        return pbUv;
    }

    public void setPbUv(String pbUv) {
        this.pbUv = pbUv;
    }

    public String getPbPv() {
        return pbPv;
    }

    public void setPbPv(String pbPv) {
        this.pbPv = pbPv;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getVoteTotal() {
        return voteTotal;
    }

    public void setVoteTotal(String voteTotal) {
        this.voteTotal = voteTotal;
    }

    public String getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public String getLive_stime() {
        return live_stime;
    }

    public void setLive_stime(String live_stime) {
        this.live_stime = live_stime;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getLiveUvPeak() {
        return liveUvPeak;
    }

    public void setLiveUvPeak(String liveUvPeak) {
        this.liveUvPeak = liveUvPeak;
    }

    public String getClipid() {
        return clipid;
    }

    public void setClipid(String clipid) {
        this.clipid = clipid;
    }

    public String getAdmin_key() {
        return admin_key;
    }

    public void setAdmin_key(String admin_key) {
        this.admin_key = admin_key;
    }

    public String getQuestionTotal() {
        return questionTotal;
    }

    public void setQuestionTotal(String questionTotal) {
        this.questionTotal = questionTotal;
    }

    public String getLivePv() {
        return livePv;
    }

    public void setLivePv(String livePv) {
        this.livePv = livePv;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getChatTotal() {
        return chatTotal;
    }

    public void setChatTotal(String chatTotal) {
        this.chatTotal = chatTotal;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    public String getZhubo_key() {
        return zhubo_key;
    }

    public void setZhubo_key(String zhubo_key) {
        this.zhubo_key = zhubo_key;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getLiveUv() {
        return liveUv;
    }

    public void setLiveUv(String liveUv) {
        this.liveUv = liveUv;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlaybackUrl() {
        return playbackUrl;
    }

    public void setPlaybackUrl(String playbackUrl) {
        this.playbackUrl = playbackUrl;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getFlowerTotal() {
        return flowerTotal;
    }

    public void setFlowerTotal(String flowerTotal) {
        this.flowerTotal = flowerTotal;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public LiveCourseCateBean getLvCourse() {
        return lvCourse;
    }

    public void setLvCourse(LiveCourseCateBean lvCourse) {
        this.lvCourse = lvCourse;
    }

    public LiveCourseZB getMtZhubo() {
        return mtZhubo;
    }

    public void setMtZhubo(LiveCourseZB mtZhubo) {
        this.mtZhubo = mtZhubo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getResCount() {
        return resCount;
    }

    public void setResCount(String resCount) {
        this.resCount = resCount;
    }

    public LiveCourseZB getZhubo() {
        return zhubo;
    }

    public void setZhubo(LiveCourseZB zhubo) {
        this.zhubo = zhubo;
    }

    @Override
    public boolean equals(Object o) {
        // The identity check comes first, so a bean equals itself even when course_id is null.
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // LiveBean.
        if (o == null || getClass() != o.getClass()) return false;

        LiveBean liveBean = (LiveBean) o;

        // Compares course_id only; this bean's course_id must be non-null or a
        // NullPointerException is thrown, while a null course_id on the other bean just gives
        // false.
        return course_id.equals(liveBean.course_id);

    }

    @Override
    public int hashCode() {
        // Hashes the same course_id as equals so equal beans share a hash; it also throws
        // NullPointerException when course_id is null.
        return course_id.hashCode();
    }

    @Override
    public String toString() {
        // Lists the fields, with lvCourse, mtZhubo and the schedule list rendered through their
        // own toString; null fields print as the text null.
        return "LiveBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", parentId='" + parentId + '\'' +
                ", playNum='" + playNum + '\'' +
                ", resCount='" + resCount + '\'' +
                ", liveStatus=" + liveStatus +
                ", lotteryTotal='" + lotteryTotal + '\'' +
                ", user_key='" + user_key + '\'' +
                ", live_etime='" + live_etime + '\'' +
                ", pbUv='" + pbUv + '\'' +
                ", pbPv='" + pbPv + '\'' +
                ", course_id='" + course_id + '\'' +
                ", voteTotal='" + voteTotal + '\'' +
                ", departmentID='" + departmentID + '\'' +
                ", live_stime='" + live_stime + '\'' +
                ", bid='" + bid + '\'' +
                ", liveUvPeak='" + liveUvPeak + '\'' +
                ", clipid='" + clipid + '\'' +
                ", admin_key='" + admin_key + '\'' +
                ", questionTotal='" + questionTotal + '\'' +
                ", livePv='" + livePv + '\'' +
                ", sid='" + sid + '\'' +
                ", chatTotal='" + chatTotal + '\'' +
                ", partner_id='" + partner_id + '\'' +
                ", zhubo_key='" + zhubo_key + '\'' +
                ", status='" + status + '\'' +
                ", course_name='" + course_name + '\'' +
                ", liveUv='" + liveUv + '\'' +
                ", duration='" + duration + '\'' +
                ", playbackUrl='" + playbackUrl + '\'' +
                ", end_time='" + end_time + '\'' +
                ", start_time='" + start_time + '\'' +
                ", flowerTotal='" + flowerTotal + '\'' +
                ", add_time='" + add_time + '\'' +
                ", lvCourse=" + lvCourse +
                ", mtZhubo=" + mtZhubo +
                ", liveScheduleList=" + liveScheduleList +
                '}';
    }
}
