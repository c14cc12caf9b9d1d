/*
 * Plain holder for one banner entry: its image address, a type code, and a target whose meaning
 * depends on that type.
 */
package com.solmerel.xjzpxun.bean;

//广告轮播图
public class BannerBean {
    /**
     * 1：链接，2：切换课程（自建播放页地址），3：直播课程，4：课程父id
     */
    private String adType;
    /**
     * Interpreted according to adType; this class stores both values without checking them.
     */
    private String target;
    private String imageUrl;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
