/*
 * Stores exam questions in table_question and keeps a static in-memory list of the questions
 * created in this process. Create and delete calls change both the table and that list while
 * holding the list's monitor, but the query and update methods only go to the database through
 * DataUtils. Each new row gets a questionOrder one above the current maximum. Every query that
 * builds a TestQuestionBean reads columns by position, in the order Q_Insert_SQL lists them.
 * Lookups by question id filter on isAnswer being the string "true", so they only see answered
 * rows.
 */
package com.solmerel.xjzpxun.data;

import android.app.Activity;
import android.database.Cursor;

import com.solmerel.xjzpxun.bean.TestQuestionBean;
import com.solmerel.xjzpxun.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: QDataManager
* @Description: 试题的数据库增删改查
*
 */
public class QDataManager {
	/**
	 * The placeholder order here is the order in which createNewQuestion fills its argument array,
	 * and it is also the column order that the readers below assume for indexes 0 to 8.
	 */
	public static String Q_Insert_SQL 		= "insert into table_question(questionOrder , qId , answer0 , isAnswer , myAnswer , answerStatus , quesType , sectionId , isZhiNeng)values(? , ? , ? , ? , ? , ? , ? , ? , ?)";
	public static String Q_MaxOrder_SQL 	= "select max(questionOrder) from table_question";
	public static String Q_Delete_SQL 		= "delete from table_question where qId=?";
	public static String Q_DeleteParent_SQL = "delete from table_question";
	public static String Q_Search_SQL 		= "select * from table_question where qId=? and isAnswer=?";
	public static String ANSWER_Search_SQL 	= "select myAnswer from table_question where qId=? and isAnswer=?";
	public static String Q_Search_ZT_SQL 	= "select * from table_question where qId=? and isAnswer=? and isZhiNeng=?";
	public static String Q_Exist_SQL 		= "select * from table_question where qId=?";
	/**
	 * Rows are matched by qId only, so every row with that id is changed. questionOrder, quesType,
	 * sectionId and isZhiNeng keep their old values.
	 */
	public static String Q_Update_SQL 		= "update table_question set isAnswer=? , myAnswer=?, answerStatus=? where qId=?";
	public static String Q_Wrong_State_SQL 	= "update table_question set isZhiNeng=? where qId=?";
	
	public static String Q_DeleteZN_SQL 		= "delete from table_question where isZhiNeng=?";
	
	/**
	 * Shared by all callers and used as the lock for the create and delete methods.
	 * getNowQuestionList hands out this same instance.
	 */
	private static ArrayList<TestQuestionBean> questionBeanList = new ArrayList<TestQuestionBean>();
	
	/** 
	 * @Function: deleteQuestion
	 * @Description: 删除qId对应的试题
	 * @param context
	 * @param mData 试题派生类对象
	 */
	public static void deleteQuestion(Activity context, TestQuestionBean mData){
		synchronized (questionBeanList) {
			Object[] mArray = new Object[]{
					mData.getId()
				};
			// The row is deleted first, and then the bean is removed from memory with
			// ArrayList.remove(Object). That call matches by equals and drops only the first equal
			// entry.
			DataUtils.execSQL(context, Q_Delete_SQL, mArray);
			getNowQuestionList().remove(mData);	
		}
	}
	
	/** 
	 * @Function: QDataManager.deleteQuestion
	 * @Description: 删除所有的试题
	 */
	public static void deleteQuestion(Activity context){
		synchronized (questionBeanList) {
			// Empties the table and the memory list under one lock, so both end up empty together.
			DataUtils.execSQL(context, Q_DeleteParent_SQL);
			questionBeanList.clear();
		}
	}
	
	/** 
	 * @Function: deleteZNQuestion
	 * @Description: 删除所有的智能练习题
	 * @param context 
	 * @param isZhiNeng
	 */
	public static void deleteZNQuestion(Activity context, String isZhiNeng){
		synchronized (questionBeanList) {
			Object[] mArray = new Object[]{
					isZhiNeng
				};
			// Only the table changes here; beans with this isZhiNeng value stay in
			// questionBeanList.
			DataUtils.execSQL(context, Q_DeleteZN_SQL, mArray);
		}
	}
	
	/** 
	 * @Function: getNowQuestionList
	 * @Description: 获取内存中的试题列表
	 * @return 试题List
	 */
	public static ArrayList<TestQuestionBean> getNowQuestionList(){
		return questionBeanList;
	}
	
