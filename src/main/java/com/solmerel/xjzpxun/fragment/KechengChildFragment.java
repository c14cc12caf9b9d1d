/*
 * Shows a course tab with three parts: an ad banner that turns on its own and has page dots, a
 * popup grid for filtering by course category, and a list of recommended videos. onCreateView
 * wires the views, then requests the categories and the ads. A non-empty category list starts the
 * first recommended-video request, and confirming the popup repeats it with the selected ids
 * gathered in sbFilter. The ad reply builds one image and one dot per ad, then starts a one-thread
 * timer that posts to a Handler every two seconds. That handler and onPageSelected share
 * currentItem.
 */
package com.solmerel.xjzpxun.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.ImageUtils;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.recycler.MyAdapter;
import com.telreno.mylibrary.views.recycler.MyItemDecoration;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;
import com.telreno.mylibrary.views.recycler.MyViewHolder;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.FreeCourseActivity;
import com.solmerel.xjzpxun.activity.LiveListActivity;
import com.solmerel.xjzpxun.activity.LiveNativeActivity;
import com.solmerel.xjzpxun.activity.PlayCourseActivity;
import com.solmerel.xjzpxun.adapter.BannerPagerAdapter;
import com.solmerel.xjzpxun.adapter.GridKCFilterAdapter;
import com.solmerel.xjzpxun.bean.BannerBean;
import com.solmerel.xjzpxun.bean.TestMenuBean;
import com.solmerel.xjzpxun.bean.VideoBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.ImageLoaderUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting activity must implement OnSelectMenu. onCreateView casts getActivity() to it, so any
 * other host fails there with a ClassCastException, and banner ads of type 2 call it.
 */
