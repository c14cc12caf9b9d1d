/*
 * Lists the second-level categories of one study package, using the package id and name passed in
 * the launching intent. onCreate reads those extras, initView wires the title, list, back button
 * and pull layout, and initData fetches the categories. Each successful response replaces the
 * contents of cateBeanList, which the list adapter was built on, and then notifies the adapter.
 * Pull-down and pull-up both call initData again. Tapping a row opens PlayCourseActivity with that
 * category's id as "parentId".
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.telreno.mylibrary.views.MyListView;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.StudyPackChildListAdapter;
import com.solmerel.xjzpxun.bean.TopCourseCateBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程包
 */
public class StudyPackageChildActivity extends ClickBaseActivity {

    private Context mContext;
    //课程二级
    private List<TopCourseCateBean> cateBeanList = new ArrayList<>();
    /**
     * Null if the launching intent lacks the extra; it is formatted unchanged into the request
     * URL.
     */
    private String studyPackageId;
    private String studyPackageName;
    private StudyPackChildListAdapter childListAdapter;
    /**
     * Kept as a field because both request callbacks in initData must end the refresh state.
     */
    private PullRefreshLayout ptrLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_package_child_layout);
        mContext = this;
        studyPackageId = getIntent().getStringExtra("studyPackageId");
        studyPackageName = getIntent().getStringExtra("studyPackageName");
        // initView must run first, because initData's callbacks use ptrLayout and
        // childListAdapter, which initView creates.
        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_studyPackChild_back = findViewById(R.id.img_studyPackChild_back);
        img_studyPackChild_back.setOnClickListener(this);
        TextView tvStudyPackChildTitle = findViewById(R.id.tv_studyPackChildTitle);
        // When StringUtils.isEmpty reports the name empty, the title keeps the layout's own text.
        if (!StringUtils.isEmpty(studyPackageName)) {
            tvStudyPackChildTitle.setText(studyPackageName);
        }
        MyListView listViewStudyPackChild = findViewById(R.id.listViewStudyPackChild);
        childListAdapter = new StudyPackChildListAdapter(mContext, cateBeanList);
        listViewStudyPackChild.setAdapter(childListAdapter);
        listViewStudyPackChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes cateBeanList directly, since the adapter is built on that
                // list.
                TopCourseCateBean cateBean = cateBeanList.get(i);
                if (cateBean != null) {
                    Intent intent = new Intent(mContext, PlayCourseActivity.class);
                    intent.putExtra("parentId", cateBean.getId());
                    startActivity(intent);
                }
            }
        });
        //刷新和加载更多
        ptrLayout = findViewById(R.id.studyPackChildPullLayout);
        ptrLayout.setMode(3);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // The response replaces the entries, and the shown ones stay until it arrives.
                initData();
            }

            @Override
            public void onPullUpRefresh() {
                // Pull-up fetches the same URL, so it reloads the entries as pull-down does.
                initData();
            }
        });
    }

    private void initData() {
        // Each request shows the progress once, and both onError and onResponse hide it.
        showProgress();
        OkHttpUtils.get().url(String.format(Constants.StudyPackageChild_URL, studyPackageId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                // Ending the refresh on error too means a failed request still leaves the pull
                // state.
                ptrLayout.onRefreshComplete();
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                // Refresh and progress end before parsing, so a body that throws JSONException
                // still leaves the screen idle.
                ptrLayout.onRefreshComplete();
                hideProgress();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("status");
                        // optBoolean gives false for a missing "status", and then the current
                        // entries are left untouched.
                        if (status) {
                            // getJSONArray throws JSONException if "data" is missing or not an
                            // array; the catch below logs it, and since clear has not run yet, the
                            // old entries stay.
                            JSONArray array = obj.getJSONArray("data");
                            List<TopCourseCateBean> courseBeanList = JSON.parseArray(array.toString(), TopCourseCateBean.class);
                            cateBeanList.clear();
                            if (courseBeanList != null && courseBeanList.size() > 0) {
                                cateBeanList.addAll(courseBeanList);
                            }
                            // The adapter is notified even when nothing was added, so a list
                            // cleared by an empty answer is redrawn empty.
                            childListAdapter.notifyDataSetChanged();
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
        // Only the back image is handled; any other clicked view falls through with no effect.
        int id = view.getId();
        switch (id) {
            case R.id.img_studyPackChild_back:
                finish();
                break;
        }
    }
}
