/*
 * Lists the study packages under the parent id passed in the starting intent, and opens a child
 * screen for the package that is tapped. onCreate reads parentId, initView builds the list and the
 * pull layout, and initData is then called; initData is also the handler for both pull directions.
 * Each fetch requests the packages for that parent and ends the refresh animation and the progress
 * indicator on either outcome. On a true status it replaces the shared list that the adapter
 * reads.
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

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.telreno.mylibrary.views.MyListView;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.StudyPackListAdapter;
import com.solmerel.xjzpxun.bean.TopCourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPackageActivity extends ClickBaseActivity {
    private Context mContext;
    private StudyPackListAdapter studyPackListAdapter;
    /**
     * StudyPackListAdapter was given this same instance, so the rows change only when this list is
     * changed and notifyDataSetChanged is called.
     */
    private List<TopCourseBean> topCourseBeanList=new ArrayList<>();
    private PullRefreshLayout ptrLayout;
    /**
     * Inserted into StudyPackage_URL on every fetch. It is null if the caller did not supply
     * parentId.
     */
    private String mParentId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_package_layout);
        mContext = this;

        mParentId=getIntent().getStringExtra("parentId");

        initView();
        initData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_studyPack_back =  findViewById(R.id.img_studyPack_back);
        img_studyPack_back.setOnClickListener(this);

        MyListView listViewStudyPack = findViewById(R.id.listViewStudyPack);
        studyPackListAdapter = new StudyPackListAdapter(mContext, topCourseBeanList);
        listViewStudyPack.setAdapter(studyPackListAdapter);
        listViewStudyPack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the same list the adapter shows, so it gives the tapped
                // package. Its id and name are passed on as studyPackageId and studyPackageName.
                TopCourseBean topCourseBean=topCourseBeanList.get(i);
                if (topCourseBean!=null){
                    Intent intent=new Intent(mContext,StudyPackageChildActivity.class);
                    intent.putExtra("studyPackageId",topCourseBean.getId());
                    intent.putExtra("studyPackageName",topCourseBean.getName());
                    startActivity(intent);
                }
            }
        });
        ptrLayout =  findViewById(R.id.studyPackPullLayout);
        ptrLayout.setMode(0);
        // Both pull directions fetch the same URL with no page argument. Because the response
        // clears the list, a pull-up replaces the rows rather than appending to them.
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                initData();
            }

            @Override
            public void onPullUpRefresh() {
                initData();
            }
        });
    }
    private void initData() {
        // showProgress here pairs with hideProgress in both callbacks, so every pull also shows
        // the progress indicator.
        showProgress();
        String url=String.format(Constants.StudyPackage_URL,mParentId);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                // Both callbacks stop the pull animation first; otherwise the layout would stay in
                // its refreshing state after a failed request.
                ptrLayout.onRefreshComplete();
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                ptrLayout.onRefreshComplete();
                hideProgress();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("status");
                        if (status) {
                            // getJSONArray requires data to be an array. If it is not, the
                            // JSONException jumps past the clear below.
                            JSONArray array = obj.getJSONArray("data");
                            List<TopCourseBean> topBeanList = JSON.parseArray(array.toString(), TopCourseBean.class);
                            // The old rows stay until a successful reply arrives. A false status
                            // or a parse error leaves them in place.
                            topCourseBeanList.clear();
                            // An empty or null parse result still clears the rows, so the screen
                            // then shows an empty list.
                            if (topBeanList != null && topBeanList.size() > 0) {
                                topCourseBeanList.addAll(topBeanList);
                            }
                            studyPackListAdapter.notifyDataSetChanged();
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
        int id = view.getId();
        switch (id) {
            case R.id.img_studyPack_back:
                finish();
                break;
            default:
                break;
        }
    }
}
