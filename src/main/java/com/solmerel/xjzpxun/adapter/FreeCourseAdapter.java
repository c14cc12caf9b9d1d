/*
 * Supplies a list or grid with one row per CourseBean from the list given to the constructor. Each
 * new row inflates item_free_course_layout and keeps its child views in a ViewHolder stored as the
 * row's tag. getView reuses that holder when Android hands back a recycled row, then writes the
 * course's icon, name, description, lesson count and learner count, setting each only when its
 * value is non-empty. The adapter holds the caller's list reference, so count and rows follow that
 * list.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreno.mylibrary.http.utils.ImageUtils;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;

public class FreeCourseAdapter extends BaseAdapter {
    private Context mContext;
    private List<CourseBean> datas;

    public FreeCourseAdapter(Context mContext, List<CourseBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // Reads the size of the caller's list on every call, so items added to that list show up
        // once the adapter is told its data changed.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id belongs to a place in the list, not to a
        // particular course.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; only then is the layout inflated
        // and its views looked up.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_free_course_layout, null);
            holder.img_itemCourseIcon = convertView.findViewById(R.id.img_itemCourseIcon);
            holder.tv_itemCourseName = convertView.findViewById(R.id.tv_itemCourseName);
            holder.tv_itemCourseDes = convertView.findViewById(R.id.tv_itemCourseDes);
            holder.tv_itemCourseNum = convertView.findViewById(R.id.tv_itemCourseNum);
            holder.tv_itemStudentNum = convertView.findViewById(R.id.tv_itemStudentNum);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder attached by setTag above, so no view
            // lookup is repeated.
            holder = (ViewHolder)convertView.getTag();
        }
        CourseBean courseBean = datas.get(position);
        // A null entry leaves the row's views as they were.
        if(courseBean != null) {
            String name = courseBean.getName();
            String des = courseBean.getDescription();
            String studyNum = courseBean.getCourseStudyNum();
            String iconUrl = courseBean.getImage();
            String resCount = courseBean.getResCount();
            if(!StringUtils.isEmpty(iconUrl)) {
                // The bean holds a relative image path that is appended to Constants.BASE_RES_URL;
                // default_item_free_course is passed as the placeholder drawable.
                ImageUtils.displayImage(Constants.BASE_RES_URL + iconUrl, holder.img_itemCourseIcon, R.drawable.default_item_free_course);
            }
            if(!StringUtils.isEmpty(name)) {
                holder.tv_itemCourseName.setText(name);
            }
            if(!StringUtils.isEmpty(des)) {
                holder.tv_itemCourseDes.setText(des);
            }
            if(!StringUtils.isEmpty(resCount)) {
                // A resCount of "12" shows as "12节课", and a studyNum of "350" below shows as
                // "350人学习".
                holder.tv_itemCourseNum.setText(resCount+"节课");
            }
            if(!StringUtils.isEmpty(studyNum)) {
                holder.tv_itemStudentNum.setText(studyNum + "人学习") ;
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView img_itemCourseIcon;
        TextView tv_itemCourseName;
        TextView tv_itemCourseDes;
        TextView tv_itemCourseNum;
        TextView tv_itemStudentNum;
    }
}