	/** 
	 * @Function: QDataManager.createNewQuestion
	 * @Description: 创建一个试题
	 * @param context
	 * @param mData 试题派生类对象
	 */
	public static void createNewQuestion(Activity context, TestQuestionBean mData){
		// The order is read from the current table maximum before the lock is taken.
		mData.setmOrder(getNextOrder(context));
		synchronized (questionBeanList) {
			// The bean goes into memory before its row is written, and both steps happen under the
			// same lock.
			questionBeanList.add(mData);
			Object[] mArray = new Object[]{
					mData.getmOrder(),
					mData.getId(),
					mData.getAnswer0(),
					mData.getIsAnswer(), 
					mData.getMyAnswer(),
					mData.getAnswerStatus(),
					mData.getQuesType(),
					mData.getParentSectionId(),
					mData.getIsZhiNeng()
				};
			DataUtils.execSQL(context, Q_Insert_SQL, mArray);
		}
	}

	/** 
	 * @Function: QDataManager.getNextOrder
	 * @Description: 获取下一个questionOrder（最大值加1）
	 */
	public static int getNextOrder(Activity context){
		Cursor mCursor = DataUtils.rawQuery(context, Q_MaxOrder_SQL);
		int mOrder = 0;
		try {
			// max() yields a single row, so this loop runs once; for example, a maximum of 7 gives
			// 8.
			while (mCursor.moveToNext()) {
				mOrder = mCursor.getInt(0) + 1;
			}
		}finally{
			if (mCursor != null) mCursor.close();
		}
		return mOrder;
	}
	
	/** 
	 * @Function: QDataManager.getQuestionIsExist
	 * @Description: 查询qId对应的试题是否存在，true存在
	 * @param context
	 * @param qId 试题ID
	 * @return 
	 */
	public static boolean getQuestionIsExist(Activity context, String qId) {
		boolean isExist = false;
		Cursor mCursor = DataUtils.rawQuery(context, Q_Exist_SQL, qId);
		try {
			// Any row with this qId counts, answered or not. A read error is logged and reported
			// as false.
			if (mCursor.moveToNext()) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (mCursor != null) mCursor.close();
		}
		
		return isExist;
	}
	
