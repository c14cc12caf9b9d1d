/*
 * Lists the user's wrong-question groups for one question type in an expandable list, and lets the
 * user switch type from a popup grid. onCreate reads the user id and builds the views, then
 * initMenu fetches the type list, shows the first type's title and loads its groups through
 * loadWrongTestData. Both requests refill lists in place that their adapters were built on:
 * menuBeanList for the grid and testData for the expandable list. oldPosition holds the type
 * picked in the popup and drives the reload in onResume, and isOpenPosition tracks the one
 * expanded group. Tapping a group or child starts ChoiceQuestionActivity with the "wrongQuestion"
 * extra, or LoginActivity when no user id is known on a group tap.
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
import android.widget.RelativeLayout;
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
import com.solmerel.xjzpxun.data.QDataManager;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题集
 */
public class WrongQuestionActivity extends ClickBaseActivity {

    private Context mContext;
    /**
     * Read in onCreate and again in onResume; used in the wrong-question URL and to choose between
     * quiz and login on a group tap.
     */
    private String userId;
    private ImageView imgCwType;
    private TextView tvCwType;
    private PopupWindow popupWindow;
    private GridCSTypeAdapter csTypeAdapter;
    private MyExpandableListViewAdapter expandableListViewAdapter;

    /**
     * Passed to the expandable list adapter. A message whose what is 110 hides the progress, and
     * returning false leaves the message to the Handler's own handleMessage as well.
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
    private View emptyView;
    /**
     * Refilled in place by loadWrongTestData, and indexed by group position in both click
     * listeners.
     */
    private List<TestDataBean> testData = new ArrayList<>();
    /**
     * Index of the single expanded group, or -1 when none is expanded.
     */
    private int isOpenPosition = -1;
    /**
     * Filled by initMenu and shared with the popup grid adapter; its order gives the positions
     * stored in oldPosition.
     */
    private List<TestMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Stays -1 until a type is picked in the popup; the first type that initMenu loads by default
     * does not set it.
     */
    private int oldPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The collection-page layout is reused here; initView sets the title text.
        setContentView(R.layout.activity_mycollection_layout);
        mContext = this;
        userId = VipUserCache.getUserId(mContext);
        // initView must come first, because the menu response writes to tvCwType and the
        // wrong-question response notifies expandableListViewAdapter.
        initView();
        initMenu();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onResume() {
        // Read again, so a user who logged in from here is used by the loads and taps.
        userId = VipUserCache.getUserId(mContext);
        //答完错题之后，自动删除错题集
        QDataManager.deleteQuestion(this);
        //刷新错题集数据
        if (oldPosition >= 0) {
            // Runs only after a popup choice. Before any choice, oldPosition is -1 and nothing
            // reloads here.
            loadWrongTestData(menuBeanList.get(oldPosition).getId());
        }
        super.onResume();
    }

