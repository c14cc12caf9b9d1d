/*
 * Lists replay downloads taken from the PlaybackDownloader singleton. refresh copies its list into
 * downloadList, and the inner adapter draws each row's title, state and delete button. The
 * download listener is attached in onResume and removed in onPause, so change callbacks refresh
 * the list only while the screen is visible. onResume also refreshes, to catch changes made while
 * paused. Tapping a finished item plays it offline in PlaybackNativeActivity; any other state
 * shows a tip.
 */
package com.solmerel.xjzpxun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.utils.StringUtils;
import com.talkfun.sdk.offline.DownloadInfo;
import com.talkfun.sdk.offline.PlaybackDownloader;
import com.telreno.mylibrary.activity.ClickBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：直播缓存（已下载、下载中的回放）：点击已下载的离线播放，可删除</p>
 */
public class PlayDownLoadActivity extends ClickBaseActivity implements PlaybackDownloader.OnDownloadListener {
    private Context mContext;
    /**
     * A copy taken on each refresh; the adapter reads only this list.
     */
    private List<DownloadInfo> downloadList = new ArrayList<>();
    private DownloadAdapter downloadAdapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_download_layout);
        mContext = this;
        initView();
    }

    private void initView() {
        findViewById(R.id.img_playDown_back).setOnClickListener(this);
        tvEmpty = (TextView) findViewById(R.id.tv_playDown_empty);
        ListView lvPlayDown = (ListView) findViewById(R.id.lv_playDown);
        downloadAdapter = new DownloadAdapter();
        lvPlayDown.setAdapter(downloadAdapter);
        lvPlayDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DownloadInfo info = downloadList.get(i);
                // Only finished downloads can be played. The "id" and "offline" extras are the
                // keys PlaybackNativeActivity reads to start offline playback.
                if (info.getState() == DownloadInfo.STATE_FINISH) {
                    Intent intent = new Intent(mContext, PlaybackNativeActivity.class);
                    intent.putExtra("id", info.getId());
                    intent.putExtra("offline", true);
                    startActivity(intent);
                } else {
                    StringUtils.tip(mContext, "尚未下载完成");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaybackDownloader.getInstance().setOnDownloadListener(this);
        // Refreshing here shows any download changes made while this screen was paused.
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener stops change callbacks from reaching this screen while it is not
        // in front.
        PlaybackDownloader.getInstance().setOnDownloadListener(null);
    }

    @Override
    public void onDownloadChanged(DownloadInfo info) {
        refresh();
    }

    private void refresh() {
        // The list is replaced wholesale. The empty text is toggled by hand because the list view
        // has no empty view set.
        downloadList.clear();
        downloadList.addAll(PlaybackDownloader.getInstance().getDownloadList());
        downloadAdapter.notifyDataSetChanged();
        tvEmpty.setVisibility(downloadList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_playDown_back) {
            finish();
        }
    }

    private class DownloadAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return downloadList.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and its title, state and delete listener are all
            // overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_play_download_layout, parent, false);
            }
            // Final so the delete listener captures this row's item. Setting the listener again on
            // every call keeps a recycled row from deleting the item it showed before.
            final DownloadInfo info = downloadList.get(position);
            ((TextView) convertView.findViewById(R.id.tv_playDownTitle)).setText(info.getTitle());
            String state;
            switch (info.getState()) {
                case DownloadInfo.STATE_FINISH:
                    state = "已下载";
                    break;
                case DownloadInfo.STATE_DOWNLOADING:
                    // Example: progress 42 shows the downloading label followed by "42%".
                    state = "下载中 " + info.getProgress() + "%";
                    break;
                case DownloadInfo.STATE_ERROR:
                    state = "下载失败";
                    break;
                // Any state other than finished, downloading or error is shown as waiting.
                default:
                    state = "等待下载";
                    break;
            }
            ((TextView) convertView.findViewById(R.id.tv_playDownState)).setText(state);
            convertView.findViewById(R.id.tv_playDownDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list refreshes right after deleting instead of waiting for a download
                    // callback.
                    PlaybackDownloader.getInstance().deleteDownloadTask(info.getId());
                    refresh();
                }
            });
            return convertView;
        }
    }
}
