/*
 * Shows a pull-to-refresh list of free courses fetched over HTTP. onCreate builds the views, shows
 * a progress indicator, then starts a GET request. The response callback parses a JSON envelope
 * and replaces the contents of courseBeanList, which the adapter renders and the item click
 * handler indexes into. A pull-down repeats the same request, and both callback paths end the
 * refresh and hide the progress indicator.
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
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.ptrlayout.OnRefreshListener;
import com.telreno.mylibrary.ptrlayout.PullRefreshLayout;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.FreeCourseAdapter;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeCourseActivity extends ClickBaseActivity{
    private Context mContext;
    private FreeCourseAdapter freeCourseAdapter;
    /**
     * The same list instance is handed to the adapter and read by the item click handler, and the
     * response callback changes it only in place through clear and addAll.
     */
    private List<CourseBean> courseBeanList=new ArrayList<>();
    private PullRefreshLayout ptrLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_course_layout);
        mContext=this;
        // initView must run before initCourseData, because the callback uses ptrLayout and
        // freeCourseAdapter, which initView assigns.
        initView();
        showProgress();
        initCourseData();
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }
    private void initView(){
        ImageView img_freeCourse_back=findViewById(R.id.img_freeCourse_back);
        img_freeCourse_back.setOnClickListener(this);
        ListView listViewCourse=findViewById(R.id.listViewCourse);
        freeCourseAdapter=new FreeCourseAdapter(mContext,courseBeanList);
        listViewCourse.setAdapter(freeCourseAdapter);
        listViewCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position indexes courseBeanList directly, and the selected course's id travels to
               // StudyPackageActivity under the key "parentId".
               final CourseBean videoBean=courseBeanList.get(position);
                Intent intent=new Intent(mContext,StudyPackageActivity.class);
                intent.putExtra("parentId",videoBean.getId());
                startActivity(intent);
            }
        });
        View emptyView=findViewById(R.id.root_empty_layout);
        // With zero courses, for example after a reply whose data array is empty, the list hides
        // itself and root_empty_layout is shown instead.
        listViewCourse.setEmptyView(emptyView);

        ptrLayout=findViewById(R.id.coursePullLayout);
        ptrLayout.setMode(1);
        ptrLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // A pull-down reruns the full request, and a successful reply replaces the rows
                // rather than appending, so repeated refreshes do not duplicate them; pull-up does
                // nothing.
                initCourseData();
            }

            @Override
            public void onPullUpRefresh() {

            }
        });
    }
    private void initCourseData(){
        OkHttpUtils
                .get()
                .url(Constants.CourseFree_List_URL)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Log.i("info","eee="+e.toString());
                        // Ending the refresh and hiding progress on error too keeps the indicators
                        // from staying up when the request fails.
                        ptrLayout.onRefreshComplete();
                        hideProgress();
                    }
                    @Override
                    public void onResponse(String response, int id)
                    {
                        // Done before the empty check so that an empty body still stops both
                        // indicators.
                        ptrLayout.onRefreshComplete();
                        hideProgress();
                        if (StringUtils.isEmpty(response)){
                            return;
                        }
                        try {
                            JSONObject obj=new JSONObject(response);
                            boolean status=obj.optBoolean("status");
                            // When status is false or absent, optBoolean yields false and the
                            // current rows stay as they were.
                            if(status){
                                // getJSONArray throws JSONException if "data" is missing or not an
                                // array; the catch below then leaves the list untouched.
                                JSONArray array=obj.getJSONArray("data");
                                List<CourseBean> videoBeanList=JSON.parseArray(array.toString(),CourseBean.class);
                                // Example: with two rows shown and a reply
                                // {"status":true,"data":[{...}]}, the list is cleared, one
                                // CourseBean is added and the adapter redraws a single row.
                                courseBeanList.clear();
                                if(videoBeanList!=null&&videoBeanList.size()>0){
                                    courseBeanList.addAll(videoBeanList);
                                }
                                freeCourseAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_freeCourse_back:
                finish();
                break;
            default:
                break;
        }
    }
}
