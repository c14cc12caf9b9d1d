/*
 * Shows the account tab: it switches between a logged-out and a logged-in header based on the
 * cached user id, fills study statistics from a user-info request, and opens other activities when
 * menu rows are tapped. onAttach keeps the Context that the later steps use. onCreateView reads
 * the cached id and builds the views. onResume re-reads the cache, fetches statistics once per
 * login through the isLoaded flag, and resets counters after logout. One click handler serves the
 * rows, and the code-entry dialog sends the entered code with the cached phone, broadcasting a
 * refresh on success.
 */
package com.solmerel.xjzpxun.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.ImageUtils;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.AboutUsActivity;
import com.solmerel.xjzpxun.activity.CourseInfoListActivity;
import com.solmerel.xjzpxun.activity.DownFileListActivity;
import com.solmerel.xjzpxun.activity.LeYuServiceActivity;
import com.solmerel.xjzpxun.activity.LoginActivity;
import com.solmerel.xjzpxun.activity.MyCourseActivity;
import com.solmerel.xjzpxun.activity.PersonalInfoEditActivity;
import com.solmerel.xjzpxun.activity.PlayDownLoadActivity;
import com.solmerel.xjzpxun.activity.PumpkinCountActivity;
import com.solmerel.xjzpxun.activity.PurchasedItemBankActivity;
import com.solmerel.xjzpxun.activity.QQGroupActivity;
import com.solmerel.xjzpxun.activity.SettingActivity;
import com.solmerel.xjzpxun.activity.SignedActivity;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.TimeUtil;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.RoundImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the listener for each tappable view wired in initView, so onClick tells
 * them apart by view id.
 */
