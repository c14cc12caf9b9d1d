/*
 * Receives WeChat SDK callbacks and turns a payment result into a toast and an in-app broadcast.
 * The launch intent and any later intent are both passed to the SDK, which calls back onReq or
 * onResp on this activity. onResp maps the response's errCode to a message and to the "resullt"
 * extra, broadcasts it on Constants.WECHAT_ACTION, and then closes the activity.
 */
package com.solmerel.xjzpxun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.constant.Constants;

import io.vov.vitamio.utils.Log;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The api is created here before it is first used; onNewIntent relies on it already
        // existing.
        api = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this running activity is
        // launched again.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    // 支付后的跳转
    @Override
    public void onResp(BaseResp baseResp) {
        Log.i("info", baseResp);
        // Only payment responses are handled, so any other response type leaves the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(Constants.WECHAT_ACTION);
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(getPackageName());
            if (baseResp.errCode == 0) {
                AppUtils.showToast(this, "支付成功");
                intent.putExtra("resullt", 0);
            } else if (baseResp.errCode == -1) {
                AppUtils.showToast(this, "支付错误");
                intent.putExtra("resullt", -1);
            } else if (baseResp.errCode == -2) {
                AppUtils.showToast(this, "用户取消");
                // A cancel is sent as 1, not -2, so receivers must test for 1.
                intent.putExtra("resullt", 1);
            } else if (baseResp.errCode == -3) {
                AppUtils.showToast(this, "发送失败");
                intent.putExtra("resullt", -3);
            } else if (baseResp.errCode == -4) {
                AppUtils.showToast(this, "认证否决");
                intent.putExtra("resullt", -4);
            } else if (baseResp.errCode == -5) {
                AppUtils.showToast(this, "不支持的错误");
                intent.putExtra("resullt", -5);
            } else {
                // Any other code is shown and forwarded unchanged.
                AppUtils.showToast(this, "错误代码" + baseResp.errCode);
                intent.putExtra("resullt", baseResp.errCode);
            }
            sendBroadcast(intent);
            finish();
        }
    }
}
