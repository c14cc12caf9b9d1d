/*
 * Builds a home screen with an auto-scrolling banner, a grid of year exam sets, a list of course
 * videos and a grid of live courses, and sends taps on them to other activities. onCreateView
 * wires the views to adapters over empty lists and then starts three independent GET requests.
 * Each request fills its own backing list and refreshes its recycler, and each completion adds to
 * closeLoad and posts to the shared handler, which hides the progress indicator once all three
 * have reported. The two change buttons rotate the stored full lists to show the next slice of
 * years or videos, and they keep the displayed lists in step with what the click listeners read.
 * Banner scrolling runs on a single scheduled thread that posts ticks to the same handler, and
 * onDestroyView stops that thread.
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
import com.telreno.mylibrary.views.recycler.MyItemDecoration;
import com.telreno.mylibrary.views.recycler.MyRecyclerView;
import com.telreno.mylibrary.views.recycler.MyViewHolder;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.ChoiceQuestionActivity;
import com.solmerel.xjzpxun.activity.LiveCourseDetailActivity;
import com.solmerel.xjzpxun.activity.LiveNativeActivity;
import com.solmerel.xjzpxun.activity.PlayCourseActivity;
import com.solmerel.xjzpxun.adapter.BannerPagerAdapter;
import com.solmerel.xjzpxun.bean.BannerBean;
import com.solmerel.xjzpxun.bean.FirstLiveBean;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.bean.LiveCourseCateBean;
import com.solmerel.xjzpxun.bean.LiveCourseZB;
import com.solmerel.xjzpxun.bean.TikuBean;
import com.solmerel.xjzpxun.bean.VideoBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.ImageLoaderUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;
import com.solmerel.xjzpxun.view.GradItemDecoration1;
import com.solmerel.xjzpxun.view.GradItemDecoration2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnSelectMenu2, because onCreateView casts getActivity() to it.
 * Banner ads of type 2 are passed on through that interface.
 */
