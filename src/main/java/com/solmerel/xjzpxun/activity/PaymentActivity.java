/*
 * Lets the user pay for the course passed in the intent extra "liveBean", with three methods whose
 * choice is kept only as the selected state of three ImageViews. onCreate reads the user id and
 * course, builds the views, registers the WeChat API, and registers a receiver for
 * Constants.WECHAT_ACTION. onClick either moves the selection or, on the pay button, checks the
 * user id and course id and dispatches on the selected method. The Alipay path posts order data to
 * the server, runs PayTask on a worker thread with the returned order string, and reads the
 * outcome in mHandler. The NanGua path calls a GET endpoint and reads a JSON status, and both
 * success paths set result code 111 and finish.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.alipay.OrderInfoUtil2_0;
import com.solmerel.xjzpxun.alipay.PayResult;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.bean.LiveCourseCateBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.utils.WxPay;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends ClickBaseActivity {
    /**
     * Created and registered in initView; in this class it is only used to check whether WeChat is
     * installed before that payment path runs.
     */
    private IWXAPI api;
    private Context mContext;
    private Activity mActivity;
    /**
     * The selected flags on these views are the only record of the chosen method; onClick keeps
     * exactly one selected, and the pay branch tests them in the order WeChat, Alipay, NanGua.
     */
    private ImageView idNanGuaPay, idWeixinPay, idZhifubaoPay;
    /**
     * Read once in onCreate, so a login made while this screen is open is not seen; an empty value
     * makes the pay button stop with a toast.
     */
    private String userId;
    /**
     * Tags the message the Alipay worker thread posts to mHandler; handleMessage acts only on this
     * code.
     */
    private final  int SDK_PAY_FLAG = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_layout);
        mContext = this;
        mActivity = this;
        userId = VipUserCache.getUserId(mContext);
        // Must be read before initView, which fills the title and price labels from it; when the
        // extra is absent the labels keep their layout text.
        liveBean = (LiveBean) getIntent().getSerializableExtra("liveBean");
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.WECHAT_ACTION);
        // The receiver field is assigned when the activity is constructed, so the null check in
        // onDestroy always passes and this registration is always undone.
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }
    private LiveBean liveBean;
    private void initView() {
        ImageView img_pay_back = findViewById(R.id.img_pay_back);
        img_pay_back.setOnClickListener(this);
        TextView courseTitle = findViewById(R.id.id_courseTitle);
        TextView idPrice = findViewById(R.id.id_price);
        TextView tvPayNanGuaNum = findViewById(R.id.tv_payNanGuaNum);
        RelativeLayout rl_nanGua_pay = findViewById(R.id.rl_nanGua_pay);
        RelativeLayout id_wechat_apy = findViewById(R.id.id_wechat_apy);
        RelativeLayout id_aliapy = findViewById(R.id.id_aliapy);
        rl_nanGua_pay.setOnClickListener(this);
        id_wechat_apy.setOnClickListener(this);
        id_aliapy.setOnClickListener(this);
        idNanGuaPay = findViewById(R.id.id_nanGua_pay);
        idWeixinPay = findViewById(R.id.id_weixin_pay);
        idZhifubaoPay = findViewById(R.id.id_zhifubao_pay);
        TextView idPay = findViewById(R.id.id_pay);
        idPay.setOnClickListener(this);
        // NanGua is the method chosen when the screen opens.
        idNanGuaPay.setSelected(true);
        idWeixinPay.setSelected(false);
        idZhifubaoPay.setSelected(false);
        api = WXAPIFactory.createWXAPI(mContext, Constants.WECHAT_APP_ID, false);
        api.registerApp(Constants.WECHAT_APP_ID);
        if(liveBean!=null){
            String courseName =  liveBean.getCourse_name();
            if(!StringUtils.isEmpty(courseName)){
                courseTitle.setText(courseName);
            }
            LiveCourseCateBean cateBean = liveBean.getLvCourse();
            if(cateBean!=null){
                String price = cateBean.getCoursePrice();
                if(!StringUtils.isEmpty(price)){
                    idPrice.setText("¥" + price);
                    // The price string is parsed as a float and multiplied by 10 for the NanGua
                    // count; for example "12.5" shows "¥12.5" and "x125.0个", since float
                    // concatenation keeps the decimal. A non-numeric price would throw here.
                    float p = Float.parseFloat(price);
                    tvPayNanGuaNum.setText("x"+p*10+"个");
                }
            }
        }

    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.img_pay_back:
                finish();
                break;
            case R.id.rl_nanGua_pay:
                idNanGuaPay.setSelected(true);
                idWeixinPay.setSelected(false);
                idZhifubaoPay.setSelected(false);
                break;
            case R.id.id_wechat_apy:
                idNanGuaPay.setSelected(false);
                idWeixinPay.setSelected(true);
                idZhifubaoPay.setSelected(false);
                break;
            case R.id.id_aliapy:
                idNanGuaPay.setSelected(false);
                idWeixinPay.setSelected(false);
                idZhifubaoPay.setSelected(true);
                break;
            case R.id.id_pay:
                // liveBean is dereferenced here without a null check, unlike in initView.
                if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(liveBean.getCourse_id())){
                    AppUtils.showToast(mContext,"请先登录");
                    return;
                }
                if(idWeixinPay.isSelected()){
                        // Only the installed check guards this path; the WeChat result arrives, if
                        // at all, through the broadcast receiver.
                        boolean isOpen = api.isWXAppInstalled();
                        if(isOpen){
                            WxPay wxPay = new WxPay(mContext);
                            wxPay.pay("");
                        }else{
                            AppUtils.showToast(mContext,"未安装微信");
                        }
                }else if(idZhifubaoPay.isSelected()){
                    //首先获取 订单信息
                    loadPayInfo();
                }else if(idNanGuaPay.isSelected()){
                    // Both callbacks in payNanGua call hideProgress, so the dialog shown here is
                    // closed on either a response or an error.
                    showProgress();
                    payNanGua();
                }
                break;
        }
    }

    /**
     * Builds the Alipay order request from the current user, phone and course; price stays null
     * when the course has no lvCourse. On error the failure is only logged and no toast is shown,
     * and a non-empty response is passed unchanged to payZFB as the order string.
     */
    private void loadPayInfo() {
        LiveCourseCateBean cateBean = liveBean.getLvCourse();
        String price = null;
        if(cateBean!=null){
            price = cateBean.getCoursePrice();
        }
        OkHttpUtils.post().url(Constants.ZFB_GETINFO)
                .addParams("userId",userId)
                .addParams("phone",VipUserCache.getPhone(mContext))
                .addParams("amountInt",price)
                .addParams("outTradeNo",OrderInfoUtil2_0.getOutTradeNo())
                .addParams("body",liveBean.getCourse_name()+"-购买")
                .addParams("comform","android")
                .addParams("targetId",liveBean.getCourse_id())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","response=="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("info","response="+response);
                if(!StringUtils.isEmpty(response)){
                    payZFB(response);
                }
            }
        });
    }

    /**
     * payV2 does not return until the Alipay flow ends, so it runs on a new thread and its result
     * map is passed back through mHandler rather than handled here.
     */
    private void payZFB(String strTrade) {
        /**
         * orderInfo 由服务端返回；
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(strTrade, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The map travels as msg.obj with what set to SDK_PAY_FLAG, which is how
                // handleMessage recognises it.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Created by the no-arg constructor during field initialisation on the main thread, so
     * handleMessage runs on that thread, where the toasts, setResult and finish must happen.
     */
    private  Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        AppUtils.showToast(mContext, "支付成功");
                        try {
                            // A parse failure here is only printed; the success toast has already
                            // shown and the activity still sets its result and finishes.
                            JSONObject jsonObject = new JSONObject(resultInfo);
                            JSONObject resultObj = jsonObject.getJSONObject("alipay_trade_app_pay_response");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Result code 111 is the same one the NanGua success path returns, so the
                        // caller cannot tell the two apart.
                        setResult(111);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        long currentTime = System.currentTimeMillis();
                        AppUtils.showToast(mContext, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Registered in onCreate for Constants.WECHAT_ACTION and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Constants.WECHAT_ACTION)){
                intent.getIntExtra("resullt",-1);
            }
        }
    };
    /**
     * The amount sent is the price times 10, the same figure shown in initView; for example "8"
     * becomes 80.0. It stays 0 when the course has no lvCourse or the price is empty. The user id,
     * course id and this amount fill the format string in Constants.Pay_Pumpkin_URL.
     */
    private void payNanGua(){
        LiveCourseCateBean cateBean = liveBean.getLvCourse();
        float p = 0;
        if(cateBean!=null){
            String price = cateBean.getCoursePrice();
            if(!StringUtils.isEmpty(price)){
                p =  Float.parseFloat(price);
            }
        }
        OkHttpUtils.get().url(String.format(Constants.Pay_Pumpkin_URL,userId,liveBean.getCourse_id(),p*10)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        // optBoolean yields false when "status" is missing or not a boolean, so
                        // such a reply takes the failure branch.
                        boolean status = obj.optBoolean("status");
                        if(status){
                            AppUtils.showToast(mContext,"支付成功");
                            setResult(111);
                            finish();
                        }else{
                            // optString yields an empty string when "message" is missing, so no
                            // toast is shown and the screen stays open with nothing reported.
                            String message = obj.optString("message");
                            if(!StringUtils.isEmpty(message)){
                                AppUtils.showToast(mContext,message);
                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only printed; the progress dialog is
                        // already hidden and the activity stays open.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