public class KechengChildFragment extends BaseFragment {
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private BannerPagerAdapter bannerPagerAdapter;
    /**
     * Index of the banner page to show. onPageSelected writes it on every page change, manual or
     * timed, and the handler advances it on each timer tick.
     */
    private int currentItem = 0;
    private Context mContext;
    /**
     * Parsed ads from the last ad reply. The handler reads its size to wrap the rotation, and each
     * banner click listener holds one of its entries.
     */
    private List<BannerBean> bannerList = new ArrayList<>();
    /**
     * One ImageView per ad, in bannerList order. getAdData appends to it and then calls
     * notifyDataSetChanged on the adapter built with this list.
     */
    private List<View> bannerViewList = new ArrayList<>();
    /**
     * One dot per banner, in the same order as bannerViewList. After each page change only the dot
     * at the current index is selected.
     */
    private List<ImageView> indicatorViewList = new ArrayList<>();
    private List<VideoBean> videoList = new ArrayList<>();
    private MyRecyclerView videoRecycler;
    private OnSelectMenu onSelectMenu;
    /**
     * Read from VipUserCache in onResume only while it is still empty. The free-course entry is
     * refused while it is empty, and loadToken sends it with the token request.
     */
    private String userId;
    /**
     * Selected category ids, each followed by a comma; ids 3 and 5 give "3,5,". It is empty when
     * nothing is chosen and is put into the recommended-course URL as it stands.
     */
    private StringBuffer sbFilter = new StringBuffer();
    private String nickName;
    private String phoneNum;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_kecheng_child_layout, null);
        // Cast before initView so the host's menu switcher is ready before any banner can be
        // tapped.
        onSelectMenu = (OnSelectMenu) getActivity();
        // Views must exist before the requests start, because their callbacks fill videoRecycler,
        // the pager adapter and indicatorLayout.
        initView(view);
        // The recommended list is not requested here: getMenuList requests it only after a
        // non-empty category list arrives.
        getMenuList();
        getAdData();
        return view;
    }

    /**
     * Created once, by the first non-empty ad reply. It runs ViewPagerTask every two seconds after
     * a two-second first delay and is shut down in onDestroy.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private void initView(View view) {
        indicatorLayout = view.findViewById(R.id.f_ck_indicator_layout);
        viewPager = view.findViewById(R.id.f_kc_banner_vp);
        bannerPagerAdapter = new BannerPagerAdapter(bannerViewList);
        viewPager.setAdapter(bannerPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentItem in step with manual swipes, so the timer continues from the
                // page the user left. It also moves the selected dot to match.
                currentItem = position;
                int count = indicatorViewList.size();
                for (int i = 0; i < count; i++) {
                    indicatorViewList.get(i).setSelected(i == currentItem);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        RelativeLayout rl_mf_course = view.findViewById(R.id.rl_mf_course);
        RelativeLayout rl_zb_course = view.findViewById(R.id.rl_zb_course);
        RelativeLayout rl_filter = view.findViewById(R.id.rl_filter);
        //过滤器
        rl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPop(v);
            }
        });
        //免费视频
        rl_mf_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is filled in onResume. Until a cached id is found there, the free-course
                // screen stays closed and a not-logged-in toast is shown. The live-course entry
                // below has no such check.
                if (!StringUtils.isEmpty(userId)) {
                    Intent intent = new Intent(getActivity(), FreeCourseActivity.class);
                    startActivity(intent);
                } else {
                    AppUtils.showToast(mContext, "未登录");
                }
            }
        });
        //直播课程
        rl_zb_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveListActivity.class);
                startActivity(intent);
            }
        });
        videoRecycler = view.findViewById(R.id.f_recommend_video_recycler);
        videoRecycler.setEmptyView(R.layout.layout_empty);
        videoRecycler.setNotScroll();
        videoRecycler.addItemDecoration(new MyItemDecoration(2, getResources().getColor(R.color.white_f2)));
        // Binds one VideoBean per row. The cover, name, description and presenter are set only
        // when the value is non-empty. Cover paths get Constants.BASE_RES_URL put in front and use
        // default_1 as the placeholder.
        MyAdapter<VideoBean> videoAdapter = new MyAdapter<VideoBean>(mContext, R.layout.item_kecheng_videorecommend_layout, videoList) {
            @Override
            public void convert(MyViewHolder holder, VideoBean videoBean) {
                ImageView img_item_kc_videoCover = (ImageView) holder.getView(R.id.img_item_kc_videoCover);
                TextView tv_kc_videoName = (TextView) holder.getView(R.id.tv_kc_videoName);
                TextView tv_kc_videoDes = (TextView) holder.getView(R.id.tv_kc_videoDes);
                TextView tv_kc_videoAuthor = (TextView) holder.getView(R.id.tv_kc_videoAuthor);

                String name = videoBean.getName();
                String brief = videoBean.getDescription();
                String author = videoBean.getPersenter();
                String img_url = videoBean.getImage();
                if (!StringUtils.isEmpty(img_url)) {
                    ImageUtils.displayImage(Constants.BASE_RES_URL + img_url, img_item_kc_videoCover, R.drawable.default_1);
                }

                if (!StringUtils.isEmpty(name)) {
                    tv_kc_videoName.setText(name);
                }
                if (!StringUtils.isEmpty(brief)) {
                    tv_kc_videoDes.setText(brief);
                }
                if (!StringUtils.isEmpty(author)) {
                    tv_kc_videoAuthor.setText("主讲人：" + author);
                }
            }
        };
        videoAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes videoList, the same list the adapter shows, so the tapped row's
                // video id goes to PlayCourseActivity under the key parentId.
                VideoBean videoBean = videoList.get(position);
                Intent intent = new Intent(getActivity(), PlayCourseActivity.class);
                intent.putExtra("parentId", videoBean.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        videoRecycler.setAdapter(videoAdapter);
    }

    private List<TestMenuBean> filterList = new ArrayList<>();
    private GridKCFilterAdapter filterAdapter;

    /**
     * Builds a new full-screen, focusable popup and a new adapter on each call, but over the same
     * filterList. Earlier choices stay checked, because the selected flag lives in each
     * TestMenuBean, not in the popup.
     */
    private void showFilterPop(View view) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.popup_kc_filter_layout, null);
        final PopupWindow popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_black_bg));
        // The anchor view only supplies the window to attach to. With MATCH_PARENT width and
        // height, the popup covers the screen over the translucent background.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        GridView gridView_kcFilter = v.findViewById(R.id.gridView_kcFilter);
        filterAdapter = new GridKCFilterAdapter(mContext, filterList);
        gridView_kcFilter.setAdapter(filterAdapter);
        TextView tv_filter_reset = v.findViewById(R.id.tv_filter_reset);
        TextView tv_filter_sure = v.findViewById(R.id.tv_filter_sure);
        gridView_kcFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TestMenuBean testMenuBean = filterList.get(position);
                boolean selected = testMenuBean.isSelected();
                // A tap flips only that bean's flag and redraws the grid. Nothing is requested
                // until the confirm button is pressed.
                testMenuBean.setSelected(!selected);
                filterAdapter.notifyDataSetChanged();
            }
        });
        tv_filter_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = filterList.size();
                for (int i = 0; i < count; i++) {
                    TestMenuBean testMenuBean = filterList.get(i);
                    testMenuBean.setSelected(false);
                }
                // Reset clears every flag and the id string but leaves the popup open and does not
                // reload. The videos already shown stay until confirm is pressed.
                sbFilter.setLength(0);
                filterAdapter.notifyDataSetChanged();
            }
        });
        tv_filter_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id string is rebuilt from scratch on each confirm, so ids that were
                // deselected drop out. With nothing selected it stays empty and the request runs
                // with an empty filter.
                sbFilter.setLength(0);
                int count = filterList.size();
                for (int i = 0; i < count; i++) {
                    TestMenuBean testMenuBean = filterList.get(i);
                    boolean selected = testMenuBean.isSelected();
                    if (selected) {
                        sbFilter.append(testMenuBean.getId()).append(",");
                    }
                }
                // The request is sent before the popup closes, and it reads sbFilter at call time,
                // so it uses the string built just above.
                getRecommendVideoData();
                popupWindow.dismiss();
            }
        });
    }

    private void getMenuList() {
        // The URL takes the phone number straight from VipUserCache. onCreateView, which calls
        // this method, runs before onResume has filled phoneNum.
        OkHttpUtils.get()
                .url(String.format(Constants.Course_All_URL, VipUserCache.getPhone(mContext)))
                .build()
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
                        Log.i("info", "Course_All_URL=" + response);
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                List<TestMenuBean> testMenuBeanList = JSON.parseArray(dataArray.toString(), TestMenuBean.class);
                                // filterList is cleared before the size check. An empty or null
                                // reply leaves the popup with no categories, and no recommended
                                // videos are requested.
                                filterList.clear();
                                if (testMenuBeanList != null && testMenuBeanList.size() > 0) {
                                    filterList.addAll(testMenuBeanList);
                                    //获取推荐课程
                                    getRecommendVideoData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        }
                    }
                });
    }

    private void getRecommendVideoData() {
        // The filter string is read when the request is built. Each call sends its own request,
        // and each reply replaces videoList completely rather than adding to it.
        String idStr = sbFilter.toString();
        OkHttpUtils.get()
                .url(String.format(Constants.CourseRecommend_List_URL, idStr))
                .build()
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
                        Log.i("info", "CourseRecommend_List_URL==" + response);
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                List<VideoBean> videoBeanList = JSON.parseArray(dataArray.toString(), VideoBean.class);
                                // Cleared even when parsing yields null, so a reply with no usable
                                // data leaves the list empty rather than showing stale rows.
                                videoList.clear();
                                if (videoBeanList != null) {
                                    videoList.addAll(videoBeanList);
                                }
                                // The recycler is refreshed with the same list object the adapter
                                // was built on, so clicks read the rows that are shown.
                                videoRecycler.notifyDataSetChanged(videoList);
                                hideProgress();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        }
                    }
                });
    }

    private void getAdData() {
        OkHttpUtils.get()
                .url(Constants.RecommendAd_List_URL)
                .build()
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
                        AppUtils.log(response);
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                List<BannerBean> bannerBeanList = JSON.parseArray(dataArray.toString(), BannerBean.class);
                                bannerList.clear();
                                // Views and dots are appended without clearing bannerViewList or
                                // indicatorViewList. Both start empty for each new view, because
                                // onDestroyView clears them.
                                if (bannerBeanList != null && bannerBeanList.size() > 0) {
                                    bannerList.addAll(bannerBeanList);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    // LayoutParams sizes and margins are raw pixels, not dp: each
                                    // dot is 19 by 8 pixels with 5 pixels on each side, so the
                                    // dots sit 10 pixels apart.
                                    LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(19, 8);
                                    indicatorLp.leftMargin = 5;
                                    indicatorLp.rightMargin = 5;

                                    // bean is final, so each click listener keeps its own ad.
                                    // getAdType picks the action, and a code other than 1 to 4
                                    // makes the tap do nothing.
                                    for (final BannerBean bean : bannerList) {
                                        ImageView imageView = new ImageView(mContext);
                                        imageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String action = bean.getAdType();
                                                if ("1".equals(action)) { //跳转外部链接
                                                    Uri data = Uri.parse(bean.getTarget());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, data);
                                                    startActivity(intent);
                                                } else if ("2".equals(action)) { //切换课程
                                                    onSelectMenu.selectMenu(bean.getTarget());
                                                } else if ("3".equals(action)) { //直播课程
                                                    //条转到直播课程界面
                                                    loadToken(bean.getTarget());
                                                } else if ("4".equals(action)) { //录播课程|点播课程
                                                    Intent intent = new Intent(getActivity(), PlayCourseActivity.class);
                                                    intent.putExtra("parentId", bean.getTarget());
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        imageView.setLayoutParams(lp);
                                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                        // Ad image paths are relative like the video covers and
                                        // get the same base URL in front. FIT_XY stretches them to
                                        // fill the page.
                                        ImageLoaderUtil.displayImageWithUrl(Constants.BASE_RES_URL + bean.getImageUrl(), imageView);

                                        ImageView indicatorImg = new ImageView(mContext);
                                        indicatorImg.setLayoutParams(indicatorLp);
                                        indicatorImg.setImageResource(R.drawable.indicatot_selector);

                                        bannerViewList.add(imageView);

                                        indicatorViewList.add(indicatorImg);
                                        indicatorLayout.addView(indicatorImg);
                                    }
                                    // Marks the first dot by hand, because the pager starts on
                                    // page 0 and onPageSelected has not fired for it.
                                    if (indicatorViewList.size() > 0) {
                                        indicatorViewList.get(0).setSelected(true);
                                    }
                                    bannerPagerAdapter.notifyDataSetChanged();
                                    // Only the first non-empty ad reply starts the timer. Later
                                    // replies reuse it, so ticks never stack up.
                                    if (scheduledExecutorService == null) {
                                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                                        scheduledExecutorService.scheduleWithFixedDelay(new KechengChildFragment.ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideProgress();
                            }
                        }
                    }
                });
    }

    private void loadToken(final String courseId) {
        String showName = null;
        if (!StringUtils.isEmpty(nickName)) {
            showName = nickName;
        } else if (!StringUtils.isEmpty(phoneNum)) {
            // Masks a phone number longer than seven characters: characters 0 to 2 are kept, 3 to
            // 6 become four stars, and the rest stays, so 12345678901 becomes 123****8901. The
            // nickname wins when present. With neither nickname nor a long enough number, showName
            // stays null.
            if (phoneNum.length() > 7) {
                showName = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
            }
        }
        OkHttpUtils.get()
                .url(String.format(Constants.Get_Access_Token, courseId, userId, showName))
                .build()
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
                        // Progress is hidden first, so every reply path clears it, including a
                        // JSON error.
                        hideProgress();
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The reply must carry mtstatus true, then json.code 0, then a
                                // non-empty json.data.access_token. A false status or a non-zero
                                // code ends with no toast. Only a missing token shows one.
                                boolean hasData = jsonObject.optBoolean("mtstatus");
                                if (hasData) {
                                    JSONObject json = jsonObject.optJSONObject("json");
                                    int status = json.optInt("code");
                                    if (status == 0) {
                                        JSONObject dataObject = json.optJSONObject("data");
                                        String access_token = dataObject.optString("access_token");
                                        if (!StringUtils.isEmpty(access_token)) {
                                            Intent intent = new Intent(mContext, LiveNativeActivity.class);
                                            intent.putExtra("access_token", access_token);
                                            intent.putExtra("courseId", courseId);
                                            // A banner launch always passes price 0 alongside the
                                            // token and the course id.
                                            intent.putExtra("price", 0);
                                            // The user may have left the screen while the token was on its way.
                                            if (isAdded()) {
                                                startActivity(intent);
                                            }
                                        } else {
                                            AppUtils.showToast(mContext, "获取Token失败");
                                        }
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
    public void onResume() {
        super.onResume();
        //这一步是启动循环，如果不需要显示广告条可以不用
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            // Re-arms the banner timer when the screen returns, but only when an executor exists
            // and reports itself shut down.
            scheduledExecutorService.scheduleWithFixedDelay(new KechengChildFragment.ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
        }
        // The user fields are loaded together and only while userId is empty. Once an id is
        // cached, later changes in VipUserCache do not reach this fragment.
        if (TextUtils.isEmpty(userId)) {
            userId = VipUserCache.getUserId(mContext);
            nickName = VipUserCache.getNickName(mContext);
            phoneNum = VipUserCache.getPhone(mContext);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Banner views and dots belong to this view; a new view builds its own from the next ad
        // response.
        bannerViewList.clear();
        indicatorViewList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer's thread would otherwise keep running and keep this fragment alive.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 广告轮播切换任务
     */
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor's own thread, so it only posts a message and leaves the
            // ViewPager change to the handler. The message's what is left at 0, so it takes the
            // advance branch there.
            Message message = new Message();
            message.arg1 = currentItem;
            handler.sendMessage(message);
        }
    }

    /**
     * Made in a field initializer with no Looper argument, so it is bound to the looper of the
     * thread that constructs the fragment. handleMessage runs there, not on the timer thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 110) {
                hideProgress();
            } else {
                // Does nothing until ads have loaded, so ticks that come before the banner exists
                // are dropped.
                if (bannerList.size() > 0) {
                    // Wraps around. With three banners, once page 2 has been requested,
                    // currentItem is 3; it resets to 0 so page 0 is shown next.
                    if (currentItem == bannerList.size()) {
                        currentItem = 0;
                    }
                    // Passes the current index, then increments it for the next tick.
                    // onPageSelected also writes currentItem whenever the page actually changes.
                    viewPager.setCurrentItem(currentItem++);
                }
            }
            return true;
        }
    });

    /**
     * Implemented by the host activity. It receives the target id of a type-2 banner so the host
     * can switch to that course menu.
     */
    public interface OnSelectMenu {
        void selectMenu(String id);
    }
}
