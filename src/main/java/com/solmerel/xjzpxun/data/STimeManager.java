/*
 * Stores one time string per section in table_sectionTime; each row holds an order number, the
 * section id and the time. New rows take an order one above the current maximum, and reads and
 * deletes go by section id.
 */
package com.solmerel.xjzpxun.data;

import android.app.Activity;
import android.database.Cursor;

import com.solmerel.xjzpxun.bean.TestDataBean;
import com.solmerel.xjzpxun.utils.StringUtils;

/** 
* @ClassName: STimeManager
* @Description: 章节时间的数据库增删改查
*
 */
public class STimeManager {
	public static String STime_Insert_SQL 		= "insert into table_sectionTime(sTimeOrder , sectionId , sectionTime)values(? , ? , ?)";
	public static String STime_MaxOrder_SQL 	= "select max(sTimeOrder) from table_sectionTime";
	public static String STime_Delete_SQL 		= "delete from table_sectionTime where sectionId=?";
	public static String STime_Search_SQL 		= "select * from table_sectionTime where sectionId=?";
	
	/** 
	 * @Function: STimeManager.deleteSTime
	 * @Description: 删除sectionId对应的章节时间
	 * @param context
	 * @param mData 章节派生类对象
	 */
	public static void deleteSTime(Activity context, TestDataBean.ChildTestData mData){
			Object[] mArray = new Object[]{
					mData.getId()
				};
			// Removes every row with this section id.
			DataUtils.execSQL(context, STime_Delete_SQL, mArray);
	}
	
	/** 
	 * @Function: STimeManager.createNewSTime
	 * @Description: 创建一个章节时间
	 * @param context
	 * @param mData 章节派生类对象
	 */
	public static void createNewSTime(Activity context, TestDataBean.ChildTestData mData){
		// There is no check for an existing row, so calling this twice for one section leaves two
		// rows.
		mData.setmOrder(getNextOrder(context));
		Object[] mArray = new Object[]{
				mData.getmOrder(),
				mData.getId(),
				mData.getcTime()
			};
		DataUtils.execSQL(context, STime_Insert_SQL, mArray);
	}

	/** 
	 * @Function: STimeManager.getNextOrder
	 * @Description: 获取下一个sTimeOrder（最大值加1）
	 */
	public static int getNextOrder(Activity context){
		Cursor mCursor = DataUtils.rawQuery(context, STime_MaxOrder_SQL);
		int mOrder = 0;
		try {
			// max() yields a single row; for example, a maximum of 4 gives 5.
			while (mCursor.moveToNext()) {
				mOrder = mCursor.getInt(0) + 1;
			}
		}finally{
			if (mCursor != null) mCursor.close();
		}
		return mOrder;
	}
	
	/** 
	 * @Function: STimeManager.getSTimeByID
	 * @Description: 查询sectionId对应的章节时间
	 * @param context
	 * @param sectionId 章节ID
	 * @return 章节时间
	 */
	public static TestDataBean.ChildTestData getSTimeByID(Activity context, String sectionId){
		TestDataBean.ChildTestData mData = null;
		if (StringUtils.isEmpty(sectionId)) {
			return mData;
		}
		// A non-empty id always yields a bean, even when no row matches, so callers get empty
		// fields rather than null.
		mData = new TestDataBean().new ChildTestData();
		Cursor mCursor = DataUtils.rawQuery(context, STime_Search_SQL, sectionId);
		try {
			// When several rows match, each one overwrites the bean and the last row read wins.
			while (mCursor.moveToNext()) {
				mData.setmOrder(mCursor.getInt(0));
				mData.setId(mCursor.getString(1));
				mData.setcTime(mCursor.getString(2));
		    }
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (mCursor != null) mCursor.close();
		}
		return mData;
	}
	
}
