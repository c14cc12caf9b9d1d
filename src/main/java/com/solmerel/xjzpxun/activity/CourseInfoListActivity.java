/*
 * Lists course information items fetched page by page from the server, with pull-down to reload
 * and pull-up to load more, and opens a detail screen for a tapped item. onCreate builds the list,
 * adapter and pull layout in initView, shows a progress indicator and requests page 1 through
 * initInfoList. Each response ends the refresh state and hides the progress, then parses the JSON
 * and either replaces (page 1) or extends infoList before notifying the adapter. infoList and
 * currentPage are the state shared by the request callback, the refresh listener and the click
 * handler.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.CourseInfoAdapter;
import com.solmerel.xjzpxun.bean.CourseInfoBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfoListActivity extends ClickBaseActivity {

    @Bind(R.id.img_place)
    ImageView imgPlace;
    private CourseInfoAdapter infoAdapter;
    /**
     * The same list is handed to the adapter and indexed by the click handler with the clicked row
     * position; it is only changed inside onResponse, on the main thread.
     */
    private List<CourseInfoBean> infoList = new ArrayList<>();
    private Context mContext;
    /**
     * Only changes when a page's response holds a content array, so it always names the last page
     * that loaded.
     */
    private int currentPage = 1;
    private PullRefreshLayout ptrLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_infolist_layout);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        // The progress shown here is hidden by both onError and onResponse of the first request.
        showProgress();
        initInfoList(1);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        setPlace(imgPlace);
        ImageView img_cInfo_back = findViewById(R.id.img_cInfo_back);
        img_cInfo_back.setOnClickListener(this);
        ListView lvInfoList = findViewById(R.id.lvInfoList);
        infoAdapter = new CourseInfoAdapter(infoList,mContext);
        lvInfoList.setAdapter(infoAdapter);
        lvInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the item's title and url as extras; an item that is null
                // opens nothing.
                CourseInfoBean infoBean = infoList.get(position);
                if (infoBean != null) {
                    String url = infoBean.getUrl();
                    Intent intent = new Intent(mContext,CourseInfoDetailActivity.class);
                    intent.putExtra("title",infoBean.getTitle());
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
            }
        });
        View emptyView = findViewById(R.id.root_empty_layout);
        // ListView shows this view in place of the rows whenever the adapter reports no items.
        lvInfoList.setEmptyView(emptyView);
        ptrLayout = findViewById(R.id.infoListPullLayout);
        ptrLayout.setMode(3);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Page 1 is asked for again. Its successful response replaces the old content
                // instead of adding to it; until then the rows shown stay.
                initInfoList(1);
            }

            @Override
            public void onPullUpRefresh() {
                // Each pull-up asks for the page after the last one loaded, so a failed page is
                // asked for again.
                initInfoList(currentPage + 1);
            }
        });
    }

    private void initInfoList(final int page) {
        // page fills the format in Get_CourseInfo_URL and becomes currentPage once it has loaded.
        // The first pull-up after opening requests page 2.
        OkHttpUtils.get().url(String.format(Constants.Get_CourseInfo_URL,page)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ptrLayout.onRefreshComplete();
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                ptrLayout.onRefreshComplete();
                hideProgress();
                // The expected shape is {"status":true,"data":{"content":[...]}}. A false status
                // or a missing content array changes nothing, and a missing data object throws a
                // JSONException that is caught below.
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            JSONObject jsonObject = obj.getJSONObject("data");
                            JSONArray array = jsonObject.optJSONArray("content");
                            if (array != null) {
                                currentPage = page;
                                // After pages 1 and 2 of ten items each, infoList holds 20 and
                                // currentPage is 2; a pull-down that loads page 1 clears the list
                                // to those ten and sets currentPage back to 1.
                                if (page == 1) {
                                    infoList.clear();
                                }
                                // fastjson maps each element of the content array to a
                                // CourseInfoBean by field name.
                                List<CourseInfoBean> infoBeanList = JSON.parseArray(array.toString(),CourseInfoBean.class);
                                if (infoBeanList != null && infoBeanList.size() > 0) {
                                    infoList.addAll(infoBeanList);
                                }
                                // The adapter is notified even when the page brings no items, so a
                                // list cleared for page 1 is redrawn.
                                infoAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is routed here; list taps go through the item click listener set in
        // initView.
        int id = view.getId();
        switch (id) {
            case R.id.img_cInfo_back:
                finish();
                break;
        }
    }
}
