/*
 * Listens for download-progress broadcasts and mirrors them onto one row of a download list and
 * into the database. Each intent carries the course id, a message type, a completion fraction, the
 * downloaded byte count and a "playType" of "0" or "1". onReceive finds the matching bean in the
 * list given to setAdapter and reaches that row's views through the ViewHolder stored as the row
 * view's tag. It updates the bean in memory and persists progress or state through
 * CourseDownDataManager, choosing video or radio columns by playType. Until setAdapter has been
 * called, broadcasts are ignored.
 */
package com.solmerel.xjzpxun.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.solmerel.xjzpxun.R;
import com.solmerel.xjzpxun.adapter.CourseDownLoadAdapter;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 下载进度变化广播
 */
public class BookDownloadProgressReceiver extends BroadcastReceiver {

	private ListView listView;
	private List<CourseBean> datas;
	/**
	 * Index into datas of the bean matched by the latest search, or -1 when nothing matched.
	 */
	private int position=-1;

	/**
	 * The context argument is not kept; every call that needs one uses the context passed to
	 * onReceive.
	 */
	public BookDownloadProgressReceiver(Context mContext) {
	}

	public void setAdapter(ListView listView,List<CourseBean> datas) {
		this.listView=listView;
		this.datas=datas;
	}

	@Override
	public void onReceive(Context mContext, Intent data) {
		// Returns early when no list is attached yet or the ListView currently has no row views to
		// update.
		if (data == null || listView==null || datas==null || listView.getChildCount()<=0) {
			return;
		}
		String publicationId = data.getStringExtra("CourseID");
		int type = data.getIntExtra("type", 0);
		// Completion as a fraction; it is scaled to a percentage further down.
		double currentRate = data.getDoubleExtra("currentRate", 0);
		long fileDownSize = data.getLongExtra("fileDownSize", 0);
		String playType=data.getStringExtra("playType");

		// Stops at the first bean whose id equals the broadcast id; each mismatch before that
		// resets position to -1.
		for (int i = 0; i < datas.size(); i++) {
			CourseBean bean = datas.get(i);
			if (publicationId.equals(bean.getId())) {
				position = i;
				break;
			} else {
				position = -1;
			}
		}
		if (position == -1){
			// 没有下载列表中
			return;
		}
		CourseDownLoadAdapter.ViewHolder viewHolder;
		try {
			//取得可视区域的起始坐标
			int firstPosi = listView.getFirstVisiblePosition();
			//不在可视区域
			if (position<firstPosi){
				return ;
			}
			// Child views exist only for visible rows, so the index is shifted: position 7 with
			// first visible 5 gives child 2. A row below the visible range gives a null child, and
			// the exception is caught below.
			viewHolder = (CourseDownLoadAdapter.ViewHolder) listView.getChildAt(position-firstPosi).getTag();
			if (viewHolder == null) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Locale.US forces '.' as the decimal separator so Double.valueOf can parse the formatted
		// text. For example, 0.4567 becomes "45.67", which is shown as "45.67%" and passed to the
		// progress bar as 45.
		DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		double resultRate = Double.valueOf(decimalFormat
				.format(currentRate * 100));
			switch (type) {
				case Constants.MSG_PROGRESS:
					if (listView!=null){
						viewHolder.tv_study_progress.setVisibility(View.VISIBLE);
						viewHolder.tv_study_progress.setText(resultRate + "%");
						viewHolder.pb_progress.setProgress((int) resultRate);
					}
					// 回写数据库
					if (position >= 0 && position < datas.size()) {
						datas.get(position).setVideoDownSize(fileDownSize);
					}
					// Video rows store both percentage and byte count; radio rows store only the
					// percentage.
					if ("0".equals(playType)) {
						CourseDownDataManager.upDateVideoDownLoadProgress(mContext, publicationId,resultRate,fileDownSize);
					} else if ("1".equals(playType)) {
						CourseDownDataManager.upDateRadioDownLoadProgress(mContext,publicationId,resultRate);
					}
					break;
				case Constants.MSG_DOWN_OVER:
					if (listView!=null){
						// On completion the row hides its controls and progress, and state 1 is
						// written to the bean and, for the matching playType, to the database.
						viewHolder.rl_controller_box.setVisibility(View.GONE);
						viewHolder.tv_status.setText("下载完成");
						viewHolder.tv_study_progress.setVisibility(View.GONE);
						viewHolder.pb_progress.setVisibility(View.GONE);
						// 回写数据库状态
						if (position >= 0 && position < datas.size()) {
							datas.get(position).setVideoDownSize(fileDownSize);
							datas.get(position).setVideoState(1);
						}

						if ("0".equals(playType)) {
							CourseDownDataManager.upDateVideoState(mContext, publicationId, 1);
						} else if ("1".equals(playType)) {
							CourseDownDataManager.upDateRadioState(mContext, publicationId, 1);
						}
					}
					break;
				// Pause sets state -2 and swaps the icon to the start image; progress is persisted
				// only when it is non-zero.
				case Constants.MSG_BOOK_PAUSE:
					if (position >= 0 && position < datas.size()) {
						datas.get(position).setVideoDownSize(fileDownSize);
						datas.get(position).setVideoState(-2);
					}
					viewHolder.tv_status.setText("暂停");
					viewHolder.iv_controller.setImageResource(R.drawable.cache_start);
					if (resultRate != 0) {
						// 回写数据库
						if ("0".equals(playType)) {
							CourseDownDataManager.upDateVideoDownLoadProgress(
									mContext, publicationId, resultRate, fileDownSize);
						} else if ("1".equals(playType)) {
						    CourseDownDataManager.upDateRadioDownLoadProgress(
									mContext, publicationId, resultRate);
						}
					}

					break;
				// Errors are handled like a pause. The failure toast appears only when some
				// progress had been made.
				case Constants.MSG_BOOK_ERROR:
					if (position >= 0 && position < datas.size()) {
						datas.get(position).setVideoDownSize(fileDownSize);
						datas.get(position).setVideoState(-2);
					}
					viewHolder.tv_status.setText("暂停");
					viewHolder.iv_controller.setImageResource(R.drawable.cache_start);
					if (resultRate != 0) {
						// 回写数据库
						if ("0".equals(playType)) {
							CourseDownDataManager.upDateVideoDownLoadProgress(
									mContext, publicationId, resultRate, fileDownSize);
						} else if ("1".equals(playType)) {
							CourseDownDataManager.upDateRadioDownLoadProgress(
									mContext, publicationId, resultRate);
						}
						Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT)
								.show();
					}
					break;
			}

		}
	}
