/*
 * Defines the names and create statements of four SQLite tables and creates any that are missing.
 * initDataBase runs that check through DataUtils first. It then raises the stored database version
 * to 7 when DataUtils holds a database with a lower one. Readers that use select * with positional
 * getters, as the parent table loader does, depend on the column order written here.
 */
package com.solmerel.xjzpxun.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class CreateDBTable {
    public final static String Q_Table_Name = "table_question";
    public final static String Q_Tab_Create_SQL = "create table " + Q_Table_Name + "(questionOrder INTEGER," +
            "qId TEXT , answer0 TEXT, isAnswer TEXT , myAnswer TEXT , answerStatus TEXT , quesType TEXT , sectionId TEXT , isZhiNeng TEXT)";

    public final static String STime_Table_Name = "table_sectionTime";
    public final static String STime_Tab_Create_SQL = "create table " + STime_Table_Name + "(sTimeOrder INTEGER," +
            "sectionId TEXT , sectionTime TEXT)";


    // 视频父类
    public final static String VideoParent_Table_Name = "table_video_parent";
    /**
     * Column order here fixes the indexes 0 to 8 used when parent rows are read back; sizes are
     * TEXT, while order, progress, state and count are INTEGER.
     */
    public final static String VideoParent_Tab_Create_SQL = "create table " + VideoParent_Table_Name
            + "(parentOrder INTEGER ," +
            "parentId TEXT , parentName TEXT , parentPath TEXT , parentProgress INTEGER , parentSize TEXT , " +
            "parentDownSize TEXT , parentState INTEGER , parentSumCount INTEGER)";

    // 视频
    public final static String Video_Table_Name = "table_video";
    /**
     * Each row holds both the video and the audio fields of one course, linked to a parent only
     * through the parentId text with no key declared; status and progress columns are TEXT.
     */
    public final static String Video_Tab_Create_SQL = "create table " + Video_Table_Name
            + "(mOrder INTEGER , courseId TEXT , parentId TEXT ,courseType TEXT , courseName TEXT , " +
            "videoFileSize TEXT , videoDownSize TEXT , videoPath TEXT ," +
            "videoUrl TEXT , videoStatus TEXT , radioFileSize TEXT , radioDownSize TEXT , " +
            "radioPath TEXT , radioUrl TEXT ,radioStatus TEXT , videoDownProgress Text , radioDownProgress Text)";

    public static void initDataBase(Context activity) {
        detectAndCreateBookTable(activity);
        // The version is set only when DataUtils.moueeDb is non-null, and it is never lowered: 5
        // becomes 7, and 9 stays 9.
        SQLiteDatabase db = DataUtils.moueeDb;
        if (db != null) {
            int oldVersion = db.getVersion();

            if (oldVersion < 7) {
                db.setVersion(7);
            }
        }
    }

    /**
     * 创建数据表
     **/
    public static synchronized void detectAndCreateBookTable(Context activity) {
        //创建题目表
        // Each table is created only when missing, so columns added to a create statement never
        // reach an existing table. A failed create is logged, and the remaining tables are still
        // tried.
        if (!DataUtils.checkTableExists(activity, Q_Table_Name)) {
            // The method is synchronized on the class, so two calls of it cannot interleave their
            // existence checks and creates.
            try {
                DataUtils.execSQL(activity, Q_Tab_Create_SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //创建题目时间表
        if (!DataUtils.checkTableExists(activity, STime_Table_Name)) {
            try {
                DataUtils.execSQL(activity, STime_Tab_Create_SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //创建视频课程父类表
        if (!DataUtils.checkTableExists(activity, VideoParent_Table_Name)) {
            try {
                DataUtils.execSQL(activity, VideoParent_Tab_Create_SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //创建视频课程表
        if (!DataUtils.checkTableExists(activity, Video_Table_Name)) {
            try {
                DataUtils.execSQL(activity, Video_Tab_Create_SQL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