    private void initMenu() {
        menuBeanList.clear();
        // The type list is requested by the user's phone, while the wrong-question list uses
        // userId.
        OkHttpUtils.get().url(String.format(Constants.Course_All_URL, VipUserCache.getPhone(mContext))).build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The progress is hidden here unless a type is found. Then it is left to
                        // the loadWrongTestData request started below.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // optJSONArray gives null for a missing or non-array "data", which
                                // falls through to hiding the progress.
                                JSONArray array = jsonObject.optJSONArray("data");
                                if (array != null) {
                                    List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(), TestMenuBean.class);
                                    if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                                        menuBeanList.addAll(testMenuBeanList);
                                        // Example: a response with three types shows the first
                                        // title and loads its groups, while the grid marks none of
                                        // them selected.
                                        TestMenuBean menu = menuBeanList.get(0);
                                        tvCwType.setText(menu.getTitle());
                                        loadWrongTestData(menuBeanList.get(0).getId());
                                        return;
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Fetches the groups of type menuId for userId and replaces testData with them. An empty body
     * leaves the list unchanged.
     */
    private void loadWrongTestData(String menuId) {
        // Logs the same formatted URL that the request below uses.
        Log.i("info", "url====" + String.format(Constants.WrongQuestionsList_URL, userId, menuId));
        OkHttpUtils.get().url(String.format(Constants.WrongQuestionsList_URL, userId, menuId)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Hidden before parsing, so a JSONException still leaves the screen idle;
                        // the catch hides it a second time.
                        hideProgress();
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray array = jsonObject.optJSONArray("data");
                                // Clearing before the null check means a response without "data"
                                // empties the list, and emptyView then shows.
                                testData.clear();
                                if (array != null) {
                                    List<TestDataBean> testDataList = JSON.parseArray(array.toString(), TestDataBean.class);
                                    testData.addAll(testDataList);
                                }
                                // Notified whether or not entries were added, so the list and the
                                // empty view follow testData.
                                expandableListViewAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        }
                    }
                });
    }

    private void initView() {
        ImageView img_cw_back = findViewById(R.id.img_cw_back);
        img_cw_back.setOnClickListener(this);
        TextView tvCWTitle = findViewById(R.id.tv_CWTitle);
        tvCWTitle.setText("错题集");
        emptyView = findViewById(R.id.tvEmptyText);
        //顶部选择题型
        RelativeLayout rl_CWType = findViewById(R.id.rl_CWType);
        rl_CWType.setOnClickListener(this);
        imgCwType = findViewById(R.id.img_CWType);
        tvCwType = findViewById(R.id.tv_CWType);
        CustomExpandableListView expandable_lv_CW = findViewById(R.id.expandable_lv_CW);
        // The list switches to emptyView whenever its adapter reports no groups.
        expandable_lv_CW.setEmptyView(emptyView);
        // A null indicator hides the platform's expand arrow on each group.
        expandable_lv_CW.setGroupIndicator(null);
        // The adapter is given testData, the handler and the "错题集" string as is.
        expandableListViewAdapter = new MyExpandableListViewAdapter(mContext, testData, "错题集", handler);
        expandable_lv_CW.setAdapter(expandableListViewAdapter);
        expandable_lv_CW.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long l) {
                // Group and child positions index testData and that group's getSonKnowledges
                // directly.
                TestDataBean testDataBean = testData.get(groupPosition);
                TestDataBean.ChildTestData childTestData = testDataBean.getSonKnowledges().get(childPosition);
                Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                intent.putExtra("questionId", childTestData.getId());
                intent.putExtra("questionTitle", childTestData.getTitle());
                intent.putExtra("questionNum", childTestData.getTotalQuestion());
                // The child path sends the child's id, title and total question count, plus the
                // same "wrongQuestion" extra that the group path sends.
                intent.putExtra("wrongQuestion", "wrongQuestion");
                mContext.startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
        expandable_lv_CW.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                TestDataBean testDataBean = testData.get(groupPosition);
                List<TestDataBean.ChildTestData> childList = testDataBean.getSonKnowledges();
                // The count arrives as a string. An empty value makes the tap do nothing, though
                // true is still returned.
                String wrong = testDataBean.getWrongQuestion();
                if (!StringUtils.isEmpty(wrong)) {
                    int totalNum = Integer.parseInt(wrong);
                    // Quiz when the children list is null, or when the count is above zero and the
                    // list is empty; otherwise the group toggles. Example: "3" with no children
                    // starts the quiz, "0" with no children toggles, and a null list starts the
                    // quiz whatever the count.
                    if ((totalNum > 0 && childList != null && childList.size() <= 0) || (childList == null)) {
                        //直接进入考试页面
                        if (!StringUtils.isEmpty(userId)) {
                            // A known user id is needed; after a login through LoginActivity,
                            // onResume reads the new id.
                            Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                            intent.putExtra("questionId", testDataBean.getId());
                            intent.putExtra("questionTitle", testDataBean.getTitle());
                            // Unlike the child path, the count sent here is the group's
                            // wrong-question count.
                            intent.putExtra("questionNum", testDataBean.getWrongQuestion());
                            intent.putExtra("wrongQuestion", "wrongQuestion");
                            mContext.startActivity(intent);
                        } else {
                            LoginActivity.start(mContext);
                        }
                    } else {//列表展开与折叠
                        // Tapping the open group again closes it and clears its selected flag.
                        if (isOpenPosition == groupPosition) {
                            isOpenPosition = -1;
                            expandableListView.collapseGroup(groupPosition);
                            testData.get(groupPosition).setSelected(false);
                        } else {
                            // Opening one group collapses all others and sets the selected flags
                            // so that only the tapped group is selected. Example: with group 1
                            // open among groups 0 to 3, tapping 3 collapses 0, 1 and 2 and selects
                            // only 3.
                            isOpenPosition = groupPosition;
                            int count = expandableListView.getExpandableListAdapter().getGroupCount();
                            for (int i = 0; i < count; i++) {
                                if (groupPosition != i) { // 关闭其他分组
                                    expandableListView.collapseGroup(i);
                                }
                                testData.get(i).setSelected(groupPosition == i);
                            }
                            expandableListView.expandGroup(groupPosition, true);
                            // Scrolls so the opened group comes into view.
                            expandableListView.smoothScrollToPosition(groupPosition);
                        }
                        // Notified after either toggle branch, so the changed selected flags are
                        // redrawn.
                        expandableListViewAdapter.notifyDataSetChanged();
                    }
                }
                // Always true, so the list never expands or collapses a group on its own; only the
                // calls above do.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_cw_back:
                finish();
                break;
            case R.id.rl_CWType:
                // A tap on the type row while the popup shows dismisses it, and onDismiss clears
                // the arrow's selected state.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Set before showing; onDismiss sets it back.
                    imgCwType.setSelected(true);
                    showTypePop(view);
                }
                break;
        }
    }

    private void showTypePop(View view) {
        // The popup and grid are built on the first tap only and reused after that. The grid
        // shares menuBeanList, so types loaded later need no rebuild.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_cs_type_layout, null);
            // Match-parent size with a translucent background covers the screen. Being focusable
            // and touchable outside, it is dismissed by a tap outside its content.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    imgCwType.setSelected(false);
                }
            });

            GridView gridView_CSType = contentView.findViewById(R.id.gridView_CSType);
            csTypeAdapter = new GridCSTypeAdapter(mContext, menuBeanList);
            gridView_CSType.setAdapter(csTypeAdapter);
            gridView_CSType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking the current type again loads nothing and only closes the popup.
                    if (oldPosition != i) {
                        TestMenuBean menu = menuBeanList.get(i);
                        tvCwType.setText(menu.getTitle());
                        menuBeanList.get(i).setSelected(true);
                        //判断之前是否选中,执行相应操作
                        if (oldPosition >= 0) {
                            menuBeanList.get(oldPosition).setSelected(false);
                        }
                        csTypeAdapter.notifyDataSetChanged();
                        //加载数据
                        loadWrongTestData(menuBeanList.get(i).getId());
                        // Updated after the load starts, so onResume later reloads this type.
                        oldPosition = i;
                    }
                    // Dismissing also fires onDismiss, which clears the arrow image's selected
                    // state.
                    popupWindow.dismiss();
                }
            });
        }
        // Shown below the tapped type row on each call, whether the popup was just built or
        // reused.
        popupWindow.showAsDropDown(view);
    }
}
