/*
 * Keeps course parent records in two places: the static parentList in memory and rows of the video
 * parent table, reached through DataUtils. initParentList rebuilds the list from the table with
 * the highest order first. createNewCourseParent and deleteParent change both the list and the
 * table while holding a lock on the list. The state, count and progress updates write only the
 * table, so beans already in parentList keep their old values until initParentList runs again.
 */
package com.solmerel.xjzpxun.data;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.bean.CourseParentBean;
import com.solmerel.xjzpxun.utils.FileUtils;

import java.util.ArrayList;

public class CourseParentDownDataManager {
    /**
     * Shared by all callers; initParentList replaces it with a new list, so code that kept the old
     * reference no longer sees later adds or removes.
     */
    private static ArrayList<CourseParentBean> parentList = new ArrayList<>();

    public static int getParentNextOrder(Context mContext) {
        int maxOrder = 0;
        // max() is an aggregate, so the query returns a single row and the loop runs once; with a
        // largest stored order of 4 the method returns 5.
        String courseParent_MaxOrder_SQL = "select max(parentOrder) from " + CreateDBTable.VideoParent_Table_Name;
        Cursor cursor = DataUtils.rawQuery(mContext, courseParent_MaxOrder_SQL);
        try {
            // 向空间移动到下一行
            while (cursor.moveToNext()) {
                maxOrder = cursor.getInt(0) + 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return maxOrder;
    }

    /**
     * 加载课程点(父类)
     *
     * @return 父类内容，课程序号，父类课程标题，父类课程点
     */
    public static ArrayList<CourseParentBean> getParentList(Activity activity) {
        // Returns the shared list itself, not a copy, so removing from the result, as deleteParent
        // does, changes parentList.
        return parentList;
    }

    /**
     * 创建父类
     *
     * @param mContext
     * @param parentBean
     */
    public static void createNewCourseParent(Context mContext, CourseParentBean parentBean) {
        // The order is the stored maximum plus one, for example 5 when the highest is 4, so the
        // new parent comes first in initParentList's descending order.
        parentBean.setParentOrder(getParentNextOrder(mContext));
        synchronized (parentList) {
            // The bean joins the list before the insert; if the insert throws, the exception is
            // only printed and the bean stays in the list without a row.
            parentList.add(parentBean);
            // Values are positional and must follow the column list of the insert below,
            // parentOrder through parentSumCount.
            Object[] p = new Object[]{parentBean.getParentOrder(), parentBean.getParentId(), parentBean.getParentName(), parentBean.getParentPath(), parentBean.getParentProgress(),
                    parentBean.getParentSize(), parentBean.getParentDownSize(), parentBean.getParentState(), parentBean.getParentSumCount()};
            String courseParent_Insert_SQL = "insert into " + CreateDBTable.VideoParent_Table_Name + "(parentOrder , parentId , parentName ," +
                    "parentPath , parentProgress , parentSize , parentDownSize , parentState , parentSumCount) values (? , ? , ? , ? , ? , ? , ? , ? , ?)";
            try {
                DataUtils.execSQL(mContext, courseParent_Insert_SQL, p);
                AppUtils.log("插入数据父类===" + parentBean.getParentId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 课程类表（父类）
     *
     * @param activity
     * @return 父类内容，课程序号，父类课程标题，父类课程点
     */
    public static ArrayList<CourseParentBean> initParentList(Activity activity) {
        ArrayList<CourseParentBean> cParentList = new ArrayList<>();
        // A fresh parentList keeps repeated calls from adding duplicates; both lists get the same
        // bean objects, but the returned list is a separate container.
        parentList = new ArrayList<>();
        String courseParent_List_SQL = "select * from " + CreateDBTable.VideoParent_Table_Name + " order by parentOrder desc";
        Cursor cursor = DataUtils.rawQuery(activity, courseParent_List_SQL);
        try {
            while (cursor.moveToNext()) {
                CourseParentBean parentBean = new CourseParentBean();
                // Indexes 0 to 8 rely on select * returning columns in the order of
                // VideoParent_Tab_Create_SQL; parentSize and parentDownSize are read as strings
                // because those columns are TEXT.
                parentBean.setParentOrder(cursor.getInt(0));
                parentBean.setParentId(cursor.getString(1));
                parentBean.setParentName(cursor.getString(2));
                parentBean.setParentPath(cursor.getString(3));
                parentBean.setParentProgress(cursor.getInt(4));
                parentBean.setParentSize(cursor.getString(5));
                parentBean.setParentDownSize(cursor.getString(6));
                parentBean.setParentState(cursor.getInt(7));
                parentBean.setParentSumCount(cursor.getInt(8));
                cParentList.add(parentBean);
                parentList.add(parentBean);
            }
        } catch (Exception e) {
            // A failing row ends the loop, and the rows read so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cParentList;
    }

    /**
     * 删除父类并根据父类路径删除文件夹下所以文件
     *
     * @param activity
     * @param parentBean
     */
    public static void deleteParent(Activity activity, CourseParentBean parentBean) {
        synchronized (parentList) {
            // Setting state -1 on the bean itself lets any other holder of this same object see it
            // as deleted.
            parentBean.setParentState(-1);
            Object[] p = new Object[]{parentBean.getParentId()};
            String courseParent_Delete_SQL = "delete from " + CreateDBTable.VideoParent_Table_Name + " where parentId=?";
            DataUtils.execSQL(activity, courseParent_Delete_SQL, p);
            // Removal from the in-memory list goes by the bean's equals, and the folder is deleted
            // only when a path was stored.
            getParentList(activity).remove(parentBean);
            if (!TextUtils.isEmpty(parentBean.getParentPath())) {
                FileUtils.delFolder(parentBean.getParentPath());
            }
        }
    }

    /**
     * 修改父类状态
     *
     * @param mContext
     * @param parentId
     * @param state
     */
    public static void upDateParentState(Context mContext, String parentId, int state) {
        Object[] p = new Object[]{state, parentId};
        String courseParent_Update_State_SQL = "update " + CreateDBTable.VideoParent_Table_Name + " set parentState=? where parentId=?";
        DataUtils.execSQL(mContext, courseParent_Update_State_SQL, p);
    }

    /**
     * 修改父类课程个数
     *
     * @param mContext
     * @param parentId
     * @param count
     */
    public static void upDateParentCount(Context mContext, String parentId, int count) {
        Object[] p = new Object[]{count, parentId};
        String courseParen_Count_SQL = "update " + CreateDBTable.VideoParent_Table_Name + " set parentSumCount=? where parentId=?";
        DataUtils.execSQL(mContext, courseParen_Count_SQL, p);
    }


    /**
     * 修改父父类下载进度 *
     */
    public static void upDateParentDownLoadProgress(Activity activity, String parentId, int totalProgress) {
        Object[] p = new Object[]{totalProgress, parentId};
        String courseParent_Update_DownLoadProgress_SQL = "update " + CreateDBTable.VideoParent_Table_Name + " set parentProgress=? where parentId=?";
        DataUtils.execSQL(activity, courseParent_Update_DownLoadProgress_SQL, p);
    }

    /**
     * 该父父类在数据库中是否存在 *
     */
    public static boolean getParentExist(Context mContext, String parentId) {
        AppUtils.log("查询父类是否存在===" + parentId);
        String courseParent_Exist_SQL = "select * from " + CreateDBTable.VideoParent_Table_Name + " where parentId=?";
        Cursor cursor = DataUtils.rawQuery(mContext, courseParent_Exist_SQL, parentId);
        try {
            // One matching row is enough for true; an exception during the check is printed and
            // yields false.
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
}
