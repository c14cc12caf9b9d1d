/*
 * Shows a numbered schedule of live sessions and starts playback of a chosen one. The constructors
 * store the list, a mode string and, in one form, a price, and read the user's id and phone from
 * VipUserCache once. Each row binds the title, formatted start time and a 1-based number, and
 * wires three clicks: in "detail" mode the row toggles a child panel, the notes button opens an
 * email dialog, and the play button calls getToken. getToken requests a playback token and, when
 * the reply reports success, opens PlaybackNativeActivity with the session id, token and price.
 */
package com.solmerel.xjzpxun.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.activity.PlaybackNativeActivity;
import com.solmerel.xjzpxun.bean.LiveScheduleBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.utils.TimeUtil;
import com.solmerel.xjzpxun.utils.VipUserCache;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveScheduleAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<LiveScheduleBean> datas;
    /**
     * Only the value "detail" changes behaviour, by enabling the row's expand and collapse toggle.
     */
    private String mType;
    private String userId;
    private String userName;
    /**
     * Set only by the four-argument constructor; with the three-argument one it stays null and is
     * passed on as a null price extra.
     */
    private String price;

    public LiveScheduleAdapter(Context mContext, ArrayList<LiveScheduleBean> datas, String mType, String price) {
        this.mContext = mContext;
        this.datas = datas;
        this.mType = mType;
        this.price = price;
        // Read once at construction, so every token request from this adapter uses the id and
        // phone cached at that moment.
        userId = VipUserCache.getUserId(mContext);
        userName = VipUserCache.getPhone(mContext);
    }
    public LiveScheduleAdapter(Context mContext, ArrayList<LiveScheduleBean> datas, String mType) {
        this.mContext = mContext;
        this.datas = datas;
        this.mType = mType;
        userId = VipUserCache.getUserId(mContext);
        userName = VipUserCache.getPhone(mContext);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_schedule_layout, null);
            holder.rl_itemSchedule = convertView.findViewById(R.id.rl_itemSchedule);
            holder.tv_itemScheduleNum = convertView.findViewById(R.id.tv_itemScheduleNum);
            holder.tv_itemScheduleTitle = convertView.findViewById(R.id.tv_itemScheduleTitle);
            holder.tv_itemScheduleTime = convertView.findViewById(R.id.tv_itemScheduleTime);
            holder.rl_itemChildPlayList = convertView.findViewById(R.id.rl_itemChildPlayList);
            holder.tv_downLoadJY = convertView.findViewById(R.id.tv_downLoadJY);
            holder.tv_onLinePlay = convertView.findViewById(R.id.tv_onLinePlay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final LiveScheduleBean scheduleBean = datas.get(position);
        if(scheduleBean != null) {
            String title = scheduleBean.getTitle();
            String time = scheduleBean.getStartTime();
            if(!StringUtils.isEmpty(title)) {
                holder.tv_itemScheduleTitle.setText(title);
            }
            if(!StringUtils.isEmpty(time)) {
                holder.tv_itemScheduleTime.setText(TimeUtil.getTime(time));
            }
            // Positions start at 0, so the first row shows "1"; the empty-string prefix turns the
            // int sum into text.
            holder.tv_itemScheduleNum.setText(""+(position+1));
            // Listeners are set on every bind, replacing those left on a recycled row, so each
            // click acts on the bean bound here.
            holder.rl_itemSchedule.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("detail".equals(mType)) {
                        // Each tap flips the child panel between VISIBLE and GONE; other modes
                        // ignore the tap.
                        if(holder.rl_itemChildPlayList.getVisibility() == View.VISIBLE) {
                            holder.rl_itemChildPlayList.setVisibility(View.GONE);
                        } else {
                            holder.rl_itemChildPlayList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            holder.tv_downLoadJY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new Dialog with the Translucent_Dialog style is built on each click,
                    // inflating dialog_lecture_notes_layout as its content.
                    final Dialog dialog = new Dialog(mContext, R.style.Translucent_Dialog);
                    View viewD = LayoutInflater.from(mContext).inflate(R.layout.dialog_lecture_notes_layout, null);
                    ImageView img_notesClose = viewD.findViewById(R.id.img_notesClose);
                    final EditText et_notesEmail = viewD.findViewById(R.id.et_notesEmail);
                    final TextView tv_registerPost = viewD.findViewById(R.id.tv_registerPost);

                    dialog.setContentView(viewD);
                    dialog.show();

                    img_notesClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    et_notesEmail.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The send button shows circular_bg as soon as the field holds at
                            // least one character and reverts to email_post_unclick when it is
                            // emptied.
                            if(s.length() > 0) {
                                tv_registerPost.setBackgroundResource(R.drawable.circular_bg);
                            } else {
                                tv_registerPost.setBackgroundResource(R.drawable.email_post_unclick);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                    tv_registerPost.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            });
            holder.tv_onLinePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // scheduleBean is final, so this click always requests a token for the session
                    // bound in this call, together with the adapter's stored price.
                    getToken(scheduleBean.getId(), price);
                }
            });
        }
        return convertView;
    }


    /**
     * Fills the Constants.Get_PlayBack_Token format with the session id, cached user id and phone,
     * in that order, and sends an asynchronous GET through OkHttpUtils; the result arrives in the
     * callback below.
     */
    private void getToken(final String mId, final String price) {
        OkHttpUtils
                .get()
                .url(String.format(Constants.Get_PlayBack_Token, mId, userId, userName))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request is only logged at info level, and no screen is opened.
                        Log.i("info","eee=" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if(!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // Playback opens only when mtstatus is true and the nested json
                                // object's code is 0; optBoolean returns false when the key is
                                // absent, so a reply without mtstatus is treated as failure.
                                boolean status = obj.optBoolean("mtstatus");
                                if(status) {
                                    JSONObject json = obj.optJSONObject("json");
                                    int total = json.optInt("total");
                                    int code = json.optInt("code");
                                    if(code == 0) {
                                        JSONObject data = json.optJSONObject("data");
                                        String playUrl = data.optString("playUrl");
                                        String access_key = data.optString("access_key");
                                        String access_token = data.optString("access_token");

                                        // The activity is started from the adapter's context with
                                        // the extras "id", "token" and "price".
                                        Intent intent = new Intent(mContext, PlaybackNativeActivity.class);
                                        intent.putExtra("id", mId);
                                        intent.putExtra("token", access_token);
                                        intent.putExtra("price", price);
                                        mContext.startActivity(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON has its stack trace printed, and
                                // no screen is opened.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private class ViewHolder{
        RelativeLayout rl_itemSchedule;
        RelativeLayout rl_itemChildPlayList;
        TextView tv_itemScheduleNum;
        TextView tv_itemScheduleTitle;
        TextView tv_itemScheduleTime;
        TextView tv_downLoadJY;
        TextView tv_onLinePlay;
    }
}
