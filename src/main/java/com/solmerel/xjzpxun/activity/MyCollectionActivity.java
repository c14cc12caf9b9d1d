/*
 * Shows the user's collected questions one course at a time. initMenu fetches the course list,
 * marks the first course as selected and loads its collection. The popup grid switches to another
 * course and reloads. Results go into testData, which the expandable list adapter displays.
 * Clicking a child, or a group with no children, opens ChoiceQuestionActivity in collection mode.
 * menuPosition remembers the chosen course, so onRestart reloads that course after returning.
 * Every request path ends in hideProgress, and the adapter can also hide the progress through
 * handler message 110.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.GridCSTypeAdapter;
import com.solmerel.xjzpxun.adapter.MyExpandableListViewAdapter;
import com.solmerel.xjzpxun.bean.TestDataBean;
import com.solmerel.xjzpxun.bean.TestMenuBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：按科目列出收藏试题所在的知识点，点击进入收藏的试题
 */
public class MyCollectionActivity extends ClickBaseActivity {

    private Context mContext;
    private String userId;
    private TextView tvCwType;
    private ImageView imgCwType;
    private PopupWindow popupWindow;
    private GridCSTypeAdapter csTypeAdapter;
    private MyExpandableListViewAdapter expandableListViewAdapter;
    /**
     * The adapter is built with this same list object, so loadCollectionData refills it in place
     * with clear and addAll before notifyDataSetChanged.
     */
    private List<TestDataBean> testData = new ArrayList<>();
    private List<TestMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Index in menuBeanList of the selected course. It starts at 0 to match initMenu selecting the
     * first course.
     */
    private int menuPosition = 0;
    /**
     * This handler is passed to the adapter; a message with what 110 hides the progress indicator.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 110) {
                hideProgress();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection_layout);
        mContext = this;
        // Read once here and used in every collection URL.
        userId = VipUserCache.getUserId(mContext);
        initView();
        initMenu();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //取消收藏后刷新
        if (!menuBeanList.isEmpty()) {
            loadCollectionData(menuBeanList.get(menuPosition).getId());
        }
    }

    private void initView() {
        ImageView img_cw_back = (ImageView) findViewById(R.id.img_cw_back);
        img_cw_back.setOnClickListener(this);
        TextView tvCWTitle = (TextView) findViewById(R.id.tv_CWTitle);
        tvCWTitle.setText("我的收藏");
        findViewById(R.id.rl_CWType).setOnClickListener(this);
        imgCwType = (ImageView) findViewById(R.id.img_CWType);
        tvCwType = (TextView) findViewById(R.id.tv_CWType);
        CustomExpandableListView expandableListView = (CustomExpandableListView) findViewById(R.id.expandable_lv_CW);
        expandableListView.setEmptyView(findViewById(R.id.tvEmptyText));
        // A null indicator removes the list's default group arrow.
        expandableListView.setGroupIndicator(null);
        expandableListViewAdapter = new MyExpandableListViewAdapter(mContext, testData,
                getIntent().getStringExtra("csType"), handler);
        expandableListView.setAdapter(expandableListViewAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long l) {
                // Child clicks return true, so the list does no further handling of the click.
                TestDataBean.ChildTestData child = testData.get(groupPosition).getSonKnowledges().get(childPosition);
                openCollection(child.getId(), child.getTitle(), child.getTotalQuestion());
                return true;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long l) {
                TestDataBean testDataBean = testData.get(groupPosition);
                List<TestDataBean.ChildTestData> childList = testDataBean.getSonKnowledges();
                // A group without sub-knowledge-points opens its questions directly. Otherwise
                // returning false lets the list expand or collapse the group.
                if (childList == null || childList.isEmpty()) {
                    openCollection(testDataBean.getId(), testDataBean.getTitle(), testDataBean.getTotalQuestion());
                    return true;
                }
                return false;
            }
        });
    }

    private void openCollection(String knowledgeId, String title, String num) {
        Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
        // The "collection" extra puts ChoiceQuestionActivity in collection mode; the knowledge
        // point id, title and question count go under the question keys.
        intent.putExtra("collection", "collection");
        intent.putExtra("questionId", knowledgeId);
        intent.putExtra("questionTitle", title);
        intent.putExtra("questionNum", num);
        startActivity(intent);
    }

    private void initMenu() {
        showProgress();
        // The course list URL is built from the cached phone number.
        OkHttpUtils.get().url(String.format(Constants.Course_All_URL, VipUserCache.getPhone(mContext))).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the course list stays empty. The popup grid then has no
                        // entries, and onRestart skips the reload.
                        Log.i("info", "eee=" + e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONArray array = new JSONObject(response).optJSONArray("data");
                            // When courses exist, the progress stays visible until
                            // loadCollectionData finishes. When "data" is missing or empty, it is
                            // hidden here.
                            if (array != null && array.length() > 0) {
                                // Appends to the list; initMenu runs once, from onCreate.
                                menuBeanList.addAll(JSON.parseArray(array.toString(), TestMenuBean.class));
                                menuBeanList.get(0).setSelected(true);
                                tvCwType.setText(menuBeanList.get(0).getTitle());
                                loadCollectionData(menuBeanList.get(0).getId());
                            } else {
                                hideProgress();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                });
    }

    private void loadCollectionData(String courseId) {
        // The collection URL is formatted with the cached user id and the chosen course id.
        OkHttpUtils.get().url(String.format(Constants.GetCollection_URL, userId, courseId)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The progress is hidden before parsing, so a parse failure still clears
                        // it.
                        hideProgress();
                        try {
                            JSONArray array = new JSONObject(response).optJSONArray("data");
                            // Clearing before parsing makes a reply without "data" show the empty
                            // view rather than the previous course. A reply that is not a JSON
                            // object throws before this line and leaves the old entries shown.
                            testData.clear();
                            if (array != null) {
                                testData.addAll(JSON.parseArray(array.toString(), TestDataBean.class));
                            }
                            expandableListViewAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_cw_back:
                finish();
                break;
            case R.id.rl_CWType:
                // Tapping the course row toggles the popup.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // The arrow stays selected while the popup is open; the dismiss listener
                    // clears it.
                    imgCwType.setSelected(true);
                    showTypePop(view);
                }
                break;
        }
    }

    private void showTypePop(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_cs_type_layout, null);
        // A new full-screen, focusable popup and a new grid adapter are built on every open, each
        // over the same menuBeanList.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgCwType.setSelected(false);
            }
        });
        GridView gridView_CSType = (GridView) contentView.findViewById(R.id.gridView_CSType);
        csTypeAdapter = new GridCSTypeAdapter(mContext, menuBeanList);
        gridView_CSType.setAdapter(csTypeAdapter);
        gridView_CSType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                // Example: from course 0 to course 2, course 0 is unmarked, course 2 is marked,
                // and menuPosition becomes 2 before loading, so a later onRestart reloads course
                // 2.
                menuBeanList.get(menuPosition).setSelected(false);
                menuBeanList.get(i).setSelected(true);
                menuPosition = i;
                tvCwType.setText(menuBeanList.get(i).getTitle());
                // loadCollectionData does not show the progress itself, so every caller that wants
                // it shows it first.
                showProgress();
                loadCollectionData(menuBeanList.get(i).getId());
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(view);
    }
}
