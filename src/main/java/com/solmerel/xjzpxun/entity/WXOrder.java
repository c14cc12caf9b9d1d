package com.solmerel.xjzpxun.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.solmerel.xjzpxun.bean.TestMenuBean;

import java.io.Serializable;

/**
 * 微信支付订单（创建订单接口返回的 data），加上所买的题库
 */
public class WXOrder implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    @JSONField(name = "package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
    private TestMenuBean testMenuBean;//购买的题库

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    @JSONField(name = "package")
    public String getPackageValue() {
        return packageValue;
    }

    @JSONField(name = "package")
    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public TestMenuBean getTestMenuBean() {
        return testMenuBean;
    }

    public void setTestMenuBean(TestMenuBean testMenuBean) {
        this.testMenuBean = testMenuBean;
    }
}
