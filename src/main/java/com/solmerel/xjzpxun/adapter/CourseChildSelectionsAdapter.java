/*
 * Lists child course entries from CourseBean objects and shows each course's name. Each course's
 * play status picks one of two row layouts. getItemViewType decides the layout and
 * getViewTypeCount tells the list there are two. getView inflates or reuses a row of that layout
 * and keeps its views in a per-layout holder in the row's tag.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;

public class CourseChildSelectionsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CourseBean> datas;

    /**
     * Overwritten at the start of every getView call with the type of the position being drawn.
     */
    private int currentType;//当前的布局方式
    private final static int TYPE_ONE = 0;
    private final static int TYPE_TWO = 1;
    private static final int TYPE_COUNT = 2;

    public CourseChildSelectionsAdapter(List<CourseBean> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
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

    /**
     * Declaring two types makes the list recycle rows only within the same type, which keeps the
     * tag casts in getView matching the layout.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Play status "0" selects the playing layout; every other value selects the unplayed
        // layout.
        String playStatus = datas.get(position).getCoursePlayStatus();
        // Each literal is compared first, so a null play status matches neither "0" nor "1" and,
        // like any other value, takes the second layout.
        if ("0".equals(playStatus)) {
            return TYPE_ONE;
        } else if ("1".equals(playStatus)) {
            return TYPE_TWO;
        } else {
            return TYPE_TWO;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentType = getItemViewType(position);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;

        if (currentType == TYPE_ONE) {
            // The list hands back only rows of the same view type, so a non-null convertView here
            // carries a ViewHolder1 tag.
            if (convertView == null) {
                viewHolder1 = new ViewHolder1();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_selections_playing_layout, null);
                viewHolder1.img_playStatus = convertView.findViewById(R.id.img_playStatus);
                viewHolder1.tv_cs_name = convertView.findViewById(R.id.tv_cs_name);
                convertView.setTag(viewHolder1);
            } else {
                viewHolder1 = (ViewHolder1) convertView.getTag();
            }
            CourseBean courseBean = datas.get(position);
            if (courseBean != null) {
                String childSName = courseBean.getName();
                String fileTime = courseBean.getFileTime();
                String courseComplete = courseBean.getCourseComplete();
                if (!StringUtils.isEmpty(childSName)) {
                    viewHolder1.tv_cs_name.setText(childSName);
                }
            }
        } else if (currentType == TYPE_TWO) {
            if (convertView == null) {
                viewHolder2 = new ViewHolder2();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_selections_unplay_layout, null);
                // The unplayed layout uses its own view ids, img_playStatus2 and tv_cs_name2.
                viewHolder2.img_playStatus = convertView.findViewById(R.id.img_playStatus2);
                viewHolder2.tv_cs_name = convertView.findViewById(R.id.tv_cs_name2);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
            CourseBean courseBean = datas.get(position);
            if (courseBean != null) {
                String childSName = courseBean.getName();
                String courseComplete = courseBean.getCourseComplete();
                if (!StringUtils.isEmpty(childSName)) {
                    viewHolder2.tv_cs_name.setText(childSName);
                }
            }
        }
        return convertView;
    }

    /**
     * Both holders have the same fields. Because they are separate classes, a tag from the wrong
     * layout fails the cast instead of being used.
     */
    private class ViewHolder1 {
        ImageView img_playStatus;
        TextView tv_cs_name;
    }

    private class ViewHolder2 {
        ImageView img_playStatus;
        TextView tv_cs_name;
    }
}
