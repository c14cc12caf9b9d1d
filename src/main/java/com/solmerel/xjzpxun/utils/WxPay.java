/*
 * Starts a WeChat payment from an order JSON. The constructor creates an IWXAPI for
 * Constants.WECHAT_APP_ID. pay first checks that the WeChat app is installed, then parses the JSON
 * into a WXOrder, copies its signed fields into a PayReq and sends it. pay returns nothing about
 * the outcome.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.entity.WXOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 拉起微信支付，结果由 wxapi.WXPayEntryActivity 收到
 */
public class WxPay {
    private Context mContext;
    private IWXAPI api;

    public WxPay(Context context) {
        this.mContext = context;
        api = WXAPIFactory.createWXAPI(context, Constants.WECHAT_APP_ID);
    }

    /**
     * @param wxOrderJson WXOrder 的 JSON（appid、partnerid、prepayid、package、noncestr、timestamp、sign）
     */
    public void pay(String wxOrderJson) {
        // The installation check comes before parsing, so without the app the user sees a tip and
        // the JSON is never read.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Null or empty JSON skips parsing, and the null check below then stops the request with
        // only a log line.
        WXOrder order = StringUtils.isEmpty(wxOrderJson) ? null : JSON.parseObject(wxOrderJson, WXOrder.class);
        if (order == null) {
            Log.i("info", "wxPay: no order");
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        // sendReq only hands the request to the WeChat app; the payment result arrives later and
        // is not seen by this method.
        api.sendReq(req);
    }
}