public class ShouyeFragment_old extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used below to build adapters, start activities and read colors,
     * including from the network callbacks.
     */
    private Context mContext;
    /**
     * Year rows currently bound to the year grid. tikuItemClickListener indexes it by adapter
     * position, so it must hold the same entries in the same order as the bound adapter.
     */
    private List<TikuBean> tikuList = new ArrayList<>();
    /**
     * Every year row from the last response, in rotation order. Each tap of the change button
     * moves its first two entries to the end.
     */
    private List<TikuBean> tikuTempList = new ArrayList<>();
    /**
     * Scratch buffers for the rotation: the non-null head entries and the non-null rest. Both are
     * cleared at the start of each tap.
     */
    private List<TikuBean> tempTKList1 = new ArrayList<>();
    private List<TikuBean> tempTKList2 = new ArrayList<>();
    /**
     * Video rows currently bound to the video list. The click listeners read the tapped entry from
     * here by position.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * Every video from the last response. Each tap of the change button rotates it by three.
     */
    private List<VideoBean> videoTempList = new ArrayList<>();
    private List<VideoBean> tempColDataList1 = new ArrayList<>();
    private List<VideoBean> tempColDataList2 = new ArrayList<>();
    /**
     * Live courses shown in the three-column grid. loadLiveData replaces the whole list.
     */
    private List<FirstLiveBean> liveList = new ArrayList<>();
    private LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private BannerPagerAdapter bannerPagerAdapter;
    private TextView tkChangeTv, kchChangeTv;
    private MyRecyclerView tkRecycler, videoRecycler, liveRecycler;
    private MyAdapter<TikuBean> tikuAdapter;
    private MyAdapter<VideoBean> videoAdapter;
    /**
     * Page index for the next scroller tick. onPageSelected also sets it, so a manual swipe moves
     * the auto-scroll position too.
     */
    private int currentItem = 0;
    private List<BannerBean> bannerList = new ArrayList<>();
    /**
     * This same list object is handed to BannerPagerAdapter. setAdData appends pages here and then
     * notifies that adapter.
     */
    private List<View> bannerViewList = new ArrayList<>();
    /**
     * One indicator dot per banner page, in page order. onPageSelected marks the dot at the
     * selected index.
     */
    private List<ImageView> indicatorViewList = new ArrayList<>();
    private OnSelectMenu2 onSelectMenu;
    /**
     * Null while no scroller runs. setAdData creates it, and onDestroyView shuts it down and sets
     * it back to null.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Read from VipUserCache. nickName and phoneNum are filled only in onResume, and loadToken
     * builds the display name from them.
     */
    private String userId = "", nickName = "", phoneNum = "";
    /**
     * Count of finished home loads, and it is never reset. Each success or failure of the three
     * requests adds one, so the first round takes it from 0 to 3. A second round on the same
     * instance takes it to 6, which is still a multiple of 3.
     */
    private int closeLoad = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so initView and the adapters can rely on this
        // context.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's layout attributes from the XML
        // are not applied. The returned view is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.f_shouye_old, null);
        // Throws ClassCastException if the host activity does not implement OnSelectMenu2.
        onSelectMenu = (OnSelectMenu2) getActivity();
        initView(view);
        // userId must be set before loadLiveData, which puts it into the live URL.
        userId = VipUserCache.getUserId(mContext);
        // The handler hides this after all three loads below report back, and a failed load also
        // counts toward that.
        showProgress();
        // The three requests are independent and may finish in any order. Each one fills only its
        // own list and views.
        loadYearData();
        loadLiveData();
        loadHomeData();
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each change button rotates its full list and binds a fresh adapter to the first rows of
        // the new order.
        switch (view.getId()) {
            case R.id.f_shouye_tk_change_tv:
                // These buffers are fields and still hold the previous tap's split, so they are
                // cleared first.
                tempTKList1.clear();
                tempTKList2.clear();
                List<TikuBean> tempDataList2 = new ArrayList<>();
                // Needs more than two years; with two or fewer the tap does nothing. Example: [A,
                // B, C, D, E] splits into [A, B] and [C, D, E] and is stored as [C, D, E, A, B]. C
                // and D are then shown.
                if (tikuTempList != null && tikuTempList.size() > 2) {
                    // Null entries are dropped from both halves, so the stored list can shrink
                    // after a tap.
                    for (TikuBean tikuBean : tikuTempList.subList(0, 2)) {
                        if (tikuBean != null) {
                            tempTKList1.add(tikuBean);
                        }
                    }
                    for (TikuBean tikuBean : tikuTempList.subList(2, tikuTempList.size())) {
                        if (tikuBean != null) {
                            tempTKList2.add(tikuBean);
                        }
                    }
                    tempDataList2.clear();
                    tempDataList2.addAll(tempTKList2);
                    // The head goes after the rest, so each tap moves the window forward by two
                    // entries.
                    tempDataList2.addAll(tempTKList1);
                    tikuTempList.clear();
                    tikuTempList.addAll(tempDataList2);

                    // tikuList is refilled with exactly the rows handed to the adapter, so a tap at
                    // position n opens the entry shown at n.
                    tikuList.clear();
                    tikuList.addAll(tempDataList2.subList(0, 2));

                    // The new adapter binds only two rows and sets the header background only for
                    // positions 0 and 1. After a tap, the grid shows two years even if four were
                    // shown at load. Its list is a view over tempDataList, a local that nothing
                    // else changes afterwards.
                    tikuAdapter = new MyAdapter<TikuBean>(mContext, R.layout.item_shouye_tiku, tempDataList2.subList(0, 2)) {
                        @Override
                        public void convert(MyViewHolder holder, TikuBean tikuBean, int position) {
                            LinearLayout ll_sytk_title = holder.getView(R.id.ll_sytk_title);
                            TextView tv_home_tk_year = holder.getView(R.id.tv_home_tk_year);
                            TextView tv_home_tk_des = holder.getView(R.id.tv_home_tk_des);
                            TextView tv_home_tk_num = holder.getView(R.id.tv_home_tk_num);
                            if (position == 0) {
                                ll_sytk_title.setBackgroundResource(R.drawable.ic_minfa_bg);
                            } else if (position == 1) {
                                ll_sytk_title.setBackgroundResource(R.drawable.ic_xingfa_bg);
                            }

                            String year = tikuBean.getKnowledgeCode();
                            String title = tikuBean.getTitle();
                            String qNum = tikuBean.getTotalQuestion();
                            if (!StringUtils.isEmpty(year) && year.length() > 3) {
                                tv_home_tk_year.setText(year.substring(0, 4) + "年");
                            }
                            if (!StringUtils.isEmpty(title)) {
                                tv_home_tk_des.setText(title);
                            }
                            if (!StringUtils.isEmpty(qNum)) {
                                tv_home_tk_num.setText(qNum);
                            }
                        }
                    };
                    // Reuses the shared listener, which reads tikuList, and tikuList was refilled
                    // just above to match these two rows.
                    tikuAdapter.setOnItemClickListener(tikuItemClickListener);
                    tkRecycler.setAdapter(tikuAdapter);
                }
                break;
            case R.id.f_shouye_kch_change_tv:
                tempColDataList1.clear();
                tempColDataList2.clear();
                List<VideoBean> tempDataList = new ArrayList<>();
                // Needs more than three videos. Example: [V1, V2, V3, V4, V5] becomes [V4, V5, V1,
                // V2, V3], and V4, V5 and V1 are shown.
                if (videoTempList != null && videoTempList.size() > 3) {
                    for (VideoBean videoBean : videoTempList.subList(0, 3)) {
                        if (videoBean != null) {
                            tempColDataList1.add(videoBean);
                        }
                    }
                    for (VideoBean videoBean : videoTempList.subList(3, videoTempList.size())) {
                        if (videoBean != null) {
                            tempColDataList2.add(videoBean);
                        }
                    }
                    tempDataList.clear();
                    tempDataList.addAll(tempColDataList2);
                    tempDataList.addAll(tempColDataList1);
                    videoTempList.clear();
                    videoTempList.addAll(tempDataList);


                    videoList.clear();
                    // The click listener below reads videoList, so videoList gets the same three
                    // rows the adapter gets.
                    videoList.addAll(tempDataList.subList(0, 3));

                    videoAdapter = new MyAdapter<VideoBean>(mContext, R.layout.item_shouye_video, tempDataList.subList(0, 3)) {
                        @Override
                        public void convert(MyViewHolder holder, VideoBean bean) {
                            ImageView img_home_videoIcon = holder.getView(R.id.img_home_videoIcon);
                            TextView tv_home_videoTitle = holder.getView(R.id.tv_home_videoTitle);
                            TextView tv_home_videoDes = holder.getView(R.id.tv_home_videoDes);

                            String imageUrl = bean.getImage();
                            String title = bean.getName();
                            String des = bean.getDescription();
                            if (!StringUtils.isEmpty(imageUrl)) {
                                String img_url = Constants.BASE_RES_URL + imageUrl;
                                ImageUtils.displayImage(img_url, img_home_videoIcon, R.drawable.default_1);
                            }
                            if (!StringUtils.isEmpty(title)) {
                                tv_home_videoTitle.setText(title);
                            }
                            if (!StringUtils.isEmpty(des)) {
                                tv_home_videoDes.setText(des);
                            }
                        }
                    };
                    videoAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                            // position indexes videoList, which holds the rows bound to this
                            // adapter.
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
                break;
        }
    }

    /** Opens the year exam at the tapped position of tikuList; both year adapters use it. */
    private final MyAdapter.OnItemClickListener tikuItemClickListener = new MyAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            Intent intent = new Intent(mContext, ChoiceQuestionActivity.class);
            // The count goes out as a String extra. Concatenating with an empty string turns a
            // null count into the text "null".
            intent.putExtra("questionNum", "" + tikuList.get(position).getTotalQuestion());
            intent.putExtra("yearExamId", tikuList.get(position).getId());
            intent.putExtra("yearExamTitle", tikuList.get(position).getTitle());
            startActivity(intent);
        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    private void initView(View view) {

        indicatorLayout = view.findViewById(R.id.f_shouye_indicator_layout);
        viewPager = view.findViewById(R.id.f_shouye_banner_vp);
        // The pager starts with no pages. setAdData later fills bannerViewList and notifies this
        // adapter.
        bannerPagerAdapter = new BannerPagerAdapter(bannerViewList);
        viewPager.setAdapter(bannerPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                int count = indicatorViewList.size();
                // Exactly one indicator ends up selected: the one whose index equals the new page.
                for (int i = 0; i < count; i++)
                    indicatorViewList.get(i).setSelected(i == currentItem);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tkChangeTv = view.findViewById(R.id.f_shouye_tk_change_tv);
        tkChangeTv.setOnClickListener(this);
        tkRecycler = view.findViewById(R.id.f_shouye_tk_recycler);
        tkRecycler.setNotScroll();
        // Two columns, so at load up to four years fill two rows of two.
        tkRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        tkRecycler.addItemDecoration(new GradItemDecoration1(28));

        // The initial adapter is bound to the tikuList object itself. After a load refills that
        // list, setTikuData only needs to refresh.
        tikuAdapter = new MyAdapter<TikuBean>(mContext, R.layout.item_shouye_tiku, tikuList) {
            @Override
            public void convert(MyViewHolder holder, TikuBean tikuBean, int position) {
                LinearLayout ll_sytk_title = holder.getView(R.id.ll_sytk_title);
                TextView tv_home_tk_year = holder.getView(R.id.tv_home_tk_year);
                TextView tv_home_tk_des = holder.getView(R.id.tv_home_tk_des);
                TextView tv_home_tk_num = holder.getView(R.id.tv_home_tk_num);

                // Header backgrounds go by position and are set only for the first four cells.
                // Positions beyond 3 get no background call.
                if (position == 0) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_minfa_bg);
                } else if (position == 1) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_xingfa_bg);
                } else if (position == 2) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_minsu_bg);
                } else if (position == 3) {
                    ll_sytk_title.setBackgroundResource(R.drawable.ic_xingsu_bg);
                }

                String year = tikuBean.getKnowledgeCode();
                String title = tikuBean.getTitle();
                String qNum = tikuBean.getTotalQuestion();
                // knowledgeCode must have at least four characters, and its first four become the
                // year label, so "2019A" shows as "2019年". Shorter or empty codes leave the label
                // unset.
                if (!StringUtils.isEmpty(year) && year.length() > 3) {
                    tv_home_tk_year.setText(year.substring(0, 4) + "年");
                }
                if (!StringUtils.isEmpty(title)) {
                    tv_home_tk_des.setText(title);
                }
                if (!StringUtils.isEmpty(qNum)) {
                    tv_home_tk_num.setText(qNum);
                }
            }
        };
        tikuAdapter.setOnItemClickListener(tikuItemClickListener);
        tkRecycler.setAdapter(tikuAdapter);

        kchChangeTv = view.findViewById(R.id.f_shouye_kch_change_tv);
        kchChangeTv.setOnClickListener(this);
        videoRecycler = view.findViewById(R.id.f_shouye_video_recycler);
        videoRecycler.setNotScroll();
        videoRecycler.addItemDecoration(new MyItemDecoration(28, 0));

        // Bound to the videoList object, which holds at most three videos after a load.
        videoAdapter = new MyAdapter<VideoBean>(mContext, R.layout.item_shouye_video, videoList) {
            @Override
            public void convert(MyViewHolder holder, VideoBean bean) {
                ImageView img_home_videoIcon = holder.getView(R.id.img_home_videoIcon);
                TextView tv_home_videoTitle = holder.getView(R.id.tv_home_videoTitle);
                TextView tv_home_videoDes = holder.getView(R.id.tv_home_videoDes);

                String imageUrl = bean.getImage();
                String title = bean.getName();
                String des = bean.getDescription();
                if (!StringUtils.isEmpty(imageUrl)) {
                    // Video image paths are relative and are prefixed with BASE_RES_URL. An empty
                    // path leaves the image view unchanged.
                    String img_url = Constants.BASE_RES_URL + imageUrl;
                    ImageUtils.displayImage(img_url, img_home_videoIcon, R.drawable.default_1);
                }
                if (!StringUtils.isEmpty(title)) {
                    tv_home_videoTitle.setText(title);
                }
                if (!StringUtils.isEmpty(des)) {
                    tv_home_videoDes.setText(des);
                }
            }
        };
        videoAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes videoList, which holds the rows given to this adapter.
                VideoBean videoBean = videoList.get(position);
                Log.i("info", "videoList======" + videoList.toString());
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

        liveRecycler = view.findViewById(R.id.f_shouye_live_recycler);
        liveRecycler.setNotScroll();
        // Three columns for live courses, spaced by GradItemDecoration2.
        liveRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        liveRecycler.addItemDecoration(new GradItemDecoration2(40));
        MyAdapter<FirstLiveBean> liveAdapter = new MyAdapter<FirstLiveBean>(mContext, R.layout.item_shouye_live, liveList) {
            @Override
            public void convert(MyViewHolder holder, FirstLiveBean fLiveBean) {
                ImageView img_homeLiveIcon = holder.getView(R.id.img_homeLiveIcon);
                TextView tv_homeLiveStatus = holder.getView(R.id.tv_homeLiveStatus);
                TextView tv_homeLiveTitle = holder.getView(R.id.tv_homeLiveTitle);
                TextView tv_homeLiveAuthor = holder.getView(R.id.tv_homeLiveAuthor);
                TextView tv_homeLivePrice = holder.getView(R.id.tv_homeLivePrice);

                // Each nested part is null-checked, so a course without data, host or category
                // still binds. Its missing parts are left as the layout has them.
                LiveBean liveBean = fLiveBean.getData();
                if (liveBean != null) {
                    String courseName = liveBean.getCourse_name();
                    int liveStatus = liveBean.getLiveStatus();
                    if (!StringUtils.isEmpty(courseName)) {
                        tv_homeLiveTitle.setText(courseName);
                    }
                    // Status codes 1, 2 and 3 map to the not-started, live and replay labels. Any
                    // other code leaves the label unchanged.
                    if (liveStatus == 1) {
                        tv_homeLiveStatus.setText("未开始");
                    } else if (liveStatus == 2) {
                        tv_homeLiveStatus.setText("直播中");
                    } else if (liveStatus == 3) {
                        tv_homeLiveStatus.setText("回放");
                    }

                    LiveCourseZB courseZB = liveBean.getMtZhubo();
                    if (courseZB != null) {
                        String nicName = courseZB.getNickname();
                        if (!StringUtils.isEmpty(nicName)) {
                            tv_homeLiveAuthor.setText(nicName);
                        }
                    }

                    LiveCourseCateBean cateBean = liveBean.getLvCourse();
                    if (cateBean != null) {
                        String price = cateBean.getCoursePrice();
                        String iconUrl = cateBean.getImg();
                        // An empty price hides the price view rather than showing a bare currency
                        // sign.
                        if (!StringUtils.isEmpty(price)) {
                            tv_homeLivePrice.setText("¥" + price);
                        } else {
                            tv_homeLivePrice.setVisibility(View.GONE);
                        }
                        if (!StringUtils.isEmpty(iconUrl)) {
                            // Live images use the URL from the data as is, while banner and video
                            // paths are prefixed with BASE_RES_URL.
                            ImageLoaderUtil.displayImageWithUrl(iconUrl, img_homeLiveIcon);
                        }
                    }

                }
            }
        };
        liveAdapter.setOnItemClickListener(new MyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Nothing happens unless the bean, its data and its category are all present.
                FirstLiveBean bean = liveList.get(position);
                if (bean != null) {
                    LiveBean liveBean = bean.getData();
                    if (liveBean != null) {
                        LiveCourseCateBean cateBean = liveBean.getLvCourse();
                        if (cateBean != null) {
                            String price = cateBean.getCoursePrice();
                            int otherPay = cateBean.getOtherPay();
                            int pumkinPay = cateBean.getPumkinPay();
                            // An empty price counts as 0.
                            float p = 0f;
                            if (!StringUtils.isEmpty(price)) {
                                p = Float.parseFloat(price);
                            }
                            // A price of zero or a positive pay counter leads to the live page,
                            // except that status 3 opens the detail page. Any other priced course
                            // opens the detail page. Example: price "0" with status 2 calls
                            // loadToken with 0, and price "99" with both counters at 0 opens the
                            // detail page.
                            if (p == 0f || otherPay > 0 || pumkinPay > 0) {
                                if (liveBean.getLiveStatus() == 3) {
                                    Intent intent = new Intent(mContext, LiveCourseDetailActivity.class);
                                    intent.putExtra("liveBean", liveBean);
                                    startActivity(intent);
                                } else {
                                    // The live activity opens only after loadToken has fetched an
                                    // access token for this course.
                                    loadToken(liveBean.getCourse_id(), p);
                                }
                            } else {
                                Intent intent = new Intent(mContext, LiveCourseDetailActivity.class);
                                intent.putExtra("liveBean", liveBean);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        liveRecycler.setAdapter(liveAdapter);

    }

    /**
     * Requests a live access token for courseId. If the reply carries one, it opens the live
     * activity with the course id, the given price and the token. This method shows its own
     * progress and hides it in either callback, separately from closeLoad.
     */
    private void loadToken(String courseId, float price){
        showProgress();
        String showName = null;
        // The nickname is preferred. Otherwise the phone number is masked from index 3 to 6.
        // Example: "12345678901" becomes "123****8901". The length check above 7 keeps
        // substring(7) in range. If neither value applies, showName stays null.
        if (!StringUtils.isEmpty(nickName)) {
            showName = nickName;
        } else if (!StringUtils.isEmpty(phoneNum) && phoneNum.length() > 7) {
            showName = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
        }
        // courseId, userId and showName fill the URL format in that order. userId may still be
        // empty if the cache had none.
        OkHttpUtils.get()
                .url(String.format(Constants.Get_Access_Token, courseId, userId, showName))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only logs and hides progress, and nothing is shown to
                        // the user.
                        Log.i("info", "eee=" + e.toString());
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // The reply must have mtstatus true, json.code 0 and
                                // json.data.access_token. A non-zero code ends without any
                                // message.
                                boolean status = obj.optBoolean("mtstatus");
                                if (status) {
                                    JSONObject json = obj.optJSONObject("json");
                                    int code = json.optInt("code");
                                    if (code == 0) {
                                        String access_token = json.optJSONObject("data").optString("access_token");
                                        if (!StringUtils.isEmpty(access_token)) {
                                            Intent intent = new Intent(mContext, LiveNativeActivity.class);
                                            intent.putExtra("courseId", courseId);
                                            intent.putExtra("price", price);
                                            intent.putExtra("access_token", access_token);
                                            startActivity(intent);
                                        } else {
                                            // A toast appears only when the code was 0 but the
                                            // token is empty.
                                            AppUtils.showToast(mContext, "获取Token失败");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only printed to the log, and no activity
                                // opens.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Refreshes the year recycler after a load has refilled tikuList.
     */
    private void setTikuData() {
        tkRecycler.notifyDataSetChanged(tikuList);
    }

    /**
     * Refreshes the video recycler after a load has refilled videoList.
     */
    private void setVideoData() {
        videoRecycler.notifyDataSetChanged(videoList);
    }

    /**
     * Refreshes the live grid after loadLiveData has replaced liveList.
     */
    private void setLiveData() {
        liveRecycler.notifyDataSetChanged(liveList);
    }

    /**
     * Builds one full-size page and one indicator dot per banner, wires each page's tap by ad
     * type, notifies the pager and then starts the scroller.
     */
    private void setAdData() {
        LinearLayout.LayoutParams bgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Layout sizes are raw pixels: each dot is 19 by 8 with 5 on each side, so it takes 29
        // pixels of width in the row.
        LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(19, 8);
        indicatorLp.leftMargin = 5;
        indicatorLp.rightMargin = 5;
        // bean is final so each page's click handler keeps its own banner.
        for (final BannerBean bean : bannerList) {
            ImageView bgImg = new ImageView(mContext);
            bgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String adType = bean.getAdType();
                        // Type 1 opens the target with ACTION_VIEW, and type 2 passes it to the
                        // host activity. Type 3 treats it as a live course id and requests a token
                        // with price 0, and type 4 opens it as a video course. Any other type does
                        // nothing.
                        if ("1".equals(adType)) {
                            //网址类型
                            Uri uri = Uri.parse(bean.getTarget());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else if ("2".equals(adType)) {
                            onSelectMenu.selectMenu2(bean.getTarget());
                        } else if ("3".equals(adType)) {
                            //直播课
                            loadToken(bean.getTarget(), 0f);
                        } else if ("4".equals(adType)) {
                            //课程id
                            Intent intent = new Intent(getActivity(), PlayCourseActivity.class);
                            intent.putExtra("parentId", bean.getTarget());
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Any exception, such as no app handling the ACTION_VIEW intent, is
                        // printed and the tap is dropped.
                        e.printStackTrace();
                    }
                }
            });
            bgImg.setLayoutParams(bgLp);
            bgImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Banner image paths are relative to BASE_RES_URL.
            ImageLoaderUtil.displayImageWithUrl(Constants.BASE_RES_URL + bean.getImageUrl(), bgImg);
            ImageView indicatorImg = new ImageView(mContext);
            indicatorImg.setLayoutParams(indicatorLp);
            indicatorImg.setImageResource(R.drawable.indicatot_selector);
            bannerViewList.add(bgImg);
            indicatorViewList.add(indicatorImg);
            indicatorLayout.addView(indicatorImg);
        }
        // The first dot starts selected to match page 0, since the listener gets no onPageSelected
        // call for the initial page.
        if (indicatorViewList.size() > 0)
            indicatorViewList.get(0).setSelected(true);
        bannerPagerAdapter.notifyDataSetChanged();

        // Only one scroller runs, even if banners are set again; onDestroyView stops it, and none
        // starts for a view already gone. The first tick comes after 2 s, then one every 2 s after
        // the previous tick.
        if (scheduledExecutorService == null && getView() != null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2, 2, TimeUnit.SECONDS);
        }

    }


    /**
     * Runs on the scheduler thread and only posts a message. The page change itself happens in the
     * handler, on the thread that created it.
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // A new Message has what 0, which the handler reads as a scroll tick.
            Message msg = new Message();
            msg.arg1 = currentItem;
            handler.sendMessage(msg);
        }
    }

    /**
     * Loader messages carry the closeLoad count as what, which is 1 or more. Scroller messages
     * carry what 0. A loader message hides progress once closeLoad is a multiple of 3, that is when
     * all three loads are in. Every scroller message advances the banner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Loader messages pass closeLoad as what, and it is never 0 because it is incremented
            // before sending.
            if (msg.what != 0) {
                // Tests the field, not the message, so a late message still sees the latest count.
                if (closeLoad % 3 == 0) {
                    hideProgress();
                }
            } else {
                if (bannerList.size() > 0) {
                    // Wraps to the first banner once the index reaches the banner count. Example:
                    // with 3 banners, an index of 3 resets to 0.
                    if (currentItem == bannerList.size()) {
                        currentItem = 0;
                    }
                    // Shows the page at the current index and leaves the index one higher for the
                    // next tick. onPageSelected also writes currentItem when the page changes.
                    viewPager.setCurrentItem(currentItem++);
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroller and the views built for the old page go with it; a new view loads and
        // builds them again.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        // Pages and dots belong to the destroyed view's pager and indicator row. The next
        // setAdData appends to these lists again.
        bannerViewList.clear();
        indicatorViewList.clear();
    }

    @Override
    public void onResume() {
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(),
                    2, 2, TimeUnit.SECONDS);
        }
        // Each user field is read from VipUserCache only while it is still empty. A value cached
        // after an earlier visit is picked up on the next resume, and a filled value is never
        // reread.
        if (TextUtils.isEmpty(userId)) {
            userId = VipUserCache.getUserId(mContext);
        }
        if (TextUtils.isEmpty(nickName)) {
            nickName = VipUserCache.getNickName(mContext);
        }
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = VipUserCache.getPhone(mContext);
        }
        super.onResume();
    }

    /**
     * Live courses for this user. Success needs mtstatus true and a "json" array. Results replace
     * liveList, and an empty array leaves the grid unchanged.
     */
    private void loadLiveData() {
        // The live URL carries the userId read in onCreateView.
        OkHttpUtils.get()
                .url(String.format(Constants.ShouYe_Live_URL, userId))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        // Every outcome counts toward closeLoad before any parsing, so a reply
                        // that fails to parse still lets the progress close.
                        closeLoad++;
                        handler.sendEmptyMessage(closeLoad);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeLoad++;
                        handler.sendEmptyMessage(closeLoad);

                        if (!StringUtils.isEmpty(response)) {

                            try {
                                JSONObject obj = new JSONObject(response);
                                boolean status = obj.optBoolean("mtstatus");
                                if (status) {
                                    JSONArray array = obj.optJSONArray("json");
                                    if (array != null) {
                                        // fastjson maps each array element onto a FirstLiveBean.
                                        List<FirstLiveBean> liveBeanList = JSON.parseArray(array.toString(), FirstLiveBean.class);
                                        if (liveBeanList != null && liveBeanList.size() > 0) {
                                            liveList.clear();
                                            liveList.addAll(liveBeanList);
                                            setLiveData();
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

    /**
     * Fetches the year exam sets, keeps all of them in tikuTempList for rotation and shows at most
     * four in tikuList. The change button's color shows whether more than four arrived.
     */
    private void loadYearData() {
        OkHttpUtils
                .get()
                .url(Constants.ShouYe_Year_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        closeLoad++;
                        handler.sendEmptyMessage(closeLoad);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeLoad++;
                        handler.sendEmptyMessage(closeLoad);

                        if (!StringUtils.isEmpty(response)) {

                            try {
                                JSONObject obj = new JSONObject(response);
                                // This endpoint uses the keys status and data, unlike the live
                                // endpoint's mtstatus and json.
                                boolean status = obj.optBoolean("status");
                                if (status) {
                                    JSONArray array = obj.optJSONArray("data");
                                    List<TikuBean> tikuBeanList = JSON.parseArray(array.toString(), TikuBean.class);
                                    if (tikuBeanList != null) {
                                        tikuTempList.clear();
                                        tikuTempList.addAll(tikuBeanList);
                                        tikuList.clear();

                                        // Example: six sets show the first four with the change
                                        // button in color_main_bottom_text. Four or fewer show all
                                        // of them with the button in color_c3.
                                        if (tikuBeanList.size() > 4) {
                                            tikuList.addAll(tikuBeanList.subList(0, 4));
                                            setTikuData();
                                            tkChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_main_bottom_text));
                                        } else {
                                            tikuList.addAll(tikuBeanList);
                                            setTikuData();
                                            tkChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_c3));
                                        }
                                    } else {
                                        tkChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_c3));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches banners and videos from one reply. Banners go to setAdData, and videos are handled
     * like the years but with three rows shown.
     */
    private void loadHomeData() {
        OkHttpUtils
                .get()
                .url(Constants.HomeData_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("info", "eee=" + e.toString());
                        closeLoad++;
                        handler.sendEmptyMessage(closeLoad);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        closeLoad++;
                        handler.sendEmptyMessage(closeLoad);

                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Uses get rather than opt here, so a missing status, data, adList
                                // or videoList throws JSONException, which ends parsing. A missing
                                // adList therefore also skips the videos.
                                boolean status = obj.getBoolean("status");
                                if (status) {
                                    JSONObject data = obj.getJSONObject("data");
                                    JSONArray arrayAd = data.getJSONArray("adList");
                                    List<BannerBean> bannerBeanList = JSON.parseArray(arrayAd.toString(), BannerBean.class);
                                    // bannerList is cleared even when the new list is empty, and
                                    // the handler then stops moving pages because its size check
                                    // fails.
                                    bannerList.clear();
                                    if (bannerBeanList != null && bannerBeanList.size() > 0) {
                                        bannerList.addAll(bannerBeanList);
                                        setAdData();
                                    }

                                    JSONArray arrayVideo = data.getJSONArray("videoList");
                                    List<VideoBean> videoBeanList = JSON.parseArray(arrayVideo.toString(), VideoBean.class);
                                    if (videoBeanList != null) {
                                        videoTempList.clear();
                                        videoTempList.addAll(videoBeanList);
                                        videoList.clear();
                                        // Example: five videos show the first three with the
                                        // change button in color_main_bottom_text. Three or fewer
                                        // show all of them with the button in color_c3.
                                        if (videoBeanList.size() > 3) {
                                            videoList.addAll(videoBeanList.subList(0, 3));
                                            setVideoData();
                                            kchChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_main_bottom_text));
                                        } else {
                                            videoList.addAll(videoBeanList);
                                            setVideoData();
                                            kchChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_c3));
                                        }
                                    } else {
                                        kchChangeTv.setTextColor(mContext.getResources().getColor(R.color.color_c3));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Implemented by the host activity, which receives the target of a type 2 banner.
     */
    public interface OnSelectMenu2 {
        public void selectMenu2(String id);
    }
}
