/*
 * Lets the user enter or edit a shipping address and sends it to the server with a GET request.
 * onCreate reads the signed-in user's id and an optional DeliveryBean extra, and initView fills
 * the form from that bean when it is present. Tapping the region row opens a province-and-city
 * picker, and the choice is written into the region text view. Tapping save checks the four fields
 * and builds the request URL only if all of them pass. A reply with a true status closes the
 * screen, and any other outcome leaves the form as it was.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.DeliveryBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingAddressActivity extends ClickBaseActivity {
    private Context mContext;
    /**
     * Passed by the caller under the key deliveryBean. When it is null the form starts empty;
     * otherwise its four values fill the fields.
     */
    private DeliveryBean deliveryBean;
    private EditText etSaName, etSaPhone, etSaDeliveryAddress;
    /**
     * Shows the chosen region and is also read back as the uploaded location, so whatever text is
     * set here is what gets sent.
     */
    private TextView tvSaSetLocal;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_add_layout);
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        deliveryBean = (DeliveryBean) getIntent().getSerializableExtra("deliveryBean");
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_shippingAdd_back = findViewById(R.id.img_shippingAdd_back);
        img_shippingAdd_back.setOnClickListener(this);
        etSaName = findViewById(R.id.et_sa_name);
        etSaPhone = findViewById(R.id.et_sa_phone);
        RelativeLayout rlSaLocal = findViewById(R.id.rl_sa_local);
        rlSaLocal.setOnClickListener(this);
        tvSaSetLocal = findViewById(R.id.tv_sa_setLocal);
        etSaDeliveryAddress = findViewById(R.id.et_sa_deliveryAddress);
        TextView img_sa_save = findViewById(R.id.img_sa_save);
        img_sa_save.setOnClickListener(this);
        if (deliveryBean != null) {
            etSaName.setText(deliveryBean.getConsignee());
            etSaPhone.setText(deliveryBean.getPhone());
            tvSaSetLocal.setText(deliveryBean.getLocation());
            etSaDeliveryAddress.setText(deliveryBean.getDeliveryAddress());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_shippingAdd_back:
                finish();
                break;
            case R.id.rl_sa_local:
                // The picker path and the save path both close the soft keyboard before anything
                // else appears, using etSaName only to reach the window.
                AppUtils.closeSoftKeyboard(mContext, etSaName);
                showLocalAddress();
                break;
            case R.id.img_sa_save:
                AppUtils.closeSoftKeyboard(mContext, etSaName);
                upLoadDeliveryAddress();
                break;
            default:
                break;
        }
    }

    private void showLocalAddress() {
        // Shows only province and city wheels, with no wrap-around and seven visible rows,
        // starting on the preset province and district given below.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(16)
                .titleTextColor("#333333")
                .backgroundPop(0xa0000000)
                .province("北京市")
                .city("昌平区")
                .textColor(Color.parseColor("#333333"))
                .provinceCyclic(false)
                .onlyShowProvinceAndCity(true)
                .cityCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();
        cityPicker.show();

//监听选择点
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            // Joins the first two picked values with two spaces, so province A and city B become
            // "A  B". That exact text is later URL-encoded as the location parameter.
            @Override
            public void onSelected(String... citySelected) {
                //返回结果
                //citySelected[0]、[1]分别代表省（直辖市）、城市
                tvSaSetLocal.setText(citySelected[0] + "  " + citySelected[1]);
            }

            // Cancelling only shows a toast, and the region text keeps its previous value.
            @Override
            public void onCancel() {
                Toast.makeText(ShippingAddressActivity.this, "已取消", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void upLoadDeliveryAddress() {
        String consignee = etSaName.getText().toString();
        String phone = etSaPhone.getText().toString();
        String location = tvSaSetLocal.getText().toString();
        String deliveryAddress = etSaDeliveryAddress.getText().toString();
        // The checks run in the order consignee, phone, region, detailed address and stop at the
        // first failure, so only one message appears at a time.
        if (TextUtils.isEmpty(consignee)) {
            AppUtils.showToast(mContext, "请填写收货人");
            return;
        }
        // When isPhone returns false the method ends here, with no request and no message from
        // this code.
        if (AppUtils.isPhone(mContext, phone)) {
            if (TextUtils.isEmpty(location)) {
                AppUtils.showToast(mContext, "请选择所在地区");
                return;
            }
            if (TextUtils.isEmpty(deliveryAddress)) {
                AppUtils.showToast(mContext, "请填写收货地址");
                return;
            }
            // The placeholders are filled in the order userId, consignee, phone, location,
            // address. The three free-text values go through Uri.encode so spaces and Chinese
            // characters fit in the query; the phone is inserted as typed.
            String url = String.format(Constants.Update_ShippingAdd_URL, userId, Uri.encode(consignee), phone,
                    Uri.encode(location), Uri.encode(deliveryAddress));
            OkHttpUtils.get().url(url).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network error is only logged. The form stays open, so tapping save
                            // again resends the request.
                            Log.i("info", "eee=" + e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("info", "Set_PW_URL==" + response);
                            if (!StringUtils.isEmpty(response)) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // getBoolean throws if status is missing or is not a boolean.
                                    // The catch below prints the trace, and the screen stays open
                                    // with no message.
                                    boolean status = obj.getBoolean("status");
                                    if (status) {
                                        AppUtils.showToast(mContext, "修改成功");
                                        // The screen closes only on success, which returns the
                                        // user to the previous screen.
                                        finish();
                                    } else {
                                        AppUtils.showToast(mContext, "修改失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

        }

    }
}
