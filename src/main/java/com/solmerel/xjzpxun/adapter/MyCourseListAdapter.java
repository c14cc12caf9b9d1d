/*
 * Binds a list of FirstLiveBean items to course rows, each showing the course category title, the
 * course name, and the presenter's avatar and nickname taken from the item's nested LiveBean. Rows
 * are reused through a ViewHolder kept in each view's tag. getView therefore resets the row's text
 * and avatar before filling them from the item at the requested position.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.FirstLiveBean;
import com.solmerel.xjzpxun.bean.LiveBean;
import com.solmerel.xjzpxun.bean.LiveCourseCateBean;
import com.solmerel.xjzpxun.bean.LiveCourseZB;
import com.solmerel.xjzpxun.utils.ImageLoaderUtil;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.view.RoundImageView;

import java.util.List;

public class MyCourseListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself is kept, not a copy, so the caller can change it and then refresh
     * the adapter to update rows.
     */
    private List<FirstLiveBean> datas;

    public MyCourseListAdapter(Context mContext, List<FirstLiveBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // datas must be non-null, and the row count is exactly its size.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // cached holder avoids repeated findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_course_layout, null);
            holder.rl_myCourse = convertView.findViewById(R.id.rl_myCourse);
            holder.tv_myCourse_cate = convertView.findViewById(R.id.tv_myCourse_cate);
            holder.tv_myCourse_title = convertView
                    .findViewById(R.id.tv_myCourse_title);
            holder.tv_myCourse_time = convertView
                    .findViewById(R.id.tv_myCourse_time);
            holder.roundImg_myTeacherIcon = convertView
                    .findViewById(R.id.roundImg_myTeacherIcon);
            holder.tv_myTeacherName = convertView
                    .findViewById(R.id.tv_myTeacherName);
            // The else branch reads this tag back, so every row this adapter returns carries a
            // ViewHolder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any level here (item, data, course category, presenter) may be null or its text empty.
        // The matching view then keeps the cleared state set here, not a recycled row's content.
        holder.tv_myCourse_cate.setText("");
        holder.tv_myCourse_title.setText("");
        holder.tv_myTeacherName.setText("");
        // The default avatar stays visible when the presenter or its URL is missing, and the image
        // loader replaces it when a URL is present.
        holder.roundImg_myTeacherIcon.setImageResource(R.drawable.live_user_icon);
        // i is below getCount(), but the element itself may be null, and that case is handled
        // below.
        FirstLiveBean firstLiveBean = datas.get(i);
        if (firstLiveBean != null) {
            LiveBean liveBean = firstLiveBean.getData();
            if (liveBean != null) {
                LiveCourseCateBean liveCourseCateBean = liveBean.getLvCourse();
                String couse_name = liveBean.getCourse_name();//课程名称
                LiveCourseZB liveCourseZB = liveBean.getZhubo();
                if (liveCourseCateBean != null) {
                    String course_title = liveCourseCateBean.getCourseTitle();
                    if (!StringUtils.isEmpty(course_title)) {
                        holder.tv_myCourse_cate.setText(course_title);
                    }
                }

                if (!StringUtils.isEmpty(couse_name)) {
                    holder.tv_myCourse_title.setText(couse_name);
                }

                if (liveCourseZB != null) {
                    String p_150 = liveCourseZB.getP_150();//头像
                    String nickName = liveCourseZB.getNickname();
                    if (!StringUtils.isEmpty(p_150)) {
                        // Loading is handed to ImageLoaderUtil with the target view, so the avatar
                        // may appear after getView returns.
                        ImageLoaderUtil.displayImageWithUrl(p_150, holder.roundImg_myTeacherIcon);
                    }
                    if (!StringUtils.isEmpty(nickName)) {
                        holder.tv_myTeacherName.setText(nickName);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the child views found once at inflation so rebinding a recycled row only needs field
     * reads.
     */
    private class ViewHolder {
        RelativeLayout rl_myCourse;
        TextView tv_myCourse_cate;   //课程类型
        TextView tv_myCourse_title;//课程标题
        TextView tv_myCourse_time; //直播时间
        RoundImageView roundImg_myTeacherIcon; //教师头像
        TextView tv_myTeacherName;   //老师姓名


    }
}
