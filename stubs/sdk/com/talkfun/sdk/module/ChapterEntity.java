/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

/** A chapter of a replay: slide page, title, start (seconds as a string) and thumbnail URL. */
public class ChapterEntity {
    private String page;
    private String course;
    private String time;
    private String thumb;
    private boolean isCurrentItem;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean getIsCurrentItem() {
        return isCurrentItem;
    }

    public void setIsCurrentItem(boolean isCurrentItem) {
        this.isCurrentItem = isCurrentItem;
    }
}
