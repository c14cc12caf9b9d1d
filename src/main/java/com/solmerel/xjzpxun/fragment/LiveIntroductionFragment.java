/*
 * Loads one HTML text for a course and shows it in a single TextView. The request uses the
 * "courseId" argument and the value from colCate(). On a successful reply, data.content is
 * rendered with Html.fromHtml; when it is missing or empty, emptyText() is shown instead. A
 * subclass overrides only colCate and emptyText to reuse this fetch and display for a different
 * text.
 */
package com.solmerel.xjzpxun.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播课程详情：课程介绍（colCate=1）
 */
public class LiveIntroductionFragment extends BaseFragment {
    private TextView tvLiveInfo;
    private String courseId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_live_info_layout, container, false);
        tvLiveInfo = (TextView) view.findViewById(R.id.tv_liveInfo);
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
        }
        initData();
        return view;
    }

    /** colCate of CourseIntroductionAndTeacher: 1 the course, 2 the teacher. */
    protected String colCate() {
        return "1";
    }

    /**
     * Shown only when the reply succeeds but has no content; after a network error or a failed
     * status the TextView is left unchanged.
     */
    protected String emptyText() {
        return "暂无课程介绍";
    }

    private void initData() {
        OkHttpUtils.get().url(String.format(Constants.CourseIntroductionAndTeacher, courseId, colCate())).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optBoolean("mtstatus")) {
                            JSONObject obj2 = obj.optJSONObject("json");
                            // Success means "mtstatus" is true, a "json" object is present and its
                            // "code" is 0; anything else leaves the view untouched.
                            if (obj2 != null && obj2.optInt("code") == 0) {
                                JSONObject data = obj2.optJSONObject("data");
                                // A missing data object gives null here rather than calling
                                // optString on null, so it also ends in the emptyText branch.
                                String content = data == null ? null : data.optString("content");
                                if (!StringUtils.isEmpty(content)) {
                                    // The server sends markup, so Html.fromHtml converts it to
                                    // styled text instead of showing the raw tags.
                                    tvLiveInfo.setText(Html.fromHtml(content));
                                } else {
                                    tvLiveInfo.setText(emptyText());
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
