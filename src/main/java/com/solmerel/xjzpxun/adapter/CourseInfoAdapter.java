/*
 * Shows CourseInfoBean entries as rows with a title, creation-date text and an icon loaded through
 * Universal Image Loader's shared ImageLoader. Row views are reused through a holder kept in each
 * view's tag, so a row's views are looked up only once.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseInfoBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.List;

public class CourseInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<CourseInfoBean> datas;

    /**
     * The list is kept by reference, not copied, and must be non-null because getCount reads it
     * directly.
     */
    public CourseInfoAdapter(List<CourseInfoBean> datas, Context context) {
        this.datas = datas;
        this.mContext = context;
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
        // The id is simply the position, so it does not follow an item if the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history_player, null);
            holder.id_player_time = convertView.findViewById(R.id.id_player_time);
            holder.id_player_linearlayout = convertView.findViewById(R.id.id_player_linearlayout);
            holder.id_img = convertView.findViewById(R.id.id_img);
            holder.id_player_descrbe = convertView.findViewById(R.id.id_player_descrbe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseInfoBean infoBean = datas.get(position);
        // A null bean, or an empty title, time or icon, leaves that view untouched, so a recycled
        // row keeps what it showed for its previous item.
        if (infoBean != null) {
            String time = infoBean.getCreateDate();
            String title = infoBean.getTitle();
            String icon = infoBean.getIcon();
            if (!StringUtils.isEmpty(title)) {
                holder.id_player_descrbe.setText(title);
            }
            if(!StringUtils.isEmpty(time)){
                holder.id_player_time.setText(time);
            }
            if(!StringUtils.isEmpty(icon)){
                // The shared ImageLoader must have been initialised with a configuration before
                // this runs; the image is loaded asynchronously into the view.
                ImageLoader.getInstance().displayImage(icon,holder.id_img);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView id_player_time;
        LinearLayout id_player_linearlayout;
        ImageView id_img;
        TextView id_player_descrbe;
    }
}
