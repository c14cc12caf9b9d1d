package com.solmerel.xjzpxun.bean;

/**
 * 版本更新信息（由 UpDateXMLHandler 从更新 XML 填入）
 */
public class UpDateAppBean {
    private String versionCode;//版本号
    private String versionName;//版本名称
    private String url;//安装包地址
    private String description;//更新说明

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
