/*
 * Shows a course's learner reviews and lets a logged-in user post a new one. The course id comes
 * from the "courseId" argument. initData fetches the review list and refills commentList, the list
 * the adapter shares, then notifies the adapter. The send button reaches addComment through
 * onClick. addComment checks login and input and sends the review as a GET request with an encoded
 * name and text. When "mtstatus" comes back true it clears the input and calls initData again, so
 * the new review appears. Network errors in either request only go to the log.
 */
package com.solmerel.xjzpxun.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telreno.mylibrary.fragment.BaseFragment;
import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.LiveCommentsAdapter;
import com.solmerel.xjzpxun.bean.CourseCommentBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播课程详情：学员评价列表，以及发表评价
 */
public class LiveCommentsFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    /**
     * This list is handed to the adapter once, so it is changed in place with clear and addAll;
     * assigning a new list here would leave the ListView showing the old one.
     */
    private ArrayList<CourseCommentBean> commentList = new ArrayList<>();
    private LiveCommentsAdapter commentsAdapter;
    private EditText etLiveComment;
    private String courseId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is set before the adapter and the toasts
        // in addComment use it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_live_comments_layout, container, false);
        ListView lvLiveComments = (ListView) view.findViewById(R.id.lv_liveComments);
        commentsAdapter = new LiveCommentsAdapter(mContext, commentList);
        lvLiveComments.setAdapter(commentsAdapter);
        etLiveComment = (EditText) view.findViewById(R.id.et_liveComment);
        TextView tvLiveCommentSend = (TextView) view.findViewById(R.id.tv_liveCommentSend);
        tvLiveCommentSend.setOnClickListener(this);
        // Without arguments, courseId stays null and both request URLs are built with that null.
        if (getArguments() != null) {
            courseId = getArguments().getString("courseId");
        }
        // The request starts each time the view is created, so coming back to this fragment
        // fetches the list again.
        initData();
        return view;
    }

    private void initData() {
        OkHttpUtils.get().url(String.format(Constants.Evaluate_List_URL, courseId)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee=" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A reply counts as a success only when "mtstatus" is true, the nested
                        // "json" object exists and its "code" is 0; any other reply leaves the
                        // list as it was.
                        if (obj.optBoolean("mtstatus")) {
                            JSONObject obj2 = obj.optJSONObject("json");
                            if (obj2 != null && obj2.optInt("code") == 0) {
                                JSONArray array = obj2.optJSONArray("data");
                                if (array != null) {
                                    // The org.json array is turned back into text so fastjson can
                                    // map each element to a CourseCommentBean.
                                    List<CourseCommentBean> list = JSON.parseArray(array.toString(), CourseCommentBean.class);
                                    // Clearing before addAll replaces the old contents, so a
                                    // reload after posting does not list any review twice; an
                                    // empty "data" array ends with an empty list.
                                    commentList.clear();
                                    if (list != null) {
                                        commentList.addAll(list);
                                    }
                                    commentsAdapter.notifyDataSetChanged();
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
    public void onClick(View view) {
        if (view.getId() == R.id.tv_liveCommentSend) {
            addComment();
        }
    }

    private void addComment() {
        String userId = VipUserCache.getUserId(mContext);
        String phone = VipUserCache.getPhone(mContext);
        String content = etLiveComment.getText().toString().trim();
        // Login is checked before content, so a logged-out user gets the login prompt even when
        // the box is empty.
        if (StringUtils.isEmpty(userId)) {
            AppUtils.showToast(mContext, "请先登录");
            return;
        }
        if (StringUtils.isEmpty(content)) {
            AppUtils.showToast(mContext, "请输入评价内容");
            return;
        }
        //昵称，没有时用隐去中间四位的手机号
        String userName = VipUserCache.getNickName(mContext);
        // Example: nickname empty and phone "12345678901" gives "123" + "****" + "8901" =
        // "123****8901". The length check keeps substring(7) in range. A shorter phone leaves
        // userName as VipUserCache returned it, and encode turns a null into "".
        if (StringUtils.isEmpty(userName) && !StringUtils.isEmpty(phone) && phone.length() > 7) {
            userName = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
        }
        // Only the name and the review text go through encode, since they are free text that may
        // hold spaces or non-ASCII characters; the other values are put in as they are.
        String url = String.format(Constants.Add_Evaluate_URL, userId, encode(userName), phone, encode(content), courseId);
        // Every callback path calls hideProgress, so the indicator closes after a success, a
        // failed status or a network error.
        showProgress();
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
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
                        JSONObject obj = new JSONObject(response);
                        if (obj.optBoolean("mtstatus")) {
                            AppUtils.showToast(mContext, "评价成功");
                            // The box is cleared and the list reloaded only on a true "mtstatus";
                            // on failure the typed text stays, so the user can send it again.
                            etLiveComment.setText("");
                            initData();
                        } else {
                            AppUtils.showToast(mContext, "评价失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Encodes as UTF-8 URL text and turns the "+" that URLEncoder uses for a space into "%20", so
     * "a b" becomes "a%20b". A null input becomes "".
     */
    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
