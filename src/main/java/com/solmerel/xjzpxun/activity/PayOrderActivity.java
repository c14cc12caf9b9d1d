/*
 * Shows the order summary for the WXOrder passed in the launching intent, starts WeChat Pay on
 * submit, and waits for the payment result as a broadcast. A receiver for Constants.WECHAT_ACTION
 * is registered in onCreate and unregistered in onDestroy. pay checks that a user is logged in and
 * that WeChat is installed, then hands the order, serialized to JSON, to WxPay. When a broadcast
 * reports result 0, the screen opens PaySuccessActivity, finishes, and sends REFRESH_TIKU so other
 * screens can reload.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.TestMenuBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.entity.WXOrder;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.utils.WxPay;

import io.vov.vitamio.utils.Log;

public class PayOrderActivity extends ClickBaseActivity {

    /**
     * These fields are assigned by the generated PayOrderActivity$$ViewBinder during
     * ButterKnife.bind, so they must not be private.
     */
    @Bind(R.id.img_place)
    ImageView imgPlace;
    @Bind(R.id.pay_order_back)
    ImageView payOrderBack;
    @Bind(R.id.text_buy_type)
    TextView textBuyType;
    @Bind(R.id.text_buy_price)
    TextView textBuyPrice;
    @Bind(R.id.text_buy_time)
    TextView textBuyTime;
    @Bind(R.id.pay_order_sumbit)
    TextView payOrderSumbit;
    private Context mContext;
    private Activity mActivity;
    /**
     * Read from the intent's "wxOrder" extra in initData and serialized whole by pay.
     */
    private WXOrder wxOrder;
    /**
     * Created and registered in initView; here it is used only to check whether WeChat is
     * installed.
     */
    private IWXAPI api;
    /**
     * An empty value means no one is logged in, and pay refuses to start.
     */
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Must come before initView, which uses the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        mActivity = this;
        // 注册微信支付广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.WECHAT_ACTION);
        // The receiver field is initialized when the object is constructed, so it is already set
        // here.
        registerReceiver(receiver, filter);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(imgPlace);
        payOrderSumbit.setOnClickListener(this);
        payOrderBack.setOnClickListener(this);
        // The false argument turns off WeChat's signature check for this API instance.
        api = WXAPIFactory.createWXAPI(mContext, Constants.WECHAT_APP_ID, false);
        api.registerApp(Constants.WECHAT_APP_ID);
    }

    private void initData() {
        wxOrder = (WXOrder) getIntent().getSerializableExtra("wxOrder");
        Log.i("info", wxOrder);
        TestMenuBean choiceMenu = wxOrder.getTestMenuBean();
        String name = choiceMenu.getTitle();
        Double salePrice = choiceMenu.getSalePrice();
        Integer serviceLife = choiceMenu.getServiceLife();
        textBuyType.setText(name);
        // The price shows Double's string form after the yuan sign, e.g. 99.0 shows as "￥99.0".
        textBuyPrice.setText("￥" + salePrice);
        // Days are serviceLife times 30, e.g. 12 shows as "360天".
        textBuyTime.setText(serviceLife * 30 + "天");
        userId = VipUserCache.getUserId(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_order_back:
                finish();
                break;
            case R.id.pay_order_sumbit:
                pay();
                break;
        }
    }

    /**
     * 拉起微信支付
     */
    private void pay() {
        if (!StringUtils.isEmpty(userId)) {
            if (api.isWXAppInstalled()) {
                // fastjson serializes the whole WXOrder, and WxPay takes that JSON string.
                String wxOrderStr = JSON.toJSONString(wxOrder);
                new WxPay(mContext).pay(wxOrderStr);
            } else {
                AppUtils.showToast(mContext, "未安装微信");
            }
        } else {
            AppUtils.showToast(mContext, "请先登录");
        }
    }



    /**
     * Sends the REFRESH_TIKU broadcast for any screen registered to reload after a purchase.
     */
    private void refreshTiku() {
        Intent intent = new Intent(Constants.REFRESH_TIKU);
        sendBroadcast(intent);
    }


    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.WECHAT_ACTION)) {
                // The key "resullt" must match the sender's spelling exactly; -1 is used when it
                // is absent, which counts as not paid.
                int result = intent.getIntExtra("resullt", -1);
                // Only 0 is acted on; any other result leaves this screen open.
                if (result == 0) {// 支付成功
                    //跳转到支付成功的界面
                    Intent successIntent = new Intent(mContext, PaySuccessActivity.class);
                    startActivity(successIntent);
                    // finish only schedules the activity's teardown, so refreshTiku on the next
                    // line still runs with this context.
                    finish();
                    refreshTiku();
                }
            }
        }
    };

}
