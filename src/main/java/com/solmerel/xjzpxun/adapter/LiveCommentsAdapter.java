/*
 * Renders course comments from CourseCommentBean entries into item_live_fcomments_layout rows,
 * reusing recycled rows through a ViewHolder kept as the row's tag. The user name and comment text
 * go through Html.fromHtml, so markup in them shows as styled text rather than raw tags, and the
 * score string is parsed to a float for the RatingBar. A field that is empty leaves its view
 * untouched.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.bean.CourseCommentBean;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.solmerel.xjzpxun.view.RoundImageView;

import java.util.ArrayList;

public class LiveCommentsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CourseCommentBean> datas;

    public LiveCommentsAdapter(Context mContext, ArrayList<CourseCommentBean> datas) {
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
        // Only a fresh row triggers inflation and the five lookups; the explicit cast requires
        // roundImg_commentUserIcon to be a RoundImageView in the layout.
        if(convertView == null ) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_live_fcomments_layout, null);
            holder.roundImg_commentUserIcon = (RoundImageView) convertView.findViewById(R.id.roundImg_commentUserIcon);
            holder.tv_commentUserName = convertView.findViewById(R.id.tv_commentUserName);
            holder.tv_commentUserStudyTime = convertView.findViewById(R.id.tv_commentUserStudyTime);
            holder.tv_itemCommentContent = convertView.findViewById(R.id.tv_itemCommentContent);
            holder.rb_item_comments = convertView.findViewById(R.id.rb_item_comments);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        CourseCommentBean commentBean = datas.get(position);
        if(commentBean != null) {
            String userName = commentBean.getUserName();
            String commentContent = commentBean.getContent();
            String rating = commentBean.getScore();
            if(!StringUtils.isEmpty(userName)) {
                // Html.fromHtml turns tags and entities such as &amp; into displayed text, so a
                // name containing "&amp;" shows a single ampersand.
                holder.tv_commentUserName.setText(Html.fromHtml(userName));
            }
            if(!StringUtils.isEmpty(commentContent)) {
                holder.tv_itemCommentContent.setText(Html.fromHtml(commentContent));
            }
            if(!StringUtils.isEmpty(rating)) {
                // The score must be a numeric string: "4.5" gives four and a half stars, within
                // the RatingBar's step size, while text such as "good" makes Float.parseFloat
                // throw NumberFormatException, which nothing here catches.
                holder.rb_item_comments.setRating(Float.parseFloat(rating));
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView roundImg_commentUserIcon;
        TextView tv_commentUserName;
        TextView tv_itemCommentContent;
        TextView tv_commentUserStudyTime;
        RatingBar rb_item_comments;
    }
}
