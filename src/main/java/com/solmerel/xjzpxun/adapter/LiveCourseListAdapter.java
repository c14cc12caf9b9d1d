/*
 * Lists live courses, binding each LiveBean to an item_live_list_layout row whose child views are
 * cached in a ViewHolder set as the row's tag. Each row gets the course name and a status icon
 * picked from the numeric live status. When the bean has a category object, the row also shows the
 * category title, a subject icon chosen by matching that title, and a price line; without one, the
 * price area is removed. The host's nickname comes from a second nested object and is written only
 * when present.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.bean.LiveCourseCateBean;
import com.solmerel.xjzpxun.bean.LiveCourseZB;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;

public class LiveCourseListAdapter extends BaseAdapter {
    private Context mContext;
    private List<LiveBean> datas;

    public LiveCourseListAdapter(Context mContext, List<LiveBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_list_layout, null);
            holder.img_itemLiveIcon = convertView.findViewById(R.id.img_itemLiveIcon);
            holder.tv_itemLiveCate = convertView.findViewById(R.id.tv_itemLiveCate);
            holder.tv_livePumpkinNum = convertView.findViewById(R.id.tv_livePumpkinNum);
            holder.tv_liveName = convertView.findViewById(R.id.tv_liveName);
            holder.tv_liveDes = convertView.findViewById(R.id.tv_liveDes);
            holder.tv_liveTeacher = convertView.findViewById(R.id.tv_liveTeacher);
            holder.img_liveStatus = convertView.findViewById(R.id.img_liveStatus);
            holder.rl_livePumpkinNum = convertView.findViewById(R.id.rl_livePumpkinNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        LiveBean liveBean = datas.get(position);
        if(liveBean != null) {
            String courseName = liveBean.getCourse_name();
            int liveStatus = liveBean.getLiveStatus();
            if(!StringUtils.isEmpty(courseName)) {
                holder.tv_liveName.setText(courseName);
            }
            // Status 1, 2 and 3 select the not-started, in-progress and replay icons; any other
            // value leaves the status icon untouched.
            if(liveStatus == 1) {
                holder.img_liveStatus.setImageResource(R.drawable.icon_live_unstart);
            } else
            if(liveStatus == 2) {
                holder.img_liveStatus.setImageResource(R.drawable.icon_live_ing);
            } else
            if(liveStatus == 3) {
                holder.img_liveStatus.setImageResource(R.drawable.icon_live_replay);
            }

            LiveCourseCateBean cateBean = liveBean.getLvCourse();
            if(cateBean != null) {
                // Visibility is set back to VISIBLE here because a recycled row may have been set
                // to GONE by the branch without a category.
                holder.rl_livePumpkinNum.setVisibility(View.VISIBLE);
                String cateTitle = cateBean.getCourseTitle();
                String pumpkinNum = cateBean.getCoursePrice();
                if(!StringUtils.isEmpty(cateTitle)) {
                    holder.tv_itemLiveCate.setText(cateTitle);
                    // The test asks whether the fixed label contains the title, not the other way
                    // round: a title of "民法" or just "法" takes this first branch, while a longer
                    // title such as "民法精讲" matches no branch and falls to the default.
                    if("民法".contains(cateTitle)) {
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_mf);
                    } else
                    if("刑法".contains(cateTitle)) {
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_xf);
                    } else
                    if("民诉".contains(cateTitle)) {
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_ms);
                    } else
                    if("刑诉".contains(cateTitle)) {
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_xs);
                    } else
                    if("行政法".contains(cateTitle)) {
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_xz);
                    } else
                    if("商经法".contains(cateTitle)) {
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_js);
                    } else
                    if("理论学法".contains(cateTitle)) {
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_llf);
                    } else {
                        // Titles that match no label get the same icon as the first branch.
                        holder.img_itemLiveIcon.setImageResource(R.drawable.icon_live_mf);
                    }
                } else {
                    // Clearing the text keeps a recycled row from showing a previous course's
                    // category when this one has no title.
                    holder.tv_itemLiveCate.setText("");
                }
                if(!StringUtils.isEmpty(pumpkinNum)) {
                    // A price of "99" shows as "¥99元"; an empty price shows the fixed text "¥ 0
                    // 元".
                    holder.tv_livePumpkinNum.setText("¥"+pumpkinNum+"元");
                } else {
                    holder.tv_livePumpkinNum.setText("¥ 0 元");
                }
            } else {
                holder.tv_itemLiveCate.setText("");
                // GONE removes the price area from the layout entirely rather than leaving blank
                // space.
                holder.rl_livePumpkinNum.setVisibility(View.GONE);
            }
            LiveCourseZB courseZB = liveBean.getMtZhubo();
            if(courseZB != null) {
                String nicName = courseZB.getNickname();
                // The host nickname is written only when both the nested object and its nickname
                // are present.
                if(!StringUtils.isEmpty(nicName)) {
                    holder.tv_liveTeacher.setText(nicName);
                }
            }

        }
        return convertView;
    }
    private class ViewHolder {
        ImageView img_itemLiveIcon;
        ImageView img_liveStatus;
        TextView tv_livePumpkinNum;
        TextView tv_liveName;
        TextView tv_liveDes;
        TextView tv_itemLiveCate;
        TextView tv_liveTeacher;
        RelativeLayout rl_livePumpkinNum;
    }
}
