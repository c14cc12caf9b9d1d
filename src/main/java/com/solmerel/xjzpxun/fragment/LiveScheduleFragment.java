/*
 * Shows the lesson list of the course given by the "courseId" argument in a ListView. initData
 * runs from onCreateView and requests the clip list. On a reply whose "mtstatus" is true and whose
 * json.code is 0, fastjson parses the "data" array into LiveScheduleBean objects. These are copied
 * into scheduleList, the list the adapter was built with, and the adapter is notified. Any other
 * reply, or a network error that is only logged, leaves the list as it was.
 */
package com.solmerel.xjzpxun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.LiveScheduleAdapter;
import com.solmerel.xjzpxun.bean.LiveScheduleBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播课程详情：课程表（只列出各节，观看在购买后的课程列表里）
 */
public class LiveScheduleFragment extends BaseFragment {
    private Context mContext;
    /**
     * The adapter holds this same list, so it is refilled in place rather than replaced.
     */
    private ArrayList<LiveScheduleBean> scheduleList = new ArrayList<>();
    private LiveScheduleAdapter scheduleAdapter;
    private String courseId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onAttach comes before onCreateView, where the adapter needs a
        // context.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_live_schedule_layout, container, false);
        ListView lvLiveSchedule = (ListView) view.findViewById(R.id.lv_liveSchedule);
        scheduleAdapter = new LiveScheduleAdapter(mContext, scheduleList, "schedule");
        lvLiveSchedule.setAdapter(scheduleAdapter);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
        }
        // The fetch runs on every view creation, so the list is refreshed whenever the view is
        // rebuilt.
        initData();
        return view;
    }

    private void initData() {
        OkHttpUtils.get().url(String.format(Constants.Get_Clip_List_URL, courseId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // All three checks ("mtstatus" true, "json" present, code 0) must pass
                        // before the list is touched.
                        if (obj.optBoolean("mtstatus")) {
                            JSONObject obj2 = obj.optJSONObject("json");
                            if (obj2 != null && obj2.optInt("code") == 0) {
                                JSONArray array = obj2.optJSONArray("data");
                                if (array != null) {
                                    List<LiveScheduleBean> list = JSON.parseArray(array.toString(), LiveScheduleBean.class);
                                    // Clearing first keeps reloads from appending duplicates; an
                                    // empty "data" array leaves the list empty, and the adapter is
                                    // told either way.
                                    scheduleList.clear();
                                    if (list != null) {
                                        scheduleList.addAll(list);
                                    }
                                    scheduleAdapter.notifyDataSetChanged();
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
}
