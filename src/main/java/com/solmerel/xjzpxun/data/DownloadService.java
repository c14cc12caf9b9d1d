/*
 * Starts and stops per-course video downloads in response to start intents, keeping at most one
 * download task per course id in a map. A start command reuses a stored task, replacing it if it
 * has already finished, and runs it unless it is already running. A stop command halts the stored
 * task and drops it from the map.
 */
package com.solmerel.xjzpxun.data;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.solmerel.xjzpxun.bean.CourseBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 下载服务
 *
 */
public class DownloadService extends Service {
	/**
	 * 开始下载
	 */
	public static final String ACTION_START = "ACTION_START";

	/**
	 * 停止下载
	 */
	public static final String ACTION_STOP = "ACTION_STOP";

	/**
	 * 存放所有下载任务，以课程id为键
	 */
	private Map<String, CourseVideoDownLoadTask> mTasks = new LinkedHashMap<String, CourseVideoDownLoadTask>();

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind; the service is driven only by start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("test","intent"+(intent==null));
		try {
			if (intent == null) {
				// A null intent makes the service stop itself instead of acting on a command.
				stopSelf();
			} else {// 当Intent不为空时，判断是否是开始还是停止action
            // 开始下载时，没有相同的任务则新建任务并添加到集合中，已有则取出该任务；任务已结束则从集合中移除，未在运行则执行该任务
				if (ACTION_START.equals(intent.getAction())) {
					CourseBean bean = (CourseBean) intent.getSerializableExtra("fileInfo");
					CourseVideoDownLoadTask task;
					if (!mTasks.containsKey(bean.getId())) {
						task = new CourseVideoDownLoadTask();
						mTasks.put(bean.getId(), task);
					} else {
						task = mTasks.get(bean.getId());
					}
					// AsyncTask runs only once, so a finished task is replaced by a new one.
					if (task.getStatus() == AsyncTask.Status.FINISHED) {
						task = new CourseVideoDownLoadTask();
						mTasks.put(bean.getId(), task);
					}
					if (task.getStatus() != AsyncTask.Status.RUNNING) {
						// The serial executor makes downloads for different courses run one after
						// another, not in parallel.
						task.executeOnExecutor(CourseVideoDownLoadTask.SERIAL_EXECUTOR, bean);
					}
				} else if (ACTION_STOP.equals(intent.getAction())) {
					// 停止下载，根据信息，找到相应任务，停止该任务
					CourseBean bean = (CourseBean) intent.getSerializableExtra("fileInfo");
					CourseVideoDownLoadTask task = mTasks.get(bean.getId());
					if (task != null) {
						Log.i("asdfasd","STOP:"+task.toString());
						task.stopSelf();
						// Removing the entry means a later start for this course builds a fresh
						// task.
						mTasks.remove(bean.getId());
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null bean when the extra is missing, is only printed, so
			// that command is dropped.
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		stopSelf();
		super.onDestroy();
	}

}
