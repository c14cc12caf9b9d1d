/*
 * Shows study-pack child courses as list rows with a course name, speaker, lesson count and
 * learner count. getView reuses a row and its tag-held ViewHolder when one is handed back, blanks
 * all four texts, then fills only the fields of the item that are non-empty, adding labels around
 * them. The course name also gets one of eight colors picked at random and an underline.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.TopCourseCateBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;
import java.util.Random;

public class StudyPackChildListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopCourseCateBean> datas;

    /**
     * The list is used as given and must not be null; getView tolerates null entries within it.
     */
    public StudyPackChildListAdapter(Context mContext, List<TopCourseCateBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, not anything taken from the course data.
        return i;
    }

    private class ViewHolder {
        TextView tv_spc_cate;//课程名称
        TextView tv_spc_teacher;//主讲人
        TextView tv_spcCourseNum;//共计课时
        TextView tv_spcStudentNum;//学习人数
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The lookups below run only for a new row and are reused through the tag afterwards.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_study_package_child_layout, null);
            holder.tv_spc_cate = view.findViewById(R.id.tv_spc_cate);
            holder.tv_spc_teacher = view.findViewById(R.id.tv_spc_teacher);
            holder.tv_spcCourseNum = view.findViewById(R.id.tv_spcCourseNum);
            holder.tv_spcStudentNum = view.findViewById(R.id.tv_spcStudentNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TopCourseCateBean cateBean = datas.get(position);
        // A recycled row is blanked first, so an empty field or a null entry shows nothing of the
        // item bound before.
        holder.tv_spc_cate.setText("");
        holder.tv_spc_teacher.setText("");
        holder.tv_spcCourseNum.setText("");
        holder.tv_spcStudentNum.setText("");
        if (cateBean != null) {
            String cateName = cateBean.getCourseName();//        课程名
            String teacher = cateBean.getAuthor();//         老师
            String time = cateBean.getResCount();//        课时数
            String studyNum = cateBean.getPlayNum();//            学习人数

            if (!StringUtils.isEmpty(cateName)) {
                int[] colors = new int[]{R.color.color_spc_cate1, R.color.color_spc_cate2, R.color.color_spc_cate3,
                        R.color.color_spc_cate4, R.color.color_spc_cate5, R.color.color_spc_cate6, R.color.color_spc_cate7,
                        R.color.color_spc_cate8};
                // A fresh index from 0 to 7 is drawn on every bind, so the same course can change
                // color as the list scrolls or refreshes.
                int rand = new Random().nextInt(8);
                holder.tv_spc_cate.setText(cateName);
                holder.tv_spc_cate.setTextColor(mContext.getResources().getColor(colors[rand]));
                // setFlags replaces the paint's whole flag set with the underline flag; color and
                // underline stay on a recycled view but only show once a name is set again.
                holder.tv_spc_cate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            }
            if (!StringUtils.isEmpty(teacher)) {
                holder.tv_spc_teacher.setText("主讲人：" + teacher);
            }
            if (!StringUtils.isEmpty(time)) {
                // E.g. a resource count of "12" shows as "12课时", and a play count of "300" below
                // shows as "300人学习".
                holder.tv_spcCourseNum.setText(time + "课时");
            }
            if (!StringUtils.isEmpty(studyNum)) {
                holder.tv_spcStudentNum.setText(studyNum + "人学习");
            }
        }

        return view;
    }
}
