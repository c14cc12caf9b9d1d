/*
 * Static data access for the table_video table through DataUtils, plus an in-memory pause flag per
 * running download. Each row describes one course item with separate video and radio columns, and
 * courseType "0" (video) or "1" (radio) selects which columns apply. The readers map all 17
 * columns by position into a CourseBean, so the table's column order must match the insert column
 * list. For the flags, addThread registers an id as running and onPause marks it paused.
 * isCanceled reports true for paused ids and for ids never registered, so a download must call
 * addThread before it polls isCanceled.
 */
package com.solmerel.xjzpxun.data;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.utils.FileUtils;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程下载数据处理
 */
public class CourseDownDataManager {

	/**
	 * Keyed by download id: false while running, true once paused.
	 */
	private static Map<String, Boolean> downLoadCancelledMap = new HashMap<>();

	/**
	 * Registering an id that already exists resets it to running.
	 */
	public static void addThread(String id) {
		downLoadCancelledMap.put(id, false);
	}

	/**
	 * 判断是否暂停
	 *
	 * @param id 下载标识
	 * @return 是否取消
	 */
	public static boolean isCanceled(String id) {
		// Returns true when the id has no entry or onPause stored true for it.
		return !Boolean.FALSE.equals(downLoadCancelledMap.get(id));
	}
	/**
	 * 暂停下载
	 *
	 * @param id 下载标识
	 */
	public static void onPause(String id) {
		if (downLoadCancelledMap.containsKey(id)) {
			// Unregistered ids are left out of the map; isCanceled already treats them as
			// cancelled.
			downLoadCancelledMap.put(id, true);
		}
	}
	/**
	 * <p>getNextOrder.</p>
	 * @return 下一个课程的序号
	 */
	public static int getNextOrder(Context activity){
		// Next order is the current maximum plus one, e.g. max 4 gives 5. If the cursor yields no
		// row, the order stays 0.
		String course_MaxOrder_SQL = "select max(mOrder) from table_video";
		int order = 0;
		Cursor cursor = DataUtils.rawQuery(activity, course_MaxOrder_SQL);
		try {
			while (cursor.moveToNext()) {
				order=cursor.getInt(0)+1;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return order;
	}

    /**
     * Lists video items only, i.e. courseType "0".
     */
    public static List<CourseBean> getCourseList(Context mContext){
        return initCourseList(mContext,"0");
    }

	/**
	 * <p>createNewCourse.</p>
	 *
	 * @param courseBean 要插入的课程
	 */
	public static void createNewCourse(Context activity, CourseBean courseBean) {
		//新添加的视频总在最前面
		courseBean.setmOrder(getNextOrder(activity));
		synchronized (new Object()) {
			try {
                // Values follow the column list in the insert statement. Several bean fields land
                // in differently named columns: categoryId goes to parentId, filePath to videoUrl,
                // reserved2 to radioFileSize and reserved1 to radioUrl.
                Object p[] = new Object[] { courseBean.getmOrder(), courseBean.getId(), courseBean.getCategoryId(), courseBean.getPlayType(),courseBean.getName(),
                        courseBean.getFileSize(), courseBean.getVideoDownSize(),courseBean.getVideoPath(),courseBean.getFilePath(), courseBean.getVideoState(), courseBean.getReserved2(), courseBean.getRadioDownSize(), courseBean.getRadioPath(),
                        courseBean.getReserved1(), courseBean.getRadioState(), courseBean.getVideoDownProgress(), courseBean.getRadioDownProgress()};
                String course_Insert_SQL = "insert into table_video(mOrder , courseId , parentId ,courseType , courseName , videoFileSize , videoDownSize , videoPath ,videoUrl , videoStatus , radioFileSize , radioDownSize , radioPath , radioUrl , radioStatus , videoDownProgress , radioDownProgress) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                DataUtils.execSQL(activity, course_Insert_SQL, p);
                AppUtils.log("插入新的数据=="+courseBean.getId()+"，父Id==="+courseBean.getCategoryId());
			} catch (Exception e) {
				// A failed insert is only printed, and the caller is not told.
				e.printStackTrace();
			}
		}
	}


	/**
	 * 得到所有的课程信息
	 */
	public static List<CourseBean> initCourseList(Context activity, String playType) {
		List<CourseBean> cList = new ArrayList<>();
		// Descending mOrder puts the most recently added item first, because createNewCourse gives
		// each new item the highest order.
		String course_List_SQL = "select * from table_video where courseType=?"+"order by mOrder desc";
		Cursor cursor = null;
		cursor = DataUtils.rawQuery(activity, course_List_SQL,playType);
		try {
			while (cursor.moveToNext()) {
				CourseBean courseBean=new CourseBean();
				// Indices 0 to 16 follow the table's column order and mirror the field mapping
				// used by createNewCourse.
				courseBean.setmOrder(cursor.getInt(0));
				courseBean.setId(cursor.getString(1));
				courseBean.setParentId(cursor.getString(2));
				// courseType is read as text and parsed to an int. A non-numeric value throws, and
				// the exception is caught below, so the list keeps only the rows read before it.
				courseBean.setPlayType(Integer.parseInt(cursor.getString(3)));
				courseBean.setName(cursor.getString(4));
				courseBean.setFileSize(cursor.getInt(5));
				courseBean.setVideoDownSize(cursor.getInt(6));
				courseBean.setVideoPath(cursor.getString(7));
				courseBean.setFilePath(cursor.getString(8));
				courseBean.setVideoState(cursor.getInt(9));
				courseBean.setReserved2(cursor.getInt(10));
				courseBean.setRadioDownSize(cursor.getLong(11));
				courseBean.setRadioPath(cursor.getString(12));
				courseBean.setReserved1(cursor.getString(13));
				courseBean.setRadioState(cursor.getInt(14));
				courseBean.setVideoDownProgress(cursor.getDouble(15));
				courseBean.setRadioDownProgress(cursor.getDouble(16));
				cList.add(courseBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cList;
	}

    /**
     * Same mapping as initCourseList, further filtered by parentId.
     */
    public static ArrayList<CourseBean> initList(Activity activity, String playType,String parentId) {
        ArrayList<CourseBean> cList = new ArrayList<>();
        String course_List_SQL = "select * from table_video where courseType=? and parentId=?"+" order by mOrder desc";
        Cursor cursor = null;
        cursor = DataUtils.rawQuery(activity, course_List_SQL,playType,parentId);
        try {
            while (cursor.moveToNext()) {
                CourseBean courseBean = new CourseBean();
                courseBean.setmOrder(cursor.getInt(0));
                courseBean.setId(cursor.getString(1));
                courseBean.setParentId(cursor.getString(2));
                courseBean.setPlayType(Integer.parseInt(cursor.getString(3)));
                courseBean.setName(cursor.getString(4));
                courseBean.setFileSize(cursor.getInt(5));
                courseBean.setVideoDownSize(cursor.getInt(6));
                courseBean.setVideoPath(cursor.getString(7));
                courseBean.setFilePath(cursor.getString(8));
                courseBean.setVideoState(cursor.getInt(9));
                courseBean.setReserved2(cursor.getInt(10));
                courseBean.setRadioDownSize(cursor.getLong(11));
                courseBean.setRadioPath(cursor.getString(12));
                courseBean.setReserved1(cursor.getString(13));
                courseBean.setRadioState(cursor.getInt(14));
                courseBean.setVideoDownProgress(cursor.getDouble(15));
                courseBean.setRadioDownProgress(cursor.getDouble(16));
                cList.add(courseBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cList;
    }
/**
 * 删除某条下载记录
 * mContext 上下文
 * courseBean 要删除的课程的实体类
 */
public static void deleteCourse(Context mContext,CourseBean courseBean) {
		synchronized (new Object()) {
			// Deletes by both id and type, so the same course id stored as both video and radio
			// only loses the row of this bean's type.
			Object p[] = new Object[] { courseBean.getId(),
					courseBean.getPlayType() };
			String course_Delete_SQL ="delete from table_video where courseId=? and courseType=?";
			DataUtils.execSQL(mContext, course_Delete_SQL, p);
			getCourseList(mContext).remove(courseBean);
			// After the row is removed, the bean's state for its type is set to -1 and that type's
			// local folder is deleted when a path is recorded.
			if (0 == courseBean.getPlayType()) {
				courseBean.setVideoState(-1);
				if (!StringUtils.isEmpty(courseBean.getVideoPath())) {
					FileUtils.delFolder(courseBean.getVideoPath());
				}
			} else if (1 == courseBean.getPlayType()) {
				courseBean.setRadioState(-1);
				if (!StringUtils.isEmpty(courseBean.getRadioPath())) {
					FileUtils.delFolder(courseBean.getRadioPath());
				}
			}
		}
	}
	/**
	 * 改变本书下载的状态
	 *
	 */
	public static void upDateRadioState(Context mContext,String courseId,int radioState){
		// Radio rows are matched by courseType "1".
		Object p[]=new Object[]{radioState,courseId,"1"};
		String update_RadioState_SQL = "update table_video set radioStatus=? where courseId=? and courseType=?";
		DataUtils.execSQL(mContext, update_RadioState_SQL, p);
	}
	public static void upDateVideoState(Context mContext,String courseId,int videoState){
		// Video rows are matched by courseType "0".
		Object p[]=new Object[]{videoState,courseId,"0"};
		String update_VideoState_SQL = "update table_video set videoStatus=? where courseId=? and courseType=?";
		DataUtils.execSQL(mContext, update_VideoState_SQL, p);
	}
	/**
	 * 改变视频本书下载的进度
	 *
	 */
	public static void upDateVideoDownLoadProgress(Context mContext,String courseId, double videoDownProgress){
		Object p[]=new Object[]{String.valueOf(videoDownProgress),courseId,"0"};
		String update_VideoDownLoadProgress_SQL = "update table_video set videoDownProgress=? where courseId=? and courseType=?";
		DataUtils.execSQL(mContext, update_VideoDownLoadProgress_SQL, p);
	}
	/**
	 * 改变视频本书下载的进度同时纪录下载的大小
	 *
	 */
	public static void upDateVideoDownLoadProgress(Context mContext,String courseId, double videoDownProgress,long fileDownSize){
		// Bound in placeholder order: size, then progress, then id and type.
		Object p[]=new Object[]{String.valueOf(fileDownSize),String.valueOf(videoDownProgress),courseId,"0"};
		String update_VideoDownLoadProgress_SQL = "update table_video set videoDownSize=? , videoDownProgress=? where courseId=? and courseType=?";
		DataUtils.execSQL(mContext, update_VideoDownLoadProgress_SQL, p);
	}
	/**
	 * 改变本书下载的进度
	 *
	 */
	public static void upDateRadioDownLoadProgress(Context activity,String courseId, double radioDownProgress){
		Object p[]=new Object[]{String.valueOf(radioDownProgress),courseId,"1"};
		String update_RadioDownLoadProgress_SQL = "update table_video set radioDownProgress=? where courseId=? and courseType=?";
		DataUtils.execSQL(activity, update_RadioDownLoadProgress_SQL, p);
	}
	/**
	 * 判断该书或视频是否存在
	 */
	public static boolean getExist(Context mContext,String courseId,String playType){
		// True when any row has this id and type.
		String course_Exist_SQL = "select * from table_video where courseId=? and courseType=? ";
		Cursor cursor = DataUtils.rawQuery(mContext, course_Exist_SQL, courseId,playType);
		try {
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	/**
	 * 判断该课程是否存在
	 */
	public static boolean getExist(Context mContext,String courseId){

		// Matches only rows whose videoStatus is 1, the value the progress receiver writes when a
		// video download finishes.
		String course_Exist_SQL = "select * from table_video where courseId=? and videoStatus=?";
		Cursor cursor = DataUtils.rawQuery(mContext, course_Exist_SQL, courseId,"1");
		try {
			if (cursor.moveToNext()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	/**
	 * 返回一个本书或视频的信息
	 */
	public static CourseBean getCourseBean(Activity activity,String courseId){
		// If no row matches, an empty bean is returned. If several rows match, each overwrites the
		// bean in turn, so the last row read wins.
		CourseBean courseBean=new CourseBean();
		String get_Course_SQL = "select * from table_video where courseId=?";
		Cursor cursor = DataUtils.rawQuery(activity, get_Course_SQL, courseId);
		try {

			while (cursor.moveToNext()) {
				courseBean.setmOrder(cursor.getInt(0));
				courseBean.setId(cursor.getString(1));
				courseBean.setParentId(cursor.getString(2));
				courseBean.setPlayType(Integer.parseInt(cursor.getString(3)));
				courseBean.setName(cursor.getString(4));
				courseBean.setFileSize(cursor.getInt(5));
				courseBean.setVideoDownSize(cursor.getInt(6));
				courseBean.setVideoPath(cursor.getString(7));
				courseBean.setFilePath(cursor.getString(8));
				courseBean.setVideoState(cursor.getInt(9));
				courseBean.setReserved2(cursor.getInt(10));
				courseBean.setRadioDownSize(cursor.getInt(11));
				courseBean.setRadioPath(cursor.getString(12));
				courseBean.setReserved1(cursor.getString(13));
				courseBean.setRadioState(cursor.getInt(14));
				courseBean.setVideoDownProgress(cursor.getDouble(15));
				courseBean.setRadioDownProgress(cursor.getDouble(16));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return courseBean;
	}

}