public class WodeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Holds the Context from onAttach for inflating, cache reads, toasts and the broadcast; the
     * fragment lifecycle sets it before onCreateView runs.
     */
    private Context mContext;
    private RoundImageView roundImgUserIcon;
    /**
     * Statistic labels filled by initUserInfo; tvNanguaNum and tvCountDownTime are also reset to
     * "0" by onResume after logout.
     */
    private TextView tvUserPhone,tvGkzbNum,tvWcdNum,tvGkspNum,tvXxscNum,tvNanguaNum,tvCountDownTime;
    // 用户id
    private String userId;

    /**
     * True once a non-empty user-info body has been parsed without a JSON error, whatever its
     * status field. Later resumes then skip the request until onResume finds no user id and clears
     * the flag. A failed request leaves it false, so the next resume tries again.
     */
    private boolean isLoaded = false;

    /**
     * Alternative headers: one is visible and the other gone, chosen by whether userId is empty.
     */
    private RelativeLayout rlNoLogin,rlHasLogin;

    private TextView tvNoLogin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the stored Context and a null parent. userId is read first because
        // initView picks the visible header from it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.f_wode_layout,null);
        userId= VipUserCache.getUserId(mContext);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reading the cache on each resume makes a login or logout done in another activity
        // show here on return. This userId is also the value the login checks in onClick use.
        String userIconUrl=VipUserCache.getUserIcon(mContext);
        userId=VipUserCache.getUserId(mContext);
        String userPhone=VipUserCache.getPhone(mContext);
        if(userIconUrl!=null){
            ImageUtils.displayImage(userIconUrl,roundImgUserIcon,R.drawable.default_user_icon);
        }
        // Fetches statistics once per login. For example, the first resume after login has
        // isLoaded false and sends the request; once a body has been parsed, later resumes skip
        // it.
        if(!StringUtils.isEmpty(userId)&&isLoaded==false){
            initUserInfo();
        }

        if (!StringUtils.isEmpty(userId)){
            rlHasLogin.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.GONE);
        }

        else{
            rlHasLogin.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            tvNoLogin.setVisibility(View.VISIBLE);
            // When logged out, the counters that initUserInfo may have filled are reset to "0",
            // and the next login fetches them again. The other stat fields keep their text.
            tvNanguaNum.setText("0");
            tvCountDownTime.setText("0");
            isLoaded = false;
        }

        // The phone label is only overwritten with a non-empty cached value, so after logout it
        // keeps its previous text.
        if(!StringUtils.isEmpty(userPhone)){
            tvUserPhone.setText(userPhone);
        }
    }

    /**
     * Binds views and listeners. It also sets the header visibility from userId so the layout is
     * right before the first onResume, which repeats the same check.
     */
    private void initView(View view){
        rlNoLogin = view.findViewById(R.id.rl_noLogin);
        tvNoLogin = view.findViewById(R.id.tv_noLogin);
        tvNoLogin.setOnClickListener(this);

        rlHasLogin = view.findViewById(R.id.rl_hasLogin);
        TextView tvSigned = view.findViewById(R.id.tv_signed);
        tvSigned.setOnClickListener(this);

        if (!StringUtils.isEmpty(userId)){
            rlHasLogin.setVisibility(View.VISIBLE);
            rlNoLogin.setVisibility(View.GONE);
            tvNoLogin.setVisibility(View.GONE);
        }

        else{
            rlHasLogin.setVisibility(View.GONE);
            rlNoLogin.setVisibility(View.VISIBLE);
            tvNoLogin.setVisibility(View.VISIBLE);
        }


        tvCountDownTime = view.findViewById(R.id.tv_countDownTime);
        RelativeLayout rl_personalInfo=view.findViewById(R.id.rl_personalInfo);
        rl_personalInfo.setOnClickListener(this);

        roundImgUserIcon=view.findViewById(R.id.roundImg_userIcon);

        tvUserPhone=view.findViewById(R.id.tv_userPhone);

        tvGkzbNum=view.findViewById(R.id.tv_gkzb_num);
        tvWcdNum=view.findViewById(R.id.tv_wcd_num);
        tvGkspNum=view.findViewById(R.id.tv_gksp_num);
        tvXxscNum=view.findViewById(R.id.tv_xxsc_num);



        RelativeLayout rl_wdkc=view.findViewById(R.id.rl_wdkc);
        RelativeLayout rl_sphc=view.findViewById(R.id.rl_sphc);
        RelativeLayout rl_zbhc=view.findViewById(R.id.rl_zbhc);
        RelativeLayout rl_about=view.findViewById(R.id.rl_about);
        RelativeLayout rl_nangua=view.findViewById(R.id.rl_nangua);
        RelativeLayout rl_kczx=view.findViewById(R.id.rl_kczx);
        RelativeLayout rl_setting=view.findViewById(R.id.rl_setting);
        RelativeLayout rl_qq=view.findViewById(R.id.rl_qq);
        tvNanguaNum=view.findViewById(R.id.tv_nangua_num);

        ImageView img_kefu=view.findViewById(R.id.img_kefu);
        img_kefu.setVisibility(View.GONE);

        rl_wdkc.setOnClickListener(this);
        rl_sphc.setOnClickListener(this);
        rl_zbhc.setOnClickListener(this);

        rl_about.setOnClickListener(this);
        rl_nangua.setOnClickListener(this);
        rl_kczx.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        img_kefu.setOnClickListener(this);
        // These two rows are looked up only to attach the shared listener; nothing else here
        // refers to them.
        view.findViewById(R.id.rl_ygtk).setOnClickListener(this);
        view.findViewById(R.id.rl_jhtk).setOnClickListener(this);
    }

    /**
     * Requests the user's profile and statistics asynchronously; the callbacks update the labels
     * and write name and phone back to the cache.
     */
    private void initUserInfo(){
        // The user id and today's date string from TimeUtil fill the two format slots of the
        // user-info URL, in that order.
        String date=TimeUtil.getDateToString(System.currentTimeMillis());
        Log.i("info","Get_User_Info_URL=="+String.format(Constants.Get_User_Info_URL,userId,date));
        OkHttpUtils.get()
                .url(String.format(Constants.Get_User_Info_URL,userId,date))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Both onError and onResponse call hideProgress, so the indicator shown
                        // here closes on either outcome.
                        showProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info","eee="+e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        // An empty body skips parsing entirely and leaves isLoaded false.
                        boolean isEmpty = StringUtils.isEmpty(response);
                        try {
                            if(!isEmpty){
                                JSONObject jsonObject=new JSONObject(response);
                                // optBoolean yields false when status is missing or not a boolean,
                                // so such a response updates no label but still marks the data
                                // loaded.
                                boolean status=  jsonObject.optBoolean("status");
                                if(status){
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    String nickName=data.optString("name");
                                    String phone=data.optString("phone");
                                    String studyTime=data.optString("studyTime");
                                    String liveCount=data.optString("liveCount");
                                    // rate
                                    String queNum = data.optString("queNum");
                                    String videoTime=data.optString("videoTime");
                                    String pumpkinCount=data.optString("pumpkinCount");
                                    int longDay = data.optInt("longDay");
                                    // Nickname and phone go back into the cache; the phone label
                                    // itself is only refreshed from the cache on the next
                                    // onResume.
                                    VipUserCache.setNickName(mContext,nickName);
                                    VipUserCache.setPhone(mContext,phone);

                                    if(!StringUtils.isEmpty(studyTime)){
                                        // studyTime is parsed as a long and formatted by
                                        // TimeUtil.displayHHMM; an empty value leaves the label
                                        // unchanged.
                                        long studyTimeMillis=Long.parseLong(studyTime);
                                        tvXxscNum.setText(TimeUtil.displayHHMM(studyTimeMillis));
                                    }

                                    if(!StringUtils.isEmpty(liveCount)){
                                        // liveCount is shown as received with the suffix "/场"
                                        // appended.
                                        tvGkzbNum.setText(liveCount+"/场");
                                    }

                                    if(!StringUtils.isEmpty(queNum)){
                                        // queNum is shown as a percentage. Rounding it to 4
                                        // decimals leaves two decimal places after multiplying by
                                        // 100. For example, "0.00734" rounds to 0.0073, and times
                                        // 100 gives 0.73. Because "#.00" prints no integer digit,
                                        // that value formats as ".73", so the below-1 branch adds
                                        // "0" to give "0.73%". A value of "0.5" gives "50.00%".
                                        float complete = Float.parseFloat(queNum);
                                        BigDecimal bg = new BigDecimal(complete);
                                        double rate = bg.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();
                                        DecimalFormat df = new DecimalFormat("#.00");
                                        if (100*rate < 1) {
                                            tvWcdNum.setText("0" + df.format(100*rate) + "%");
                                        } else {
                                            tvWcdNum.setText(df.format(100*rate) + "%");
                                        }
                                    }

                                    if(!StringUtils.isEmpty(videoTime)){
                                        long videoTimeMillis=Long.parseLong(videoTime);
                                        // videoTime is parsed as a long and formatted by
                                        // TimeUtil.displayMM.
                                        tvGkspNum.setText(TimeUtil.displayMM(videoTimeMillis));
                                    }

                                    if(!StringUtils.isEmpty(pumpkinCount)){
                                        tvNanguaNum.setText(String.valueOf(pumpkinCount));
                                    }
                                    // optInt gives 0 when longDay is missing, and negative values
                                    // are clamped, so -3 shows as "0".
                                    tvCountDownTime.setText(String.valueOf(longDay < 0 ? 0 : longDay));
                                }
                                isLoaded=true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Rows that need an account check userId as last read by onCreateView or onResume and show
        // a login-prompt toast when it is empty; the other rows open their screen directly.
        switch (v.getId()){

            case R.id.rl_personalInfo:
                if(!StringUtils.isEmpty(userId)){
                    Intent personalInfoIntent=new Intent(getActivity(), PersonalInfoEditActivity.class);
                    startActivity(personalInfoIntent);
                }else{
                    AppUtils.showToast(mContext,"请先登录");
                }
                break;

            case R.id.tv_signed:
                Intent signIntent  = new Intent(getActivity(), SignedActivity.class);
                startActivity(signIntent );
                break;

            case R.id.tv_noLogin:
                // LoginActivity.start builds and launches its own Intent from the given Context.
                LoginActivity.start(mContext);
                break;

            case R.id.rl_wdkc:
                if(!StringUtils.isEmpty(userId)){
                    Intent intent=new Intent(getActivity(), MyCourseActivity.class);
                    startActivity(intent);
                }else{
                    AppUtils.showToast(mContext,"请先登录");
                }

                break;

            case R.id.rl_sphc:
                Intent downFileIntent=new Intent(getActivity(), DownFileListActivity.class);
                startActivity(downFileIntent);

                break;
            case R.id.rl_zbhc:
                Intent playDownLoadIntent=new Intent(getActivity(), PlayDownLoadActivity.class);
                startActivity(playDownLoadIntent);
                break;

            case R.id.rl_ygtk:
                if(!StringUtils.isEmpty(userId)){
                    Intent purchasedBankIntent=new Intent(getActivity(), PurchasedItemBankActivity.class);
                    startActivity(purchasedBankIntent);
                }else{
                    AppUtils.showToast(mContext,"请先登录");
                }
                break;

            case R.id.rl_jhtk: // 激活题库
                if(!StringUtils.isEmpty(userId)){
                    showJhtkDialog();
                }else{
                    AppUtils.showToast(mContext,"请先登录");
                }
                break;

            case R.id.rl_kczx:
                Intent courseInfoIntent=new Intent(getActivity(), CourseInfoListActivity.class);
                startActivity(courseInfoIntent);
                break;

            case R.id.rl_qq:
                Intent qqGroupIntent=new Intent(getActivity(), QQGroupActivity.class);
                startActivity(qqGroupIntent);
                break;

            case R.id.rl_nangua: // 我的南瓜币
                // TextUtils.isEmpty treats both null and "" as empty, so either value leads to the
                // login-prompt toast.
                if(!TextUtils.isEmpty(userId)){
                    Intent pumpkinIntent=new Intent(getActivity(), PumpkinCountActivity.class);
                    startActivity(pumpkinIntent);
                }else{
                    AppUtils.showToast(mContext,"请先登录");
                }
                break;

            case R.id.rl_setting:

                Intent settingIntent=new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);

                break;

            case R.id.rl_about:

                Intent aboutIntent=new Intent(getActivity(), AboutUsActivity.class);
                startActivity(aboutIntent);

                break;

            case R.id.img_kefu:
                Intent serviceIntent=new Intent(getActivity(), LeYuServiceActivity.class);
                startActivity(serviceIntent);
                break;

            default:
                break;
        }

    }

    /**
     * Only forwards to the base class; reloading is driven by onResume, not by visibility changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void showJhtkDialog() {
        // The dialog uses the Translucent_Dialog style with the inflated code-entry layout;
        // editText is final so the confirm listener can read it.
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_jhtk_layout, null);
        final EditText editText = view.findViewById(R.id.text_jhm);
        TextView cancel = view.findViewById(R.id.jhtk_quit);
        TextView sure = view.findViewById(R.id.jhtk_sure);

        dialog.setContentView(view);
        dialog.show();
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm ignores a code that is blank after trimming and leaves the dialog open. With a
        // code, it starts the request and dismisses at once, before any response arrives.
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String jhm = editText.getText().toString().trim();
                if(!StringUtils.isEmpty(jhm)) {
                    postJHM(jhm);
                    dialog.dismiss();
                }
            }

        });
    }

    private void postJHM(String jhm) {
        // Constants.JHTK is formatted with the entered code, then the cached phone; the user id is
        // not sent.
        String url = String.format(Constants.JHTK, jhm, VipUserCache.getPhone(mContext));
        // Read and connect timeouts are set to 20000 ms for this request.
        OkHttpUtils.get().url(url).build()
                .readTimeOut(20000).connTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        showProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the progress indicator is hidden and no toast
                        // is shown, unlike the response branch.
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("info", "response=  " + response);
                        hideProgress();
                        try {
                            JSONObject  jsonObject = new JSONObject(response);
                            // getBoolean throws when status is missing or not a boolean. The catch
                            // below turns that, and a body that is not JSON, into the failure
                            // toast.
                            boolean status = jsonObject.getBoolean("status");
                            if(status){
                                AppUtils.showToast(mContext, "激活成功");
                                // Success calls refreshTiku, which sends the REFRESH_TIKU
                                // broadcast.
                                refreshTiku();
                            }else{
                                AppUtils.showToast(mContext, "激活成失败");
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(mContext, "激活失败");
                        }
                    }

                });
    }

    private void refreshTiku() {
        // Sends a broadcast carrying only the action Constants.REFRESH_TIKU and no extras, through
        // mContext, to receivers registered for that action.
        Intent intent = new Intent(Constants.REFRESH_TIKU);
        mContext.sendBroadcast(intent);
    }

}
