/*
 * Shows playback chapters as list rows, each with a thumbnail, page, course name and either a time
 * or a playing label. getView reuses a row when the list hands one back, finding its ViewHolder in
 * the row's tag, then resets the widgets from the chapter at that position. Rows whose page is
 * 10000 or more are blanked and given a whiteboard placeholder instead. setChapterList swaps the
 * whole list and asks the list to redraw.
 */
package com.solmerel.xjzpxun.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.talkfun.sdk.module.ChapterEntity;
import com.talkfun.sdk.offline.PlaybackDownloader;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.consts.MainConsts;
import com.solmerel.xjzpxun.utils.TimeUtil;

import java.util.List;

public class SectionAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<ChapterEntity> chapterList;

    /**
     * The list is held by reference and must not be null, since getCount and getView read it
     * directly.
     */
    public SectionAdapter(Context context, List<ChapterEntity> chapterList){
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        this.chapterList = chapterList;
    }

    public void setChapterList(List<ChapterEntity> chapterList){
        this.chapterList = chapterList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount(){
        return chapterList.size();
    }

    @Override
    public Object getItem(int position){
        return chapterList.get(position);
    }

    @Override
    public long getItemId(int position){
        // Row ids are just positions, so they change meaning when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.section_item_layout, null);
            viewHolder = new ViewHolder(convertView);

            // The holder rides on the row's tag so a recycled row skips the view lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        ChapterEntity chapterEntity = chapterList.get(position);

        // getPage is parsed as an integer, so a non-numeric page throws here; e.g. page "3" takes
        // this branch and page "10000" the blank branch.
        if(Integer.valueOf(chapterEntity.getPage()) < 10000){
            String time = TimeUtil.displayHHMMSS(chapterEntity.getTime()); //课程播放时间
            String page = chapterEntity.getPage(); //课程播放到第几页
            if(time != null){
                viewHolder.pageTv.setText(page);
            }
            viewHolder.courseTv.setText(chapterEntity.getCourse());
            // The default portrait is set first so a recycled row drops the previous chapter's
            // image before Picasso loads, and keeps the portrait when there is no thumb.
            viewHolder.previewImg.setImageResource(R.mipmap.portrait);
            if(chapterEntity.getThumb() != null){
                String localPath = PlaybackDownloader.getInstance().getThumbnailPath(MainConsts.PlayBackID, chapterEntity.getThumb());
                //优先从本地取缩略图
                if(!TextUtils.isEmpty(localPath)){
                    Picasso.with(mContext).load("file://"+localPath).into(viewHolder.previewImg);
                }else{
                    Picasso.with(mContext).load(chapterEntity.getThumb()).into(viewHolder.previewImg);
                }
            }

            // Both branches set background, text, color and selection, because a reused row may
            // still carry the other state from its last chapter.
            if(chapterEntity.getIsCurrentItem()){
                viewHolder.sectionNum.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.current_section_bg));
                viewHolder.sectionNum.setText("播放中");
                viewHolder.sectionNum.setTextColor(Color.WHITE);
                convertView.setSelected(true);
                convertView.setBackgroundResource(R.color.session_selected_color);
            }else{
                viewHolder.sectionNum.setBackgroundDrawable(null);
                viewHolder.sectionNum.setText(time);
                viewHolder.sectionNum.setTextColor(mContext.getResources().getColor(R.color.playback_session_time));
                convertView.setSelected(false);
                convertView.setBackgroundResource(R.color.transparent);
            }

        }else{
            viewHolder.sectionNum.setText("");
            viewHolder.courseTv.setText("");
            viewHolder.pageTv.setText("");
            viewHolder.previewImg.setImageResource(R.drawable.white_board_placeholder);
        }

        return convertView;
    }

    class ViewHolder{
        @Bind(R.id.preview)
        ImageView previewImg;
        @Bind(R.id.section_num)
        TextView sectionNum;
        @Bind(R.id.page)
        TextView pageTv;
        @Bind(R.id.course)
        TextView courseTv;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
