/*
 * Storage helpers for downloads: measures total and free space as StatFs block count times block
 * size, sums folder sizes recursively, and collects PDF and Word files under a directory tree.
 * Size results are in bytes except getSystemAvailable, which is in whole gigabytes; the String
 * variants format the byte counts through DownStringUtils.
 */
package com.solmerel.xjzpxun.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.solmerel.xjzpxun.constant.Constants;

import java.io.File;
import java.util.List;

/**
 * 下载文件工具类 File工具类
 *
 */
public class DownFileUtils {

    // 必须要保留的内存空间,默认200M
    private static final long MIN_FREE_SPACE = 200000000L;

    /**
     * 获得指定目录总共有多大
     */
    public static String getTotalSpace(String path) {
        return DownStringUtils.formatFileSize(getTotalSize(path));
    }

    /**
     * 获得指定目录总共有多大(字节)
     */
    public static long getTotalSize(String path) {
        StatFs mStatFs = new StatFs(path);
        // 获取所有的Block数
        long mTotal = mStatFs.getBlockCount();
        // 获取单个Block的size(Byte)
        long mBlockSize = mStatFs.getBlockSize();
        // Block size times block count, e.g. 4096-byte blocks times 1,000,000 blocks gives
        // 4,096,000,000 bytes.
        return mBlockSize * mTotal;
    }

    public static boolean isFreeSpaceInsufficient() {
        String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Strictly below 200,000,000 bytes (decimal, about 191 MiB) free on external storage
        // counts as insufficient; exactly the minimum passes.
        if (getAvailableSize(sdcardDir) < MIN_FREE_SPACE) {
            return true;
        }

        return false;
    }

    /**
     * 获得指定目录还有多少剩余空间
     */
    public static long getAvailableSize(String path) {
        StatFs mStatFs = new StatFs(path);
        // 获取可用Block数
        long mAvailableBlocks = mStatFs.getAvailableBlocks();
        return mStatFs.getBlockSize() * mAvailableBlocks;
    }

    /**
     * 获得装置内置存储还有多少剩余空间
     */
    public static long getSystemAvailable() {
        File mFile = Environment.getDataDirectory();
        StatFs mStatFs = new StatFs(mFile.getPath());
        // 获取可用Block数
        long mAvailableBlocks = mStatFs.getAvailableBlocks();
        // Integer division truncates to whole GiB: 1.9 GiB free returns 1, and anything under 1
        // GiB returns 0.
        return (mStatFs.getBlockSize() * mAvailableBlocks) / (1024 * 1024 * 1024);
    }

    /**
     * Returns the byte total of all files beneath the directory, recursing into subfolders; a
     * plain file or unreadable directory yields 0, since listFiles returns null for them.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            // 列出所有文件\文件夹
            File[] fileArray = file.listFiles();

            if (fileArray != null) {
                for (File child : fileArray) {
                    if (child.isDirectory()) {
                        size += getFolderSize(child);
                    } else {
                        size += child.length();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception keeps the partial sum gathered so far rather than failing.
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获得指定目录还有多少剩余空间
     */
    public static String getAvailable(String path) {
        return DownStringUtils.formatFileSize(getAvailableSize(path));
    }

    private static File makeCourseDir(Context context, String strLocalLogPath, int courseId) {
        File file = new File(Constants.LOCAL_BASE_PATH + File.separator + courseId + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 遍历目录下所有pdf、doc、docx等文件
     */
    public static void getPdfFiles(List<File> list, String path) {
        // 得到该路径文件夹下所有的文件
        File file = new File(path);
        // A missing or non-directory path gives null here and ends the walk silently.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        for (File value : files) {
            if (value.isDirectory()) {
                getPdfFiles(list, value.getAbsolutePath());
                System.out.println("显示" + path + "下所有子目录及其文件" + value.getAbsolutePath());
            } else {
                if (isReaderFile(value.getName())) {
                    // Appends only .pdf, .doc and .docx files not already in the list, so repeated
                    // scans into the same list add no duplicates; the list is filled in place.
                    if (!list.contains(value))
                        list.add(value);
                }
                System.out.println("显示" + path + "下所有子目录" + value.getAbsolutePath());
            }
        }
    }

    /**
     * 文档文件(.doc .docx .pdf)
     */
    private static boolean isReaderFile(String f) {
        return isPdf(f) || isWord(f);
    }

    /**
     * 是否是pdf文件
     */
    public static boolean isPdf(String filename) {
        // Suffix checks are case-sensitive, so a name like REPORT.PDF is not matched.
        return filename.endsWith(".pdf");
    }

    /**
     * 是否是word文件
     */
    public static boolean isWord(String filename) {
        return filename.endsWith(".doc") || filename.endsWith(".docx");
    }

    public static boolean deleteFile(Context context, String fileName) {
        // Works only in the app's private internal files directory, the same place exists() checks
        // via getFilesDir.
        return context.deleteFile(fileName);
    }

    public static boolean exists(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }

    /**
     * 返回默认百分比
     */
    private static String getDefaultPercent() {
        return "0.0%";
    }
}
