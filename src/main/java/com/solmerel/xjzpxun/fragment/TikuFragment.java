/*
 * Builds a question-bank screen with five parts: a sliding menu of course menus fetched from the
 * server, five shortcut tiles, a summary of right and wrong counts with accuracy, and an
 * expandable list of knowledge groups. getMenuList loads the menus and picks the selected index
 * from preferences or from the fragment arguments. It then calls loadTestData, which fills the
 * summary views and refills testData, the list read by the expandable list adapter. Tiles, groups
 * and children start question activities when a user id is cached, and open login otherwise. A
 * practice session started from a group returns its right and wrong counts to onActivityResult,
 * which adds them to that group and to the summary, and a REFRESH_TIKU broadcast reloads the menus
 * without the choice dialog.
 */
package com.solmerel.xjzpxun.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.recycler.MyAdapter;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;
import com.telreno.mylibrary.views.recycler.MyViewHolder;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.ChoiceQuestionActivity;
import com.solmerel.xjzpxun.activity.EveryDayOneQActivity;
import com.solmerel.xjzpxun.activity.LoginActivity;
import com.solmerel.xjzpxun.activity.MyCollectionActivity;
import com.solmerel.xjzpxun.activity.OldExamListActivity;
import com.solmerel.xjzpxun.activity.PayOrderActivity;
import com.solmerel.xjzpxun.activity.UserAgreementActivity;
import com.solmerel.xjzpxun.activity.WrongQuestionActivity;
import com.solmerel.xjzpxun.adapter.MenuChoiceAdapter;
import com.solmerel.xjzpxun.adapter.MyExpandableListViewAdapter;
import com.solmerel.xjzpxun.bean.TestDataBean;
import com.solmerel.xjzpxun.bean.TestMenuBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.entity.WXOrder;
import com.solmerel.xjzpxun.utils.PreferencesUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.CustomExpandableListView;
import com.solmerel.xjzpxun.view.SlidingMenu;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TikuFragment extends BaseFragment implements View.OnClickListener {
    private TextView topTitleTv;
    private SlidingMenu slidingMenu;
    private FrameLayout fCeshiImg;
    /**
     * Index into menuList of the selected menu. The menu adapter writes it to preferences on every
     * bind, and getMenuList reads it back, so it survives restarts.
     */
    private int menuPosition = 0;
    private MyAdapter<TestMenuBean> menuAdapter;
    private List<TestMenuBean> menuList = new ArrayList<>();
    /**
     * Tile labels in display order, each mapped to its icon. convert looks the icon up by label,
     * so a label added to the list without a map entry would fail when the null Integer is
     * unboxed.
     */
    private List<String> classifyList = new ArrayList<>();
    private HashMap<String, Integer> classifyMap = new HashMap<>();
    /**
     * loadTestData clears and refills this same list and then notifies the adapter that received
     * it in initView, so this field must not be reassigned.
     */
    private List<TestDataBean> testData = new ArrayList<>();
    private MyExpandableListViewAdapter expandableListViewAdapter;
    /**
     * Id of the selected menu, sent as the "menuId" extra to ChoiceQuestionActivity from group and
     * child clicks.
     */
    private String mMenuId;
    /**
     * Position of the one group that is expanded, or -1 when none is, so that a second tap on it
     * collapses it.
     */
    private int isOpenPosition = -1;
    List<String> mPermissionList = new ArrayList<>();
    String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private RelativeLayout rlParentZQL;
    private Context mContext;
    private Activity mActivity;
    private TextView tvZql, tvCorrectNum, tvWrongNum, tvTotalSubjectNum;
    private String userId;
    /**
     * Menu id read from the fragment arguments. When it matches a fetched menu, that menu is
     * selected instead of the saved position.
     */
    private String jumpMenuId;
    /**
     * Selected menu object, read by isNeedBy and createOrder. It is set in getMenuList, on a
     * sliding-menu click and on confirming the choice dialog, so it stays null until menus have
     * loaded.
     */
    private TestMenuBean choiceMenu;
    /**
     * Result of the most recent isNeedBy call.
     */
    private boolean selectedMenuNeedBuy;


    /**
     * Runs before onCreateView. It keeps the context for the network callbacks and dialogs, and it
     * shows the agreement dialog until VipUserCache records that the user agreed.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        if (!VipUserCache.getAgreeXY(mContext)) {
            defaultDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before getMenuList because the response callbacks use menuAdapter,
        // topTitleTv and the summary views. getArguments is read without a null check, so the
        // fragment has to be created with an arguments bundle, even one without "menuId".
        View view = inflater.inflate(R.layout.f_tiku, null);
        userId = VipUserCache.getUserId(mContext);
        initView(view);
        jumpMenuId = getArguments().getString("menuId");
        getMenuList(0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.REFRESH_TIKU);
        // The receiver registered here is unregistered in onDestroy. While it is registered, each
        // REFRESH_TIKU broadcast reloads the menus.
        mContext.registerReceiver(receiver, intentFilter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userId is re-read only while it is empty, so a user id cached while another screen was
        // in front is picked up on return, and a value already set is kept.
        if (TextUtils.isEmpty(userId)) {
            userId = VipUserCache.getUserId(mContext);
        }
    }

    private void initView(View view) {
        ImageView menuImg = view.findViewById(R.id.f_ceshi_menu_img);
        menuImg.setOnClickListener(this);
        topTitleTv = view.findViewById(R.id.f_ceshi_top_title_tv);
        fCeshiImg = view.findViewById(R.id.fl_start_test);
        rlParentZQL = view.findViewById(R.id.rl_parentZQL);
        tvZql = view.findViewById(R.id.tv_zql);
        tvCorrectNum = view.findViewById(R.id.tv_correctNum);
        tvWrongNum = view.findViewById(R.id.tv_wrongNum);
        tvTotalSubjectNum = view.findViewById(R.id.tv_totalSubjectNum);
        ImageView beginImg = view.findViewById(R.id.f_ceshi_img);
        beginImg.setOnClickListener(this);
        slidingMenu = view.findViewById(R.id.f_cs_sm);
        // Returning true consumes touches that reach the sliding menu's own listener, so the
        // view's onTouchEvent never runs for them. The menu opens and closes through toggle()
        // calls from the menu icon and from menu item clicks.
        slidingMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        MyRecyclerView menuRecycler = view.findViewById(R.id.layout_menu_recycler);
        // Highlights the row whose position equals menuPosition. Every bind also saves
        // menuPosition, so the stored value follows whichever selection was last rendered.
        menuAdapter = new MyAdapter<TestMenuBean>(mContext, R.layout.item_layout_menu, menuList) {
            @Override
            public void convert(MyViewHolder holder, TestMenuBean menuBean, int position) {
                TextView tv = holder.getView(R.id.item_layout_menu_tv);
                String name = menuBean.getTitle();
                tv.setText(name);
                tv.setSelected(menuPosition == position);
                PreferencesUtil.setMenuPosition(mContext, "menuPosition", menuPosition);
            }
        };
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // choiceMenu is updated together with the position so that isNeedBy and
                // createOrder use the menu just tapped. selectMenu(true) then closes the sliding
                // menu and reloads the data.
                menuPosition = position;
                choiceMenu = menuList.get(menuPosition);
                selectMenu(true);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // These labels are also compared in the tile click handler and sent as the "csType" extra,
        // so a changed label must be changed in the matching branch too.
        classifyList.add("历年真题");
        classifyMap.put("历年真题", R.drawable.ic_lnzt);
        classifyList.add("智能练习");
        classifyMap.put("智能练习", R.drawable.ic_znlx);
        classifyList.add("错题集");
        classifyMap.put("错题集", R.drawable.ic_ctj);
        classifyList.add("我的收藏");
        classifyMap.put("我的收藏", R.drawable.ic_wdshc);
        classifyList.add("每日一题");
        classifyMap.put("每日一题", R.drawable.ic_mryt);
        MyRecyclerView myRecyclerView = view.findViewById(R.id.f_ceshi_classify_recycler);
        //设置管理器
        myRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        MyAdapter<String> myAdapter = new MyAdapter<String>(mContext, R.layout.item_f_cs_classify, classifyList) {
            @Override
            public void convert(MyViewHolder holder, final String s) {
                holder.setText(R.id.item_f_cs_classify_tv, s);
                ImageView img = holder.getView(R.id.item_f_cs_classify_img);
                img.setImageResource(classifyMap.get(s));
                LinearLayout ll_f_cs = holder.getView(R.id.ll_f_cs);
                ll_f_cs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Every tile needs a cached user id, and without one the tap opens
                            // login instead.
                            if (!StringUtils.isEmpty(userId)) {
                                if ("历年真题".equals(s)) {
                                    Intent intent = new Intent(getActivity(), OldExamListActivity.class);
                                    startActivity(intent);
                                } else if ("智能练习".equals(s)) {
                                    // Smart practice needs the menus loaded so it can pass the
                                    // selected menu's id, and before they arrive the tap does
                                    // nothing.
                                    if (menuList != null && menuList.size() > 0) {
                                        Intent intent = new Intent(getActivity(), ChoiceQuestionActivity.class);
                                        intent.putExtra("csType", s);
                                        intent.putExtra("csMenuId", menuList.get(menuPosition).getId());
                                        startActivity(intent);
                                    }
                                } else if ("错题集".equals(s)) {
                                    Intent intent = new Intent(getActivity(), WrongQuestionActivity.class);
                                    startActivity(intent);
                                } else if ("我的收藏".equals(s)) {
                                    Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                                    intent.putExtra("csType", s);
                                    startActivity(intent);
                                } else if ("每日一题".equals(s)) {
                                    Intent intent = new Intent(getActivity(), EveryDayOneQActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                LoginActivity.start(mContext);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        myRecyclerView.setAdapter(myAdapter);

        CustomExpandableListView expandableListView = view.findViewById(R.id.f_ceshi_expandable_lv);
        //去掉默认带的箭头
        expandableListView.setGroupIndicator(null);
        //设置适配器
        expandableListViewAdapter = new MyExpandableListViewAdapter(mContext, testData, handler);
        expandableListView.setAdapter(expandableListViewAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
                // A child starts practice only when its totalQuestion parses to a number above 0,
                // so an empty or "0" count does nothing. Returning true marks the click as handled
                // in every case.
                if (!StringUtils.isEmpty(userId)) {
                    TestDataBean testDataBean = testData.get(groupPosition);
                    TestDataBean.ChildTestData childTestData = testDataBean.getSonKnowledges().get(childPosition);
                    if (!StringUtils.isEmpty(childTestData.getTotalQuestion())) {
                        int totalCount = Integer.parseInt(childTestData.getTotalQuestion());
                        if (totalCount > 0) {
                            Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                            intent.putExtra("menuId", mMenuId);
                            intent.putExtra("knowId", testDataBean.getId());
                            intent.putExtra("questionId", childTestData.getId());
                            intent.putExtra("questionTitle", childTestData.getTitle());
                            Log.i("info", "title:===========================" + childTestData.getTitle());
                            intent.putExtra("questionNum", childTestData.getTotalQuestion());
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    LoginActivity.start(mContext);
                }
                return true;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // A group with an empty total does nothing. A total of 0 shows a toast. A group
                // with questions but no children starts practice directly, and any other group is
                // expanded or collapsed by hand. Returning true in these branches stops the list
                // from applying its own expand toggle.
                TestDataBean testDataBean = testData.get(groupPosition);
                List<TestDataBean.ChildTestData> childList = testDataBean.getSonKnowledges();
                String total = testDataBean.getTotalQuestion();
                if (!StringUtils.isEmpty(total)) {
                    int totalNum = Integer.parseInt(total);
                    if (totalNum == 0) {
                        AppUtils.showToast(mContext, "暂无题目");
                        return true;
                    }
                    // totalNum is already non-zero here, so a group counts as a leaf when it has
                    // no child list or an empty one with a positive total. For example, total "12"
                    // with [] starts practice, and total "12" with three children expands.
                    if ((totalNum > 0 && childList != null && childList.size() <= 0) || childList == null) {
                        if (!StringUtils.isEmpty(userId)) {
                            // When the selected menu has to be bought, the membership dialog opens
                            // instead of practice. Returning false here lets the list apply its
                            // default group handling.
                            if (isNeedBy()) {
                                showQuitDialog();
                                return false;
                            }
                            Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
                            intent.putExtra("menuId", mMenuId);
                            intent.putExtra("knowId", testDataBean.getId());
                            intent.putExtra("questionId", testDataBean.getId());
                            intent.putExtra("questionTitle", testDataBean.getTitle());
                            intent.putExtra("questionNum", testDataBean.getTotalQuestion());
                            intent.putExtra("broadcast", true);
                            intent.putExtra("itemIndex", groupPosition);
                            // The result of request 10000 is handled in onActivityResult, which
                            // looks for an "itemIndex" extra in the returned data to find the
                            // group to update.
                            startActivityForResult(intent, 10000);
                        } else {
                            LoginActivity.start(mContext);
                        }

                    } else {
                        // A tap on the group that is already open collapses it and clears its
                        // selected flag.
                        if (isOpenPosition == groupPosition) {
                            isOpenPosition = -1;
                            //关闭
                            expandableListView.collapseGroup(groupPosition);
                            testData.get(groupPosition).setSelected(false);
                        } else {
                            // Every other group is collapsed and only the tapped one is flagged
                            // selected, so the adapter can highlight it after
                            // notifyDataSetChanged.
                            isOpenPosition = groupPosition;
                            int count = expandableListView.getExpandableListAdapter().getGroupCount();
                            for (int i = 0; i < count; i++) {
                                if (groupPosition != i) {
                                    //关闭不操作的项
                                    expandableListView.collapseGroup(i);
                                }
                                testData.get(i).setSelected(groupPosition == i);
                            }
                            //展开选择项
                            expandableListView.expandGroup(groupPosition, true);
                            expandableListView.smoothScrollToPosition(groupPosition);
                        }
                        expandableListViewAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only results with request code 10000 and result code 20000 are handled. answerResult holds
     * the session's right count at index 0 and its wrong count at index 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == 20000) {
            int[] answerResult = data.getIntArrayExtra("answerResult");
            int rightNum = answerResult[0];
            int wrongNum = answerResult[1];
            // A session that answered nothing changes no counts.
            if (rightNum == 0 && wrongNum == 0) {
                return;
            }

            // Empty count strings on the group are read as 0.
            int itemIndex = data.getIntExtra("itemIndex", -1);
            if (itemIndex != -1) {
                if (testData != null && testData.size() > 0) {
                    TestDataBean testDataBean = testData.get(itemIndex);
                    int oldHasDoneNum, oldRightNum, oldWrongNum;
                    if (StringUtils.isEmpty(testDataBean.getHasDoneQuestion())) {
                        oldHasDoneNum = 0;
                    } else {
                        oldHasDoneNum = Integer.valueOf(testDataBean.getHasDoneQuestion());
                    }
                    if (StringUtils.isEmpty(testDataBean.getRightQuestion())) {
                        oldRightNum = 0;
                    } else {
                        oldRightNum = Integer.valueOf(testDataBean.getRightQuestion());
                    }
                    if (StringUtils.isEmpty(testDataBean.getWrongQuestion())) {
                        oldWrongNum = 0;
                    } else {
                        oldWrongNum = Integer.valueOf(testDataBean.getWrongQuestion());
                    }

                    // Counts are added to the group's stored strings. For example, done "10",
                    // right "7" and wrong "3" with a result of [4, 1] give 15, 11 and 4, and an
                    // accuracy of 11/15 stored as "0.73". With non-negative counts the early
                    // return keeps the divisor at least 1.
                    int newHasDoneNum = oldHasDoneNum + rightNum + wrongNum;
                    int newRightNum = oldRightNum + rightNum;
                    int newWrongNum = oldWrongNum + wrongNum;
                    // Accuracy is kept as a fraction, matching the form loadTestData receives from
                    // the server.
                    double accr = (double) newRightNum / (double) newHasDoneNum;
                    String accrStr = String.format("%.2f", accr);
                    testDataBean.setHasDoneQuestion(String.valueOf(newHasDoneNum));
                    testDataBean.setRightQuestion(String.valueOf(newRightNum));
                    testDataBean.setWrongQuestion(String.valueOf(newWrongNum));
                    testDataBean.setAccuracy(accrStr);
                    expandableListViewAdapter.notifyDataSetChanged();

                    // The tags hold the bare counts stored by loadTestData and kept up to date
                    // here, because the visible text carries the " /道" suffix and cannot be
                    // parsed. A missing tag counts as 0.
                    int correctNum = Integer.valueOf(tvCorrectNum.getTag() == null ? "0" : tvCorrectNum.getTag()
                            .toString()) + rightNum;
                    // The tag is stored back as an Integer, while loadTestData stores a String,
                    // and toString() reads both forms.
                    tvCorrectNum.setText(correctNum + " /道");
                    tvCorrectNum.setTag(correctNum);
                    int wrongNumTotal = Integer.valueOf(tvWrongNum.getTag() == null ? "0" : tvWrongNum.getTag().toString())
                            + wrongNum;
                    tvWrongNum.setText(wrongNumTotal + " /道");
                    tvWrongNum.setTag(wrongNumTotal);
                    int totalNum = Integer.valueOf(tvTotalSubjectNum.getTag().toString());
                    // For example, tags of 20 right and 5 wrong with a result of [4, 1] give 24 of
                    // 30, shown as "80%". This value is rounded, while loadTestData truncates.
                    double accTotal = (double) (correctNum) / (double) (correctNum + wrongNumTotal);
                    tvZql.setText(String.format("%.0f", accTotal * 100) + "%");

                }
            }

        }
    }

    /**
     * Requires a non-empty menuList and an in-range menuPosition. Redrawing the menu also saves
     * the position through convert. The sliding menu is toggled only when the selection came from
     * it, and then mMenuId is set and the data reloaded. choiceMenu is not set here, so callers
     * set it themselves.
     */
    private void selectMenu(boolean slidingMenuToggle) {
        menuAdapter.notifyDataSetChanged();
        topTitleTv.setText(menuList.get(menuPosition).getTitle());
        if (slidingMenuToggle) {
            slidingMenu.toggle();
        }
        mMenuId = menuList.get(menuPosition).getId();
        loadTestData(menuList.get(menuPosition).getId());
    }

    @Override
    public void onClick(View view) {
        // The menu icon opens or closes the sliding menu. The start image starts smart practice on
        // the selected menu, like the matching tile, with the same login and loaded-menus checks.
        switch (view.getId()) {
            case R.id.f_ceshi_menu_img:
                slidingMenu.toggle();
                break;
            case R.id.f_ceshi_img:
                if (!StringUtils.isEmpty(userId)) {
                    if (menuList != null && menuList.size() > 0) {
                        Intent intent = new Intent(getActivity(), ChoiceQuestionActivity.class);
                        intent.putExtra("csType", "智能练习");
                        intent.putExtra("csMenuId", menuList.get(menuPosition).getId());
                        startActivity(intent);
                    }
                } else {
                    LoginActivity.start(mContext);
                }
                break;
        }
    }

    /**
     * Bound to the Looper of the thread that builds the fragment. Only what 110 is acted on, and
     * returning false lets the Handler's own handleMessage run afterwards.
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


    /**
     * A flag of 0, used on first load, shows the menu choice dialog, and any other value, used by
     * the refresh broadcast, skips it. A response without a "data" array raises a JSONException
     * that is caught and printed.
     */
    private void getMenuList(final int flag) {
        String url = String.format(Constants.Course_All_URL, VipUserCache.getPhone(mContext));
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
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
                hideProgress();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        JSONArray array = object.getJSONArray("data");
                        List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(), TestMenuBean.class);
                        // menuList is cleared before the size check, so an empty result leaves no
                        // menus while the title and data stay as they were.
                        menuList.clear();
                        if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                            menuList.addAll(testMenuBeanList);
                            // Drops the first menu titled with the past-exam label, which has its
                            // own tile. The break matters because removing inside a for-each loop
                            // would throw ConcurrentModificationException on the next iteration.
                            for (TestMenuBean menuBean : menuList) {
                                if (menuBean.getTitle().equals("历年真题")) {
                                    menuList.remove(menuBean);
                                    break;
                                }
                            }
                            menuPosition = PreferencesUtil.getMenuPosition(mContext, "menuPosition", 0);
                            // A saved position past the menus now returned falls back to the first.
                            if (menuPosition >= menuList.size()) {
                                menuPosition = 0;
                            }
                            // A matching jump id overrides the saved position. The loop does not
                            // break, so if several menus share the id, the last one wins.
                            if (!StringUtils.isEmpty(jumpMenuId)) {
                                for (int i = 0; i < menuList.size(); i++) {
                                    if (jumpMenuId.equals(menuList.get(i).getId())) {
                                        menuPosition = i;
                                    }
                                }
                            }
                            menuAdapter.notifyDataSetChanged();
                            topTitleTv.setText(menuList.get(menuPosition).getTitle());
                            if (flag == 0) {
                                // The dialog only opens here. The data for the restored position
                                // loads below at once, and confirming a choice loads again for the
                                // chosen menu.
                                choiceMenuDialog();
                            }
                            loadTestData(menuList.get(menuPosition).getId());
                            mMenuId = menuList.get(menuPosition).getId();
                            choiceMenu = menuList.get(menuPosition);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                }
            }
        });
    }

    /**
     * Requests the knowledge tree and totals for one menu and the cached user, with 20-second read
     * and connect timeouts. On success it hides the start image, shows the summary panel and
     * replaces testData. On failure or status false, the list and summary stay unchanged.
     */
    private void loadTestData(String menuId) {
        Log.i("menuId", "menuId:==========" + menuId);
        OkHttpUtils.get().url(String.format(Constants.Course_List, menuId, userId))
                .build().readTimeOut(20000).connTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
                AppUtils.showToast(mContext, "网络异常");
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("info", "Course_List=" + response);
                hideProgress();
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A missing "status" reads as false, which is handled like a failure.
                        boolean status = obj.optBoolean("status");
                        if (status) {

                            JSONObject data = obj.optJSONObject("data");
                            String totalQuestion = data.optString("totalQuestion");
                            String rightQuestion = data.optString("rightQuestion");
                            String wrongQuestion = data.optString("wrongQuestion");
                            String accuracy = data.optString("accuracy");
                            // The server sends accuracy as a fraction, so "0.856" shows as 85%
                            // after multiplying by 100 and truncating to int. An empty value shows
                            // 0%.
                            float accNum = 0;
                            if (!StringUtils.isEmpty(accuracy)) {
                                accNum = Float.parseFloat(accuracy);
                            }
                            fCeshiImg.setVisibility(View.GONE);
                            rlParentZQL.setVisibility(View.VISIBLE);
                            tvCorrectNum.setText(rightQuestion + " /道");
                            // The tags keep the bare counts without the " /道" suffix so that
                            // onActivityResult can add to them.
                            tvCorrectNum.setTag(rightQuestion);
                            tvWrongNum.setText(wrongQuestion + " /道");
                            tvWrongNum.setTag(wrongQuestion);
                            tvTotalSubjectNum.setText(totalQuestion + " /道");
                            tvTotalSubjectNum.setTag(totalQuestion);
                            tvZql.setText((int) (accNum * 100) + "%");
                            JSONArray array = data.getJSONArray("knowledges");
                            List<TestDataBean> testDataList = JSON.parseArray(array.toString(), TestDataBean.class);
                            testData.clear();
                            testData.addAll(testDataList);
                            expandableListViewAdapter.notifyDataSetChanged();
                        } else {
                            hideProgress();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideProgress();
                    }
                }
            }
        });
    }

    /**
     * The filter registered in onCreateView admits only REFRESH_TIKU. Each such broadcast reloads
     * the menus without the choice dialog, which also reloads the selected menu's data.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("info", "收到广播：  " + action);
            if (action.equals(Constants.REFRESH_TIKU)) {
                getMenuList(1);
            }
        }
    };

    //开通会员弹框
    private void showQuitDialog() {
        // The dialog is cancelable by default, so dismissing it through back or an outside touch
        // simply closes it. Confirming starts the asynchronous order request and closes the dialog
        // at once.
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_quit_layout, null);
        TextView title = view.findViewById(R.id.tv_dialog_quit_title);
        title.setText("开通会员畅享题库");
        final TextView tv_quit_cancel = view.findViewById(R.id.tv_quit_cancel);
        final TextView tv_quit_sure = view.findViewById(R.id.tv_quit_sure);
        tv_quit_cancel.setText("残忍离开");
        tv_quit_sure.setText("开通会员");
        dialog.setContentView(view);
        dialog.show();
        tv_quit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_quit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
                dialog.dismiss();
            }
        });
    }

    //选择页面弹框
    private void choiceMenuDialog() {
        // A grid over menuList where taps only mark the adapter's selection, and the choice is
        // applied when the confirm button is pressed. Closing the dialog another way keeps the
        // position getMenuList restored.
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_choice_menu, null);
        final TextView tv_quit_sure = view.findViewById(R.id.tv_quit_sure);
        GridView gridView = view.findViewById(R.id.dialog_choice_menu_list);
        final MenuChoiceAdapter adapter = new MenuChoiceAdapter(mContext, menuList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
            }
        });
        tv_quit_sure.setText("确定");
        dialog.setContentView(view);
        dialog.show();
        tv_quit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectMenu(false) refreshes the highlight, title and mMenuId and loads data
                // without toggling the sliding menu. choiceMenu is set here because selectMenu
                // does not set it.
                int selection = adapter.getSelection();
                menuPosition = selection;
                selectMenu(false);
                menuAdapter.notifyDataSetChanged();
                topTitleTv.setText(menuList.get(menuPosition).getTitle());
                mMenuId = menuList.get(menuPosition).getId();
                choiceMenu = menuList.get(menuPosition);
                loadTestData(menuList.get(menuPosition).getId());
                dialog.dismiss();
            }
        });
    }

    //创建订单，获取订单信息
    private void createOrder() {
        // Requires choiceMenu to be set, since the order is created for the selected menu and the
        // cached phone.
        String url = String.format(Constants.CREATE_ORDER, choiceMenu.getId(), VipUserCache.getPhone(mContext));
        OkHttpUtils.get().url(url).build().readTimeOut(20000).connTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            // Any exception, including a null response or a missing "data" object, ends in the
            // failure toast.
            @Override
            public void onResponse(String response, int id) {
                Log.i("info", "Course_List=" + response);
                hideProgress();
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean status = obj.getBoolean("status");
                    if (!status) {
                        AppUtils.showToast(mContext, "订单创建失败");
                    } else {
                        JSONObject data = obj.getJSONObject("data");
                        WXOrder wxOrder = JSON.parseObject(data.toString(), WXOrder.class);
                        // The selected menu travels with the order to PayOrderActivity. Passing
                        // WXOrder through putExtra requires it to be Serializable or Parcelable.
                        wxOrder.setTestMenuBean(choiceMenu);
                        Intent intent = new Intent(mContext, PayOrderActivity.class);
                        intent.putExtra("wxOrder", wxOrder);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(mContext, "订单创建失败");
                }
            }
        });
    }

    /**
     * A menu needs buying when its activeStatus is 0, or when it is active but its limit end time
     * is already past. For example, status 1 with an end time yesterday gives true, and status 1
     * with no end time gives false. Requires choiceMenu to be set.
     */
    private boolean isNeedBy() {
        int orderStatus = choiceMenu.getActiveStatus();
        if (orderStatus == 0) {
            selectedMenuNeedBuy = true;
        } else {
            Date limitEndTime = choiceMenu.getLimitEndTime();
            if (limitEndTime != null && limitEndTime.getTime() < new Date().getTime()) {
                //当前时间已经大于了限定结束时间，需要购买
                selectedMenuNeedBuy = true;
            } else {
                //未到限定结束时间或没有限定结束时间，不需要购买
                selectedMenuNeedBuy = false;
            }
        }
        return selectedMenuNeedBuy;
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user has to choose.
     * "Cancel" finishes the host activity, and "agree" saves the flag that onAttach checks before
     * closing the dialog.
     */
    private void defaultDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_default_xy, null);
        TextView content = view.findViewById(R.id.dialog_default_content);
        content.setText("请你务必申慎阅读、充分理解“服务协议”和”隐私政策”各条款，包括但不限于:" +
                "为了向你提供做题，内容等服务。我们需要收集你的设备信息。操作日志等个人信息。" +
                "你可以在”设置中查看。变更，删除个人信息共管理你的授权，你可阅读");
        SpannableString fwxySpan = new SpannableString("《服务协议》");
        // Overriding updateDrawState without calling super drops both the underline and the
        // default link color, so the ForegroundColorSpan gives the link its color.
        fwxySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent yhzcxyIntent = new Intent(mContext, UserAgreementActivity.class);
                // The service terms page is loaded from the app's bundled assets, while the
                // privacy page uses the URL in Constants.YSXY_URL.
                yhzcxyIntent.putExtra("url", "file:///android_asset/xjz-yhzcxy.html");
                yhzcxyIntent.putExtra("title", "用户协议");
                startActivity(yhzcxyIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, fwxySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fwxySpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), 0, fwxySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(fwxySpan);
        content.append("和");
        SpannableString yszcSpan = new SpannableString("《隐私政策》");
        yszcSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent ysxyIntent = new Intent(mContext, UserAgreementActivity.class);
                ysxyIntent.putExtra("url", Constants.YSXY_URL);
                ysxyIntent.putExtra("title", "隐私协议");
                startActivity(ysxyIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, yszcSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yszcSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), 0, fwxySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(yszcSpan);
        content.append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务");

        // ClickableSpan clicks only fire when the TextView uses LinkMovementMethod.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        final TextView tv_quit_cancel = view.findViewById(R.id.dialog_default_title_cancel);
        final TextView tv_quit_sure = view.findViewById(R.id.dialog_default_title_sure);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        tv_quit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });
        tv_quit_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipUserCache.setAgreeXY(mContext);
                dialog.dismiss();
            }
        });
    }

}
