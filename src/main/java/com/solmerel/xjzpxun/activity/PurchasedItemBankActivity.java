/*
 * Lists the question banks the current user has bought. onCreate binds the annotated views;
 * initView then sets up an empty adapter with the empty-state text showing and starts loadData.
 * loadData requests the list using the cached phone number. On success, bindData either keeps the
 * empty state or parses the array into PurchasedItemBank beans, replaces the adapter's list and
 * refreshes it. A failed request or a false status shows a toast.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.PurchasedItemBankAdapter;
import com.solmerel.xjzpxun.bean.PurchasedItemBank;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已购项目题库
 */

public class PurchasedItemBankActivity extends ClickBaseActivity {
    private Context mContext;
    @Bind(R.id.list_purchased)
    ListView listView;
    @Bind(R.id.text_no_purchased)
    TextView emptyText;
    @Bind(R.id.img_place)
    ImageView imgPlace;
    /**
     * Created once in initView with an empty list and then reused; later results replace its
     * contents through resetList instead of creating a new adapter.
     */
    private PurchasedItemBankAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_item_bank);
        // Must run before initView, which reads listView, emptyText and imgPlace.
        ButterKnife.bind(this);
        mContext = this;
        initView();

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }


    private void initView() {

        setPlace(imgPlace);

        findViewById(R.id.purchased_back).setOnClickListener(this);
        // Starts in the empty state, so no list appears until data arrives.
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        List<PurchasedItemBank> list=new ArrayList<>();
        adapter=new PurchasedItemBankAdapter(mContext,list);
        listView.setAdapter(adapter);
        loadData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.purchased_back:
                finish();
                break;
        }
    }


    private void loadData() {
        String userPhone = VipUserCache.getPhone(mContext);
        // The URL template takes only the user's phone number.
        String url = String.format(Constants.Purchased_Item_Bank, userPhone);

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                // The spinner appears when the request starts and is hidden in both onError and
                // onResponse.
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                AppUtils.showToast(mContext, "数据获取失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                try {
                    JSONObject obj = new JSONObject(response);
                    // getBoolean and getJSONArray throw when a key is missing or has the wrong
                    // type; the broad catch below absorbs that, so such a response shows no toast
                    // and keeps the current list.
                    boolean status = obj.getBoolean("status");
                    if (status) {
                        JSONArray jsonAry = obj.getJSONArray("data");
                        bindData(jsonAry);
                    }else {
                        AppUtils.showToast(mContext, "数据获取失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void bindData(JSONArray jsonAry) {
        // A null or empty array shows the empty text instead of the list; for example, a data
        // value of [] hides the list.
        if(jsonAry==null||jsonAry.length()==0){
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // fastjson maps each array element to a PurchasedItemBank by matching field names.
            List<PurchasedItemBank> list = JSON.parseArray(jsonAry.toString(), PurchasedItemBank.class);
            adapter.resetList(list);
            adapter.notifyDataSetChanged();
        }
    }
}
