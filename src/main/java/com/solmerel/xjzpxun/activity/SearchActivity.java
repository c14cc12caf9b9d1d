/*
 * Shows search results for the text passed in the "etText" extra. onCreate builds the views first,
 * so the adapter, list and refresh layout exist before initSearchData sends the request, and the
 * same request runs again on each pull-down. The response callback refills courseBeanList, the
 * list the adapter was built on, and notifies the adapter. Tapping a row opens
 * StudyPackageChildActivity for that result. The search text is kept in etText and reused
 * unchanged for every refresh.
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

public class SearchActivity extends ClickBaseActivity {

    private Context mContext;
    private StudyPackListAdapter searchCourseAdapter;
    /**
     * Shared with searchCourseAdapter; it is changed in place and never replaced, so the adapter
     * keeps reading the same list.
     */
    private List<TopCourseBean> courseBeanList = new ArrayList<>();
    private String etText;
    private PullRefreshLayout ptrLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_layout);
        mContext = this;
        // Null when the extra is absent; the title then keeps its layout text.
        etText = getIntent().getStringExtra("etText");
        initView();
        initSearchData(etText);
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initView() {
        ImageView img_search_back = findViewById(R.id.img_search_back);
        img_search_back.setOnClickListener(this);

        TextView tv_searchTitle = findViewById(R.id.tv_searchTitle);
        if (!StringUtils.isEmpty(etText)){
            tv_searchTitle.setText(etText);
        }

        MyListView listViewCourse = findViewById(R.id.listViewSearch);
        searchCourseAdapter = new StudyPackListAdapter(mContext,courseBeanList);
        listViewCourse.setAdapter(searchCourseAdapter);
        listViewCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {

                // The position indexes courseBeanList directly, because the adapter was built on
                // that same list.
                TopCourseBean videoBean = courseBeanList.get(position);
                if (videoBean != null){
                    Intent intent =  new Intent(mContext,StudyPackageChildActivity.class);
                    // The result's id and name are passed on as the "studyPackageId" and
                    // "studyPackageName" extras.
                    intent.putExtra("studyPackageId",videoBean.getId());
                    intent.putExtra("studyPackageName",videoBean.getName());
                    startActivity(intent);
                }
            }
        });
        View emptyView = findViewById(R.id.root_empty_layout);
        // While the adapter holds no rows the list shows root_empty_layout instead, for example
        // before the first response or after an empty result.
        listViewCourse.setEmptyView(emptyView);

        ptrLayout = findViewById(R.id.searchPullLayout);
        ptrLayout.setMode(1);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                initSearchData(etText);
            }

            @Override
            public void onPullUpRefresh() {

            }
        });
    }

    private void initSearchData(String etText) {
        // Both etText and 0 are formatted into Constants.Search_NewURL, so each pull-down repeats
        // the identical query.
        OkHttpUtils.get()
                .url(String.format(Constants.Search_NewURL,etText,0)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info","eee="+e.toString());
                // Stops the pull indicator on failure as well, so a failed refresh does not leave
                // it spinning; the current results stay on screen.
                ptrLayout.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                // Runs before parsing, so the indicator stops even when the body is empty, status
                // is false or the JSON is malformed; in each of those cases the list keeps its
                // previous rows.
                ptrLayout.onRefreshComplete();
                if (!StringUtils.isEmpty(response)){
                    try {
                        JSONObject obj = new JSONObject(response);
                        boolean status = obj.optBoolean("status");
                        if (status){
                            // getJSONArray throws when "data" is missing, which ends in the catch
                            // and leaves the list untouched.
                            JSONArray array = obj.getJSONArray("data");
                            // fastjson maps each array element onto a TopCourseBean.
                            List<TopCourseBean> studyPackBeanList = JSON.parseArray(array.toString(), TopCourseBean.class);
                            // The list is cleared first, so an empty "data" array empties it and
                            // the empty view appears.
                            courseBeanList.clear();
                            if (studyPackBeanList != null && studyPackBeanList.size() > 0){
                                courseBeanList.addAll(studyPackBeanList);
                            }
                            searchCourseAdapter.notifyDataSetChanged();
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
        switch (view.getId()){
            case R.id.img_search_back:
                finish();
                break;
            default:
                break;
        }
    }
}
