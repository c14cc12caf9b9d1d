/*
 * Reports study time, points data and live-view counts to the server through fire-and-forget GET
 * requests, and also answers local questions: external storage state, a remote file's size, the
 * app's version code and an integer manifest meta-data value. The three reporting methods work the
 * same way. Each fills a format string from Constants to build a URL, sends it asynchronously
 * through OkHttpUtils, logs any failure, and parses a non-empty reply as JSON without acting on
 * it. Durations are measured against the current clock, so callers pass the start timestamp in
 * milliseconds that they recorded when the activity began.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.telreno.mylibrary.http.OkHttpUtils;
import com.telreno.mylibrary.http.callback.StringCallback;
import com.solmerel.xjzpxun.constant.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {



    /**
     * 上传学习时长
     * @param stTime
     */
    public static void upLoadStudyTime(String userId, long stTime){
        // Elapsed time is whole seconds, truncated: a start 90,500 ms ago gives 90. A start time
        // later than now yields a negative value, which is sent as is.
        long upTime = System.currentTimeMillis();
        long studyTime = (upTime-stTime)/1000;
        Log.i("info", "studyTime ===== "+studyTime);
        // The request runs asynchronously, so this method returns before the server replies and
        // the caller receives no result.
        OkHttpUtils.get().
                url(String.format(Constants.UpDate_StudyTime_URL, userId, String.valueOf(studyTime)))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // Empty replies are skipped. A reply that is not JSON throws JSONException, which
                // is caught and only printed, so no error reaches the caller.
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean status = object.optBoolean("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 更新用户积分
     * @param userId
     * @param liveStartTime  直播开始时间
     * @param live_questions 直播提问次数
     */
    public static void upDateUserIntegral(Context mContext, String userId, long videoStartTime, long liveStartTime, String live_questions){
        // A start time of zero or less means that activity did not happen, and its duration is
        // reported as 0 seconds.
        long vodio_studyTime = 0;
        if(videoStartTime>0) {
            long videoUpTime = System.currentTimeMillis();
            vodio_studyTime = (videoUpTime - videoStartTime) / 1000;
        }

        long live_studyTime = 0;
        if(liveStartTime>0) {
            long liveUpTime = System.currentTimeMillis();
            live_studyTime = (liveUpTime - liveStartTime) / 1000;
        }

        // Values are substituted in the order user id, video seconds, question count, live
        // seconds. live_questions is passed through as the caller's string without any parsing.
        OkHttpUtils.get().
                url(String.format(Constants.UpDate_UserIntegral_URL, userId, ""+vodio_studyTime, live_questions, ""+live_studyTime))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean status = object.optBoolean("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * 增加直播课观看次数
     * @param userId 用户id
     * @param sourceId  直播课id
     */
    public static void addLiveCount(String userId, String sourceId){
        // No timing is involved here: the user id and course id are substituted in that order, and
        // the reply is handled the same way as in the other reporting methods.
        OkHttpUtils.get().
                url(String.format(Constants.Add_Live_Count_URL, userId, sourceId))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("info", "eee="+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                if(!StringUtils.isEmpty(response)){
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean status = object.optBoolean("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }



    /**
     * 检查手机上是否安装了SD卡
     */
    public static boolean IsCanUseSdCard() {
        try {
            // Only the mounted state counts as usable. Read-only or absent storage returns false,
            // and so does any exception from the state query.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the Content-Length header and converts bytes to megabytes with two decimals, e.g.
     * 5,242,880 / 1024 / 1024 gives "5.00M". An IOException leaves size empty, so the result is
     * just "M". A malformed url throws before any connection is opened.
     */
    public static String getFileSize(String url) throws MalformedURLException {
        HttpURLConnection urlcon = null;
        String size = "";
        DecimalFormat fnum = new DecimalFormat("#0.00");
        URL uri = new URL(url);
        try {
            urlcon = (HttpURLConnection) uri.openConnection();
            double filesize = urlcon.getContentLength();
            size = fnum.format(filesize / 1024 / 1024);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            urlcon.disconnect();
        }
        return size+"M";
    }

    /**
     * The flag 0 requests no extra package details. The result falls back to 1 when the app's own
     * package cannot be found.
     */
    public static int getVersionCode(Context c) {
        // 获取packagemanager的实
        int version = 1;
        PackageManager packageManager = c.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Reads a fixed channel key from the application's manifest meta-data as an integer. Returns
     * null when ctx is null or the app has no meta-data bundle.
     */
    public static Integer getAppMetaData(Context ctx){
        String key = "UMENG_CHANNEL";
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        Integer MetaData = null;
        try {

            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        // When the bundle exists but lacks the key, Bundle.getInt returns 0, not
                        // null, so callers see 0 in that case.
                        MetaData = applicationInfo.metaData.getInt(key);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return MetaData;
    }


}
