/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

/** What the room tells on entry: its title, the user, the all-mute state, the notice and the rolling announcement. */
public class RoomInfo {
    private String title;
    private User user;
    private int disableall;
    private NoticeEntity noticeEntity;
    private RollEntity rollEntity;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getDisableall() {
        return disableall;
    }

    public void setDisableall(int disableall) {
        this.disableall = disableall;
    }

    public NoticeEntity getNoticeEntity() {
        return noticeEntity;
    }

    public void setNoticeEntity(NoticeEntity noticeEntity) {
        this.noticeEntity = noticeEntity;
    }

    public RollEntity getRollEntity() {
        return rollEntity;
    }

    public void setRollEntity(RollEntity rollEntity) {
        this.rollEntity = rollEntity;
    }
}
