/*
 * Shows one daily question for a course the user picks, and lets the user add that question to
 * their collection or remove it. onCreate fetches the course list for the cached phone number,
 * shows the first course's title and loads that course's question; picking a course in the grid
 * popup loads that course's question instead. Each loaded question is wrapped in a single
 * QuestionDetailFragment page, and then its collected state is fetched to set the collect icon and
 * the nowCollection flag. The collect button reads nowCollection to choose between the delete and
 * add requests, and a successful reply flips both the flag and the icon.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.GridCSTypeAdapter;
import com.solmerel.xjzpxun.adapter.KCChildViewPagerAdapter;
import com.solmerel.xjzpxun.bean.TestMenuBean;
import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.fragment.QuestionDetailFragment;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:每日一题
 */
public class EveryDayOneQActivity extends ClickBaseActivity implements QuestionDetailFragment.OnChangeData {


    private Context mContext;
    private ViewPager vpEoQuestion;
    private KCChildViewPagerAdapter kcChildViewPagerAdapter;
    private ImageView imgEveryOneCollect;
    /**
     * Set when the course popup opens. A click on the course header dismisses it and resets it to
     * null, but picking an item only dismisses it.
     */
    private PopupWindow popupWindow;
    private GridCSTypeAdapter csTypeAdapter;
    private String userId;
    private TextView tvEveryOneType;
    /**
     * Pager pages. Each successful load clears it before adding, so it holds at most one fragment.
     */
    private List<Fragment> vpData = new ArrayList<>();
    /**
     * Last successfully parsed question. Page selection and the collect button both act on it.
     */
    private TestQuestionBean questionBean;
    /**
     * Collected state of the current question. initCollection and successful add or delete replies
     * set it, and a click on the collect icon reads it to decide which request to send.
     */
    private boolean nowCollection = false;
    /**
     * Courses shown in the popup grid. Item clicks index into this list, and the popup adapter is
     * given this same list.
     */
    private List<TestMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Index of the course last marked selected. It starts at 0, matching the first course that
     * initMenu loads by default.
     */
    private int oldPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everydayone_layout);
        mContext = this;
        // Read once here, then used in the collected-state, add and delete URLs.
        userId = VipUserCache.getUserId(mContext);
        // Runs before any request so the views the callbacks write to, such as tvEveryOneType and
        // vpEoQuestion, are already found.
        initView();
        // This progress is hidden by initMenu when it loads no question, or by either callback
        // of loadEveryDayTestData.
        showProgress();
        initMenu();
    }

    @Override
    protected void setStatusBar() {
        //占满状态栏，fragment控制
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    private void initMenu() {
        // Emptied before the request so the reply's courses are the only entries.
        menuBeanList.clear();
        OkHttpUtils.get()
                .url(String.format(Constants.Course_All_URL, VipUserCache.getPhone(mContext)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        // A failed course request means no question load will run, so the progress
                        // is closed here.
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {

                            try {
                                JSONObject object = new JSONObject(response);
                                // getJSONArray throws JSONException when "data" is missing or is
                                // not an array. That path ends in the catch and then in
                                // hideProgress below.
                                JSONArray array = object.getJSONArray("data");
                                List<TestMenuBean> testMenuBeanList = JSON.parseArray(array.toString(), TestMenuBean.class);
                                // Only a non-empty list continues. The first course becomes the
                                // default: its title is shown and its id loaded. The return skips
                                // hideProgress because the question load closes the progress
                                // itself.
                                if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                                    menuBeanList.addAll(testMenuBeanList);
                                    tvEveryOneType.setText(menuBeanList.get(0).getTitle());
                                    loadEveryDayTestData(menuBeanList.get(0).getId());
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // No course, so no question load follows to hide the progress.
                        hideProgress();
                    }
                });
    }

    /**
     * Loads the daily question for course menuId and rebuilds the one-page pager around it. It
     * runs again each time a course is picked from the popup.
     */
    private void loadEveryDayTestData(String menuId) {
        OkHttpUtils.get()
                .url(String.format(Constants.Day_OneQuestion_URL, menuId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        vpData.clear();
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("info", "Day_OneQuestion_URL  response" + response);
                        // Closed before parsing, so every reply ends the progress, even one that
                        // is empty or malformed.
                        hideProgress();
                        if (!StringUtils.isEmpty(response)) {

                            try {
                                JSONObject object = new JSONObject(response);
                                // optJSONObject returns null instead of throwing when "data" is
                                // missing or is not an object. That case goes to the else branch,
                                // which hides the pager.
                                JSONObject dataObject = object.optJSONObject("data");
                                if (dataObject != null) {
                                    questionBean = JSON.parseObject(dataObject.toString(), TestQuestionBean.class);
                                    vpData.clear();
                                    if (questionBean != null) {
                                        vpEoQuestion.setVisibility(View.VISIBLE);
                                        vpData.clear();
                                        // The arguments describe a one-question set: no section
                                        // id, number and position both "1", and a fixed title.
                                        QuestionDetailFragment fragment = new QuestionDetailFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("questionBean", questionBean);
                                        bundle.putString("sectionId", "");
                                        bundle.putString("questionNum", "1");
                                        bundle.putString("questionTitle", "每日一题");
                                        bundle.putString("nowPosition", "1");
                                        fragment.setArguments(bundle);
                                        vpData.add(fragment);
                                        // A new adapter is built on each load rather than reusing
                                        // the old one, so the pager rebuilds its page from the new
                                        // list.
                                        kcChildViewPagerAdapter = new KCChildViewPagerAdapter(getSupportFragmentManager(), vpData);
                                        vpEoQuestion.setAdapter(kcChildViewPagerAdapter);
                                        // Called directly so the collected state is fetched for
                                        // the newly loaded question.
                                        setSelected(0, questionBean);
                                    } else {
                                        // With nothing to show, the adapter is told about the list
                                        // change and the pager is hidden.
                                        if (kcChildViewPagerAdapter != null) {
                                            kcChildViewPagerAdapter.notifyDataSetChanged();
                                        }
                                        vpEoQuestion.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (kcChildViewPagerAdapter != null) {
                                        kcChildViewPagerAdapter.notifyDataSetChanged();
                                    }
                                    vpEoQuestion.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void initView() {
        ImageView img_everyOne_back = findViewById(R.id.img_everyOne_back);
        img_everyOne_back.setOnClickListener(this);

        RelativeLayout rl_everyOneType = findViewById(R.id.rl_everyOneType);
        rl_everyOneType.setOnClickListener(this);
        tvEveryOneType = findViewById(R.id.tv_everyOneType);

        imgEveryOneCollect = findViewById(R.id.img_everyOneCollect);
        imgEveryOneCollect.setOnClickListener(this);

        vpEoQuestion = findViewById(R.id.vp_eo_question);

        // Selecting a page rechecks the collected state of questionBean, the only question the
        // pager holds.
        vpEoQuestion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelected(position, questionBean);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves the pager to position, then queries the collected state only when a question is
     * loaded.
     */
    private void setSelected(int position, TestQuestionBean questionBean) {
        vpEoQuestion.setCurrentItem(position);
        if (questionBean != null)
            initCollection(questionBean.getId());
    }

    /**
     * Asks the server whether userId has collected questionId. A true "status" gives the filled
     * icon and sets nowCollection true. A missing "status" reads as false through optBoolean and
     * gives the plain icon. On error the icon and flag keep their earlier values.
     */
    private void initCollection(String questionId) {
        OkHttpUtils.get()
                .url(String.format(Constants.HasCollection_URL, userId, questionId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                boolean status = object.optBoolean("status");
                                nowCollection = status;
                                if (status) {
                                    imgEveryOneCollect.setImageResource(R.drawable.icon_rb_filled_b);
                                } else {
                                    imgEveryOneCollect.setImageResource(R.drawable.icon_question_collect);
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
            case R.id.img_everyOne_back:
                finish();
                break;
            case R.id.rl_everyOneType:
                // Toggles the course popup. An open popup is closed and dropped and the header
                // title unmarked; otherwise a new popup is built and the title marked selected.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    tvEveryOneType.setSelected(false);
                } else {
                    showTypePop(view);
                    tvEveryOneType.setSelected(true);
                }
                break;
            case R.id.img_everyOneCollect:
                // Only acts once a question has loaded. nowCollection chooses between removing and
                // adding.
                if (questionBean != null) {
                    if (nowCollection) {
                        delCollection();
                    } else {
                        addCollection();
                    }
                }
                break;
        }
    }


    /**
     * Builds a full-size focusable popup under the header with a grid over menuBeanList. The
     * adapter holds the same list, so selected flags changed on a click show after
     * notifyDataSetChanged.
     */
    private void showTypePop(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_cs_type_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
        popupWindow.showAsDropDown(view);

        GridView gridView_CSType = contentView.findViewById(R.id.gridView_CSType);
        csTypeAdapter = new GridCSTypeAdapter(mContext, menuBeanList);
        gridView_CSType.setAdapter(csTypeAdapter);
        gridView_CSType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps one course marked. For example, with oldPosition 0, tapping item 2 marks
                // item 2, unmarks item 0 and sets oldPosition to 2. Tapping item 2 again leaves it
                // marked.
                tvEveryOneType.setText(menuBeanList.get(i).getTitle());
                menuBeanList.get(i).setSelected(true);
                if (oldPosition != i) {
                    menuBeanList.get(oldPosition).setSelected(false);
                }
                oldPosition = i;
                // The question reloads even when the course already shown is tapped again.
                loadEveryDayTestData(menuBeanList.get(i).getId());
                csTypeAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void ChangeData(TestQuestionBean questionBean) {

    }

    /**
     * Runs only when questionBean is non-null, which onClick checks. getBoolean throws when
     * "status" is missing; the catch then leaves the flag and icon unchanged and shows no toast. A
     * false status only shows the failure toast.
     */
    private void delCollection() {
        String nowQuestionId = questionBean.getId();
        OkHttpUtils.get()
                .url(String.format(Constants.DelCollection_URL, userId, nowQuestionId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // Success clears nowCollection and restores the plain icon, so the
                                // next click adds the question again.
                                boolean statue = object.getBoolean("status");
                                if (statue) {
                                    nowCollection = false;
                                    AppUtils.showToast(mContext, "取消成功");
                                    imgEveryOneCollect.setImageResource(R.drawable.icon_question_collect);
                                } else {
                                    AppUtils.showToast(mContext, "取消失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors delCollection. A true "status" sets nowCollection and the filled icon, a false one
     * only shows a toast, and a missing one throws into the catch with nothing changed.
     */
    private void addCollection() {
        String nowQuestionId = questionBean.getId();
        OkHttpUtils.get()
                .url(String.format(Constants.AddCollection_URL, userId, nowQuestionId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject object = new JSONObject(response);
                                boolean statue = object.getBoolean("status");
                                if (statue) {
                                    nowCollection = true;
                                    AppUtils.showToast(mContext, "收藏成功");
                                    imgEveryOneCollect.setImageResource(R.drawable.icon_rb_filled_b);
                                } else {
                                    AppUtils.showToast(mContext, "收藏失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