	/** 
	 * @Function: QDataManager.getQuestionByID
	 * @Description: 查询qId对应的已答试题
	 * @param context
	 * @param qId 试题ID
	 * @return 试题派生类对象
	 */
	public static TestQuestionBean getQuestionByID(Activity context, String qId){
		TestQuestionBean mData = null;
		// An empty qId returns null without querying.
		if (StringUtils.isEmpty(qId)) {
			return mData;
		}
		// The literal "true" limits the match to answered rows. The loop returns on the first row,
		// so later rows with the same qId are ignored.
		Cursor mCursor = DataUtils.rawQuery(context, Q_Search_SQL, qId, "true");
		try {
			while (mCursor.moveToNext()) {
				mData = new TestQuestionBean();
				mData.setmOrder(mCursor.getInt(0));
				mData.setId(mCursor.getString(1));
				mData.setAnswer0(mCursor.getString(2));
				mData.setIsAnswer(mCursor.getString(3));
				mData.setMyAnswer(mCursor.getString(4));
				mData.setAnswerStatus(mCursor.getString(5));
				mData.setQuesType(mCursor.getString(6));
				mData.setParentSectionId(mCursor.getString(7));
				mData.setIsZhiNeng(mCursor.getString(8));
				return mData;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On a read error the partly filled bean is dropped and null is returned.
			mData = null;
		} finally{
			if (mCursor != null) mCursor.close();
		}
		return mData;
	}
	
	/** 
	 * @Function: getAnswerByID
	 * @Description: 查询qId对应的已答试题的我的答案
	 * @param context
	 * @param qId
	 * @return 
	 */
	public static String getAnswerByID(Activity context, String qId){
		String mAnswer = null;
		if (StringUtils.isEmpty(qId)) {
			return mAnswer;
		}
		// Gives the first answered row's myAnswer, or null when qId is empty, nothing matches or
		// the read fails.
		Cursor mCursor = DataUtils.rawQuery(context, ANSWER_Search_SQL, qId, "true");
		try {
			while (mCursor.moveToNext()) {
				mAnswer = mCursor.getString(0);
				return mAnswer;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (mCursor != null) mCursor.close();
		}
		return mAnswer;
	}
	
	/** 
	 * @Function: getQuestionZTByID
	 * @Description: 查询qId和isZhiNeng对应的已答试题
	 * @param context
	 * @param qId
	 * @param isZhiNeng
	 * @return 
	 */
	public static TestQuestionBean getQuestionZTByID(Activity context, String qId, String isZhiNeng){
		TestQuestionBean mData = null;
		if (StringUtils.isEmpty(qId)) {
			return mData;
		}
		// Works like getQuestionByID, but isZhiNeng must also equal the given value.
		Cursor mCursor = DataUtils.rawQuery(context, Q_Search_ZT_SQL, qId, "true", isZhiNeng);
		try {
			while (mCursor.moveToNext()) {
				mData = new TestQuestionBean();
				mData.setmOrder(mCursor.getInt(0));
				mData.setId(mCursor.getString(1));
				mData.setAnswer0(mCursor.getString(2));
				mData.setIsAnswer(mCursor.getString(3));
				mData.setMyAnswer(mCursor.getString(4));
				mData.setAnswerStatus(mCursor.getString(5));
				mData.setQuesType(mCursor.getString(6));
				mData.setParentSectionId(mCursor.getString(7));
				mData.setIsZhiNeng(mCursor.getString(8));
				return mData;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mData = null;
		} finally{
			if (mCursor != null) mCursor.close();
		}
		return mData;
	}
	
	/** 
	 * @Function: QDataManager.upDateQuestion
	 * @Description: 更新ID对应的试题
	 * @param context
	 * @param mData
	 */
	public static void upDateQuestion(Activity context, TestQuestionBean mData){
		// Values follow the placeholder order: the three new values first, then qId for the where
		// clause. questionBeanList is not touched.
		Object[] mArray = new Object[]{
				mData.getIsAnswer(), 
				mData.getMyAnswer(), 
				mData.getAnswerStatus(),
				mData.getId()
				};
		DataUtils.execSQL(context, Q_Update_SQL, mArray);
	}
	
	/** 
	 * @Function: upDateWrong
	 * @Description: 试题错题状态
	 * @param context
	 * @param mData
	 * @param isZhiNeng
	 */
	public static void upDateWrong(Activity context, TestQuestionBean mData, String isZhiNeng){
		Object[] mArray = new Object[]{
				isZhiNeng, 
				mData.getId()
				};
		// Overwrites isZhiNeng for every row with this qId. That changes which rows
		// getQuestionZNList and deleteZNQuestion pick up for a given value.
		DataUtils.execSQL(context, Q_Wrong_State_SQL, mArray);
	}
	
	/** 
	 * @Function: getQuestionList
	 * @Description: 获取sectionId 章节下所有的试题
	 * @param context
	 * @param sectionId 
	 * @return 试题List
	 */
	public static List<TestQuestionBean> getQuestionList(Activity context, String sectionId){
		List<TestQuestionBean> mList = new ArrayList<TestQuestionBean>();
		String q_List_SQL = " select * from table_question where sectionId=?";
		// Returns every row of the section, answered or not. On a read error, the rows read so far
		// are kept and returned.
		Cursor mCursor = DataUtils.rawQuery(context, q_List_SQL, sectionId);
		try {
			while (mCursor.moveToNext()) {
				TestQuestionBean mData = new TestQuestionBean();
				mData.setmOrder(mCursor.getInt(0));
				mData.setId(mCursor.getString(1));
				mData.setAnswer0(mCursor.getString(2));
				mData.setIsAnswer(mCursor.getString(3));
				mData.setMyAnswer(mCursor.getString(4));
				mData.setAnswerStatus(mCursor.getString(5));
				mData.setQuesType(mCursor.getString(6));
				mData.setParentSectionId(mCursor.getString(7));
				mData.setIsZhiNeng(mCursor.getString(8));
				mList.add(mData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (mCursor != null) mCursor.close();
		}
		return mList;
	}
	
	/** 
	 * @Function: getQuestionZNList
	 * @Description: 获取智能练题的List
	 * @param context
	 * @param isZhiNeng 
	 * @return 试题List
	 */
	public static List<TestQuestionBean> getQuestionZNList(Activity context, String isZhiNeng){
		List<TestQuestionBean> mList = new ArrayList<TestQuestionBean>();
		String q_ZNList_SQL = "select * from table_question where isZhiNeng=?";
		// Selects by isZhiNeng only, with no isAnswer filter, in whatever order the cursor returns
		// rows.
		Cursor mCursor = DataUtils.rawQuery(context, q_ZNList_SQL, isZhiNeng);
		try {
			while (mCursor.moveToNext()) {
				TestQuestionBean mData = new TestQuestionBean();
				mData.setmOrder(mCursor.getInt(0));
				mData.setId(mCursor.getString(1));
				mData.setAnswer0(mCursor.getString(2));
				mData.setIsAnswer(mCursor.getString(3));
				mData.setMyAnswer(mCursor.getString(4));
				mData.setAnswerStatus(mCursor.getString(5));
				mData.setQuesType(mCursor.getString(6));
				mData.setParentSectionId(mCursor.getString(7));
				mData.setIsZhiNeng(mCursor.getString(8));
				mList.add(mData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (mCursor != null) mCursor.close();
		}
		return mList;
	}
}
