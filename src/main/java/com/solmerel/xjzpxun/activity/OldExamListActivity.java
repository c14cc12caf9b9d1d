/*
 * Loads the list of past-year exam papers from the server into a grid, and opens
 * ChoiceQuestionActivity for the tapped paper. initView binds the grid to an adapter over the
 * shared examBeanList. initData then requests the list, showing progress while the call runs, and
 * refills the list in place when a successful response arrives.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.GridOldExamAdapter;
import com.solmerel.xjzpxun.bean.ExamBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历年真题列表
 */

public class OldExamListActivity extends ClickBaseActivity{

    private Context mContext;
    /**
     * Shared with the adapter, so it is only changed with clear and addAll, never replaced.
     */
    private List<ExamBean> examBeanList=new ArrayList<ExamBean>();
    private GridOldExamAdapter oldExamAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldexam_layout);
        mContext=this;
        initView();
        // Must follow initView, because the response callback uses oldExamAdapter.
        initData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this,null);
    }

    private void initView(){
        ImageView img_oldExam_back= findViewById(R.id.img_oldExam_back);
        img_oldExam_back.setOnClickListener(this);
        GridView gridViewOldExam= findViewById(R.id.gridView_oldExam);
        oldExamAdapter=new GridOldExamAdapter(mContext,examBeanList);
        gridViewOldExam.setAdapter(oldExamAdapter);
        gridViewOldExam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes examBeanList directly, since the adapter shows this
                // same list.
                ExamBean examBean=examBeanList.get(i);
                if(examBean!=null){
                    Intent intent=new Intent(mContext, ChoiceQuestionActivity.class);
                    // The question count is passed as a String, not an int.
                    intent.putExtra("questionNum",String.valueOf(examBean.getTotalQuestion()));
                    intent.putExtra("knowId",examBean.getParent().getId());
                    intent.putExtra("yearExamId",examBean.getId());
                    // The title is the paper's knowledge code followed by a fixed " 司法考试 真题"
                    // suffix.
                    intent.putExtra("yearExamTitle",examBean.getKnowledgeCode()+" 司法考试 真题");
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        String url=Constants.PastYearList_URL;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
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
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // getBoolean and getJSONArray throw JSONException when a key is missing;
                        // the catch below only prints it.
                        boolean status = obj.getBoolean("status");
                        if (status) {
                            JSONArray array = obj.getJSONArray("data");
                            List<ExamBean> tempList = JSON.parseArray(array.toString(), ExamBean.class);
                            // Cleared whenever status is true, even when the new result is empty;
                            // the adapter is told only when items were added.
                            examBeanList.clear();
                            if (tempList != null && tempList.size() > 0) {
                                examBeanList.addAll(tempList);
                                oldExamAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Runs as soon as the request is handed to OkHttpUtils and does not wait for the response;
        // the notify inside onResponse shows the loaded data.
        oldExamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes the screen.
        int id=view.getId();
        switch (id){
            case R.id.img_oldExam_back:
                finish();
                break;
        }
    }
}
