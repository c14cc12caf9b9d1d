/*
 * Downloads one course's video or audio file in the background and resumes from the bytes already
 * on disk with an HTTP Range request. The URL, folder and file name are chosen by playType: 0
 * means video and any other value means audio. doInBackground first drops the download when the
 * course no longer appears in the stored course list, then streams into the file and calls
 * publishProgress with a message type. onProgressUpdate turns each type into an action_progress
 * local broadcast carrying the fields rate and fileDownSize, which both threads share. stopSelf
 * can end the transfer early by setting a flag that the read loop checks.
 */
package com.solmerel.xjzpxun.data;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.telreno.mylibrary.utils.AppUtils;
import com.solmerel.xjzpxun.app.MyApplication;
import com.solmerel.xjzpxun.bean.CourseBean;
import com.solmerel.xjzpxun.constant.Constants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 文件下载异步任务
 */
public class CourseVideoDownLoadTask extends AsyncTask<CourseBean, Integer, Boolean> {

    /**
     * Taken from the first argument; onProgressUpdate reads its id, playType and parentId for
     * every broadcast.
     */
    private CourseBean publication;
    /**
     * Fraction of the full file already written, from 0 to 1; receivers get it as currentRate.
     */
    private double rate;
    private long fileDownSize;

    // 取消文件下载
    private boolean isCancel = false;

    /**
     * The flag is read only after a chunk has arrived, so the task stops at the next read and
     * leaves a partial file that the next run resumes from its length.
     */
    public void stopSelf() {
        this.isCancel = true;
        Log.i("test", "下载条件>>>>>>>>>" + !isCancel);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(CourseBean... params) {
        Context mContext = MyApplication.getContext();
        BufferedRandomAccessFile2 outFile = null;
        InputStream in = null;
        HttpURLConnection conn = null;
        long contentLength;
        publication = params[0];

        // If the stored list for this playType no longer holds the course by equals, the course is
        // deleted and nothing is downloaded; a null list skips this check.
        List<CourseBean> initPubList = CourseDownDataManager.initCourseList(mContext, String.valueOf(publication.getPlayType()));
        if (initPubList != null && !initPubList.contains(publication)) {
            CourseDownDataManager.deleteCourse(mContext, publication);
            return false;
        }
        try {
            String dataFile;

            String dir = publication.getPlayType() == 0 ? publication.getVideoPath() : publication.getRadioPath();
            if (!new File(dir).exists()) {
                new File(dir).mkdirs();
            }

            int playType = publication.getPlayType();
            if (playType == 0) {
                // The name is appended to the path with no separator, so the stored path needs a
                // trailing one for the file to land inside dir.
                dataFile = publication.getVideoPath() + "video.mp4";
                fileDownSize = publication.getVideoDownSize();
            } else {
                dataFile = publication.getRadioPath() + "radio.mp3";
                fileDownSize = publication.getRadioDownSize();
            }

            File newFile = new File(dataFile);
            if (!newFile.exists()) {
                //如果文件不存在
                newFile.createNewFile();
            }

            long fileRealSize = newFile.length();

            AppUtils.log("pro===" + rate + "，fileRealSize==" + fileRealSize + "，fileDownSize==" + fileDownSize);
            // The bytes on disk decide where to go on: the stored byte count is discarded and the
            // range starts at the file's real length (0 for a new file).
            fileDownSize = fileRealSize;
            URL url = new URL(playType == 0 ? publication.getFilePath() : publication.getReserved1());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.2; .NET CLR 1.1.4322)");
            // This asks only for bytes from fileDownSize on, so contentLength is the remaining
            // part and fileTotalSize is the full size. For example, 3000 already stored plus 7000
            // remaining gives fileTotalSize 10000 and rate 0.3.
            conn.setRequestProperty("RANGE", "bytes=" + fileDownSize + "-"); // 设置下载文件的数据段，按字节来算
            // 服务器忽略RANGE时（200）返回整个文件，从头写入
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileDownSize = 0;
            }

            outFile = new BufferedRandomAccessFile2(newFile, "rwd");
            // 设置RandomAccessFile 的开始位置为本次数据的起点（206时与RANGE一致，200时为0）
            outFile.seek(fileDownSize);

            // getContentLength gives the bytes this response carries, and -1 when the server sends
            // no length.
            contentLength = conn.getContentLength();
            //本次文件总大小
            double fileTotalSize = fileDownSize + contentLength;
            // 当文件存在时，则判断本次文件大小，与要下载的大小，即判断该文件是要下载或是下载完成
            if (fileTotalSize <= fileRealSize || fileTotalSize <= fileDownSize) {
                publishProgress(Constants.MSG_DOWN_OVER);
                return true;
            }

            rate = fileDownSize / fileTotalSize;
            if (rate < 1) {
                // Bytes are read only when this item's state for its playType is 0 and the server
                // answered 200 or 206.
                if ((playType == 0 ? publication.getVideoState() : publication.getRadioState()) == 0
                        && (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn
                        .getResponseCode() == HttpURLConnection.HTTP_PARTIAL)) {
                    in = conn.getInputStream();

                    byte[] buffer = new byte[1024];
                    int len;
                    long time = System.currentTimeMillis();

                    //如果等于-1就表示下载完成
                    while ((len = in.read(buffer)) != -1) {
                        //如果下载暂停，则结束本次下载
                        if (isCancel) {
                            return true;
                        }

                        // rate is taken before this chunk is counted, so each broadcast shows the
                        // fraction one chunk behind fileDownSize.
                        rate = fileDownSize / fileTotalSize;
                        outFile.write(buffer, 0, len);
                        fileDownSize = fileDownSize + len;
                        //每500毫秒更新UI,避免卡顿
                        if (System.currentTimeMillis() - time > 500) {
                            time = System.currentTimeMillis();
                            publishProgress(Constants.MSG_PROGRESS);
                        }
                    }
                    // Completion is broadcast only when the byte count matches fileTotalSize
                    // exactly. Otherwise the task still returns true without it.
                    if (fileDownSize == fileTotalSize) {
                        rate = 1;
                        publishProgress(Constants.MSG_DOWN_OVER);
                    }
                } else if ((playType == 0 ? publication.getVideoState() : publication.getRadioState()) == 0
                        && conn.getResponseCode() == 416) {
                    Log.e("mouee", "下载失敗：416");
                    publishProgress(Constants.MSG_BOOK_ERROR);
                } else {
                    Log.e("mouee", "下载失敗222：" + publication.getVideoState()
                            + ">>>>>>>>>>>" + conn.getResponseCode());
                    publishProgress(Constants.MSG_BOOK_ERROR);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mouee", "下载失敗。", e);
            publication.setVideoState(-2);
            publishProgress(Constants.MSG_BOOK_ERROR);
            return false;
        } finally {
            // Runs on every return above, including cancel and already-complete, closing whichever
            // of file, stream and connection were opened.
            if (outFile != null)
                try {
                    outFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread after publishProgress; rate and fileDownSize are read when it
        // runs, so they can be newer than at the time of the call.
        Context mContext = MyApplication.getContext();
        Intent intent = new Intent("action_progress");
        intent.putExtra("type", values[0]);
        intent.putExtra("CourseID", publication.getId());
        intent.putExtra("currentRate", rate);
        intent.putExtra("fileDownSize", fileDownSize);
        intent.putExtra("playType", String.valueOf(publication.getPlayType()));
        intent.putExtra("parentId", publication.getParentId());
        // LocalBroadcastManager delivers only to receivers registered in this app process for
        // action_progress.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}
