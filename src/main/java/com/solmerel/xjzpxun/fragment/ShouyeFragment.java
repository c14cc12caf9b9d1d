/*
 * Builds a home screen from one GET request: a rotating banner pager with indicator dots, four
 * menu tiles, a two-column video grid and a three-digit exam countdown. onCreateView casts the
 * host activity to three callback interfaces, wires the views in initView, then calls
 * loadHomeData. Its response fills bannerList, which setAdData turns into pages and dots before it
 * starts a timer, and it fills datas for the grid. A single-thread scheduled executor posts a
 * message every 2 s, and the handler then advances the pager on the thread that created the
 * fragment. onDestroyView stops the timer and drops the built views.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.http.utils.ImageUtils;
import com.telreno.mylibrary.utils.AppUtils;
import com.telreno.mylibrary.views.recycler.MyAdapter;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;
import com.telreno.mylibrary.views.recycler.MyViewHolder;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.CourseInfoListActivity;
import com.solmerel.xjzpxun.activity.FreeCourseActivity;
import com.solmerel.xjzpxun.activity.PlayCourseActivity;
import com.solmerel.xjzpxun.adapter.BannerPagerAdapter;
import com.solmerel.xjzpxun.bean.BannerBean;
import com.solmerel.xjzpxun.bean.VideoBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.ImageLoaderUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.GradItemDecoration1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private ViewPager viewPager;
    private BannerPagerAdapter bannerPagerAdapter;
    private TextView timeTv1;
    private TextView timeTv2;
    private TextView timeTv3;
    private TextView seeAllTv;//查看全部
    private LinearLayout tingkeLayout;//听课
    private LinearLayout zuotiLayout;//做题
    private LinearLayout jiaofuLayout;//教辅
    private LinearLayout shiziLayout;
    private MyRecyclerView recyclerView;//名师课堂
    private MyAdapter<VideoBean> adapter;//名师课堂adapter

    //轮播图的集合
    private LinearLayout indicatorLayout;
    /**
     * Index of the page the next timer tick shows. The handler reads and increments it, and
     * onPageSelected overwrites it with the page actually shown, so a manual swipe moves where the
     * rotation continues.
     */
    private int currentItem = 0;//当前的轮播page
    private List<BannerBean> bannerList = new ArrayList<>();
    private List<View> bannerViewList = new ArrayList<>();
    private List<ImageView> indicatorViewList = new ArrayList<>();
    /**
     * Created lazily in setAdData and shut down in onDestroyView; while null, no rotation runs.
     */
    private ScheduledExecutorService scheduledExecutorService;//调用线程池
    private String userId;
   /** 切换banner图片*/
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // With no banners each tick does nothing. Once the index reaches the list size it
            // wraps: with 3 banners, a value of 3 becomes 0.
            if (bannerList.size() > 0) {
                if (currentItem == bannerList.size()) {
                    currentItem = 0;
                }
                // The post-increment passes the current value and then advances it. With 3
                // banners, showing index 2 leaves currentItem at 3, which the wrap check above
                // resets on the next tick.
                viewPager.setCurrentItem(currentItem++);
            }
            // Returning true tells Handler the message was consumed here.
            return true;
        }
    });
    private OnSelectMenu onSelectMenu;//跳转听课页的接口
    private OnSelectMenu2 onSelectMenu2;//跳转做题页的接口
    private OnSelectMenu3 onSelectMenu3;//广告跳转的接口
    private List<VideoBean> datas = new ArrayList<>();//名师课堂的数据

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_shouye, null);
        // The host activity must implement all three interfaces, or these casts throw
        // ClassCastException while the view is being created.
        onSelectMenu = (OnSelectMenu) getActivity();
        onSelectMenu2 = (OnSelectMenu2) getActivity();
        onSelectMenu3 = (OnSelectMenu3) getActivity();
        initView(view);
        // The request is asynchronous, so the lists start empty and are filled later from its
        // callback.
        loadHomeData();
        return view;
    }

    //跳转听课页的接口
    public interface OnSelectMenu{
        void selectMenu(String course, int position);
    }

  //跳转做题页的接口
    public interface OnSelectMenu2{
        void selectMenu2();
    }
  //广告跳转的接口
    public interface OnSelectMenu3{
        void selectMenu3(String tag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_tingke:
                // Opens the listening page with an empty course and position 0.
                onSelectMenu.selectMenu("",0);//听课
                break;
            case R.id.layout_zuoti:
                onSelectMenu2.selectMenu2();
                break;
            case R.id.layout_jiaofu:
                Intent intent = new Intent(getActivity(), CourseInfoListActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_shizi:
               AppUtils.showToast(mContext, "开发中。。。");
                break;
            default:
                break;
        }
    }

    private void initView(View view) {
        timeTv1 = view.findViewById(R.id.time_tv1);
        timeTv2 = view.findViewById(R.id.time_tv2);
        timeTv3 = view.findViewById(R.id.time_tv3);
        indicatorLayout = view.findViewById(R.id.f_shouye_indicator_layout);//轮播指示器
        viewPager = view.findViewById(R.id.f_shouye_banner_vp);

        // The adapter keeps a reference to bannerViewList, which stays empty until setAdData fills
        // that same list and notifies it.
        bannerPagerAdapter = new BannerPagerAdapter(bannerViewList);
        viewPager.setAdapter(bannerPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots are matched to pages by index, so only the dot at the shown position ends
                // up selected.
                currentItem = position;
                int size = indicatorViewList.size();
                for (int i = 0; i < size; i++) {
                    indicatorViewList.get(i).setSelected(i == currentItem);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tingkeLayout = view.findViewById(R.id.layout_tingke);
        tingkeLayout.setOnClickListener(this);
        zuotiLayout = view.findViewById(R.id.layout_zuoti);
        zuotiLayout.setOnClickListener(this);
        jiaofuLayout = view.findViewById(R.id.layout_jiaofu);
        jiaofuLayout.setOnClickListener(this);
        shiziLayout = view.findViewById(R.id.layout_shizi);
        shiziLayout.setOnClickListener(this);
        seeAllTv = view.findViewById(R.id.see_all_tv);
        seeAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId comes from onResume; while it is null or empty the full list stays closed
                // and a toast is shown.
                if (!StringUtils.isEmpty(userId)) {
                    Intent intent = new Intent(getActivity(),FreeCourseActivity.class);
                    startActivity(intent);
                }else{
                    AppUtils.showToast(mContext,"未登录");
                }
            }
        });
        recyclerView = view.findViewById(R.id.f_shouye_rv);
        recyclerView.setNotScroll();
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new GradItemDecoration1(28));
        // The adapter is bound to datas itself, so loadHomeData refills this list in place instead
        // of handing over a new one.
        adapter = new MyAdapter<VideoBean>(mContext,R.layout.item_shouye_mingshi,datas) {
            @Override
            public void convert(MyViewHolder holder, VideoBean bean) {
                String imageUrl = bean.getImage();
                ImageView img = (ImageView) holder.getView(R.id.img_homeLiveIcon);
                if(!StringUtils.isEmpty(imageUrl)){
                    // Image paths from the server are relative and are joined to BASE_RES_URL;
                    // R.drawable.default_1 is passed as the fallback image.
                    ImageUtils.displayImage(Constants.BASE_RES_URL + imageUrl, img, R.drawable.default_1);
                }
            }
        };

        adapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes datas, the same list the adapter draws from, and the
                // item's id is sent as parentId.
                VideoBean videoBean = datas.get(position);
                Log.i("info", "videoList======" + datas.toString());
                Intent intent = new Intent(getActivity(), PlayCourseActivity.class);
                intent.putExtra("parentId", videoBean.getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner timer and the views built for the old page go with it; a new view loads and
        // builds them again.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        bannerViewList.clear();
        indicatorViewList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is read only while userId is still empty; once set, later resumes keep the
        // stored value.
        if (TextUtils.isEmpty(userId)) {
            userId = VipUserCache.getUserId(mContext);
        }
    }

     /**加载首页数据*/
    private void loadHomeData() {
        OkHttpUtils.get().url(Constants.HomeData_URL
        ).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info","eee="+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty response is ignored. A status of false, or a missing status,
                        // adList or videoList field, makes the parse throw or stop early, and the
                        // later sections are skipped.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.getBoolean("status");
                                if (status) {
                                    JSONObject data = obj.getJSONObject("data");
                                    JSONArray arrayAd = data.getJSONArray("adList");
                                    //解析广告列表数据
                                    List<BannerBean>  bannerBeanList = JSON.parseArray(arrayAd.toString(),BannerBean.class);
                                    // When the new ad list is empty, setAdData is not called and
                                    // no banner views are added.
                                    bannerList.clear();
                                    if (bannerBeanList != null && bannerBeanList.size() > 0) {
                                        bannerList.addAll(bannerBeanList);
                                        setAdData();
                                    }
                                    JSONArray arrayVideo = data.getJSONArray("videoList");
                                    List<VideoBean> videoBeanList = JSON.parseArray(arrayVideo.toString(), VideoBean.class);
                                    // A null parse result leaves the previous grid items in place,
                                    // but the grid is still refreshed below.
                                    if (videoBeanList != null) {
                                        // New videos replace datas, which is the list the grid
                                        // shows.
                                        datas.clear();
                                        datas.addAll(videoBeanList);
                                    }
                                    recyclerView.notifyDataSetChanged(datas);
                                    // examDate falls back to "001" when absent. Each of its first
                                    // three characters goes to its own TextView, so "045" shows 0,
                                    // 4 and 5.
                                    String time = data.optString("examDate","001");
                                    char[] chars = time.toCharArray();
                                    timeTv1.setText(String.valueOf(chars[0]));
                                    timeTv2.setText(String.valueOf(chars[1]));
                                    timeTv3.setText(String.valueOf(chars[2]));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }


    /**
     * 设置广告数据
     */
    private void setAdData() {
        // Each banner image fills its pager page.
        LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //指示器
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                19,
                8
        );
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        // Each bean adds one page and one dot at the same index, so pager position i lines up with
        // indicator i.
        for (final BannerBean bean: bannerList      ) {
            ImageView bgImg = new ImageView(mContext);
            bgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // adType "1" opens target as a URI with ACTION_VIEW. "2" passes target to
                        // the host through OnSelectMenu3. "3" does nothing. "4" opens the course
                        // player with target as parentId. Any other value is ignored, and
                        // exceptions, such as having no activity able to handle the URI, are
                        // caught and printed.
                        String adType = bean.getAdType();
                       if("1".equals(adType)){//1：链接
                           Uri uri = Uri.parse(bean.getTarget());
                           Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                           startActivity(intent);
                       }else if("2".equals(adType)) {//2：自建播放页地址
                           onSelectMenu3.selectMenu3(bean.getTarget());
                       }else if("3".equals(adType)){

                      } else if("4".equals(adType)){//课程父id
                           Intent intent = new Intent(getActivity(), PlayCourseActivity.class);
                           intent.putExtra("parentId", bean.getTarget());
                           startActivity(intent);
                     }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            bgImg.setLayoutParams(bgLp);
            bgImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // The banner path is relative like the video images, and this one goes through
            // ImageLoaderUtil.
            ImageLoaderUtil.displayImageWithUrl(Constants.BASE_RES_URL + bean.getImageUrl(), bgImg);

            ImageView indicatorImg = new ImageView(mContext);
            indicatorImg.setLayoutParams(layoutParams);
            // The selector drawable follows the selected state that onPageSelected toggles.
            indicatorImg.setImageResource(R.drawable.indicatot_selector);

            bannerViewList.add(bgImg);
            indicatorViewList.add(indicatorImg);
            indicatorLayout.addView(indicatorImg);
        }
        // The first dot is marked by hand because the pager starts on page 0 and onPageSelected
        // has not fired yet.
        if (indicatorViewList.size() > 0) {
            indicatorViewList.get(0).setSelected(true);
        }
        // Tells the pager adapter that bannerViewList has grown, so the new pages are shown.
        bannerPagerAdapter.notifyDataSetChanged();
        // The null check keeps a single timer running even if banners are set again; onDestroyView
        // stops it, and none starts for a view already gone. It starts 2 s after the first load and
        // then waits 2 s after each tick.
        if (scheduledExecutorService == null && getView() != null) {
            scheduledExecutorService =
                    Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs on the executor's background thread and touches no views. It only posts a message so
     * that the handler changes the page on its own thread. arg1 carries the index, but
     * handleMessage reads currentItem directly.
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            Message msg = new Message();
            msg.arg1 = currentItem;
            handler.sendMessage(msg);
        }
    }
 }
