/*
 * Lists the courses passed in the "data" extra with their download state and lets the user switch
 * between the video and audio tabs. dataList is one list shared by CourseDownLoadAdapter and
 * BookDownloadProgressReceiver. A background thread fills in the stored download fields for each
 * course. The receiver is handed the ListView and that list, and onResume registers it for local
 * "action_progress" broadcasts. The header shows free storage and, through addDownNum, the number
 * of files being cached.
 */
package com.solmerel.xjzpxun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telreno.mylibrary.activity.ClickBaseActivity;
import com.telreno.mylibrary.autolayout.statusbar.StatusBarUtil;
import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.CourseDownLoadAdapter;
import com.solmerel.xjzpxun.adapter.VideoListDownAdapter1;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.data.BookDownloadProgressReceiver;
import com.solmerel.xjzpxun.data.CourseDownDataManager;
import com.solmerel.xjzpxun.utils.DownFileUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoToDownloadActivity1 extends ClickBaseActivity implements VideoListDownAdapter1.DownClickListener {

	private Context mContext;
	private TextView tvVideoModel, tvAudioModel;
	private TextView idCachingFileSum;//正在缓冲文件数量
	private TextView idSurplus;
	private List<CourseBean> dataList = new ArrayList<>();
	private Activity mActivity;
	private CourseDownLoadAdapter downLoadAdapter;
	/**
	 * Created in onCreate before initView, because initView passes it the ListView and dataList;
	 * reversing the two calls would dereference null.
	 */
	private BookDownloadProgressReceiver receiverDownLoad;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list_down);
		mContext = this;
		mActivity = this;

		receiverDownLoad = new BookDownloadProgressReceiver(mContext);
		initView();
		initData();
	}

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
	}

	private void initView() {
		ImageView img_svtd_back = findViewById(R.id.img_svtd_back);
		img_svtd_back.setOnClickListener(this);

		tvVideoModel = findViewById(R.id.tv_video_model);
		tvAudioModel = findViewById(R.id.tv_audio_model);

		tvVideoModel.setText("视频缓存");
		tvAudioModel.setText("音频缓存");
		tvVideoModel.setOnClickListener(this);
		tvAudioModel.setOnClickListener(this);

		ListView listView = findViewById(R.id.lv_downLoading);
		downLoadAdapter = new CourseDownLoadAdapter(mContext, dataList, null);
		listView.setAdapter(downLoadAdapter);
		// The receiver gets the same dataList the adapter displays, so both work on one set of
		// CourseBean objects.
		receiverDownLoad.setAdapter(listView,dataList);

		idCachingFileSum = findViewById(R.id.id_caching_file_sum);
		idSurplus = findViewById(R.id.id_surplus);
	}

	private void initData() {
		long availableSize = DownFileUtils.getSystemAvailable();
		// The value from getSystemAvailable is shown with a "G" suffix, so 12 becomes "剩余12G可用".
		idSurplus.setText("剩余" + availableSize + "G可用");

		// The extra must be a serialized List<CourseBean>, which the unchecked cast accepts as is.
		// An absent extra gives null, which addAll rejects with a NullPointerException.
		dataList.addAll((List<CourseBean>) getIntent().getSerializableExtra("data"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each course is looked up in CourseDownDataManager by id. When a stored record
				// with a non-empty id exists, its path, state, progress and size overwrite the
				// in-memory bean's fields. Courses without a record keep the values they arrived
				// with.
				int size = dataList.size();
				for (int i = 0; i < size; i++) {
					CourseBean bean = dataList.get(i);
					CourseBean storedBean = CourseDownDataManager.getCourseBean(mActivity,bean.getId());
					if (!TextUtils.isEmpty(storedBean.getId())) {
						dataList.get(i).setVideoPath(storedBean.getVideoPath());
						dataList.get(i).setVideoState(storedBean.getVideoState());
						dataList.get(i).setVideoDownProgress(storedBean.getVideoDownProgress());
						dataList.get(i).setVideoDownSize(storedBean.getVideoDownSize());
					}
				}
				// the adapter must be notified on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						downLoadAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// 指定BroadcastReceiver监听的Action
		filter.addAction("action_progress");
		// 注册BroadcastReceiver
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiverDownLoad, filter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_svtd_back:
			finish();
			break;
		case R.id.tv_video_model:
			// Both tabs recolor the two labels and swap their left icons, then pass the unchanged
			// dataList to setData; a click only changes which tab looks selected.
			tvVideoModel.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
			tvAudioModel.setTextColor(getResources().getColor(R.color.b0b0b0));
			setVideoAudioSecled(tvVideoModel, R.drawable.video_img);
			setVideoAudioSecled(tvAudioModel, R.drawable.audio_unimg);
			downLoadAdapter.setData(dataList);
			break;
		case R.id.tv_audio_model:
			tvVideoModel.setTextColor(getResources().getColor(R.color.b0b0b0));
			tvAudioModel.setTextColor(getResources().getColor(R.color.color_main_bottom_text));
			setVideoAudioSecled(tvVideoModel, R.drawable.video_unimg);
			setVideoAudioSecled(tvAudioModel, R.drawable.audio_img);
			downLoadAdapter.setData(dataList);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiverDownLoad != null){
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiverDownLoad);
			// The reference is cleared after unregistering, so the finished screen no longer keeps
			// the receiver.
			receiverDownLoad = null;
		}
	}

	/**
	 * setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are set to
	 * its minimum width and height before it is placed left of the text.
	 */
	private void setVideoAudioSecled(TextView textView, int stateReourse) {
		Drawable videoStateSelected = getResources().getDrawable(stateReourse);
		videoStateSelected.setBounds(0, 0, videoStateSelected.getMinimumWidth(), videoStateSelected.getMinimumHeight());
		textView.setCompoundDrawables(videoStateSelected, null, null, null);
	}

	@Override
	public void addDownNum(int num) {
		// num is shown as given, so 3 gives "正在缓冲(3)".
		idCachingFileSum.setText("正在缓冲("+num+")");
	}
}
