/*
 * File helpers for the disk cache and images, with no shared state. getFolderSize adds file
 * lengths down a directory tree. getFormatSize turns a byte count into a readable string.
 * delFolder deletes a tree from the leaves up. compressImage scales an image down to fit
 * MAX_IMAGE_SIDE and writes it as JPEG.
 */
package com.solmerel.xjzpxun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * 文件工具：缓存大小、删除目录、压缩图片
 */
public class FileUtils {
    /** 压缩后图片最长边的上限（像素） */
    private static final int MAX_IMAGE_SIDE = 1024;

    /**
     * 文件或目录的总字节数，不存在时为 0
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }
        if (file.isFile()) {
            return file.length();
        }
        // listFiles gives null when the directory cannot be read; such a directory then counts as
        // 0 bytes.
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                size = size + getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数 → "512B"、"12.50KB"、"3.20MB"、"1.05GB"
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is at least 1,
        // rounding half up to two places. Example: 500 gives "500B", and 1536 gives 1.5 KB, so
        // "1.50KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return (long) size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /**
     * 删除目录下的所有文件，再删除目录本身
     */
    public static void delFolder(String folderPath) {
        if (folderPath == null) {
            return;
        }
        delAllFile(new File(folderPath));
    }

    private static void delAllFile(File file) {
        // Children are deleted first because a directory must be empty before File.delete can
        // remove it; failed deletes are not reported.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delAllFile(child);
                }
            }
        }
        file.delete();
    }

    /**
     * 把 srcPath 的图片缩小并按 quality（0-100）压缩成 JPEG 写到 destPath，返回 destPath。
     * 压缩失败时 destPath 不存在（旧文件先删掉）。
     */
    public static String compressImage(String srcPath, String destPath, int quality) {
        File destFile = new File(destPath);
        if (destFile.exists()) {
            destFile.delete();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size, without allocating pixels, so inSampleSize
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int inSampleSize = 1;
        // Doubles until both sides fit. Example: a 3000×2000 image gives 3000 at 1, 1500 at 2 and
        // 750×500 at 4, so inSampleSize is 4.
        while (options.outWidth / inSampleSize > MAX_IMAGE_SIDE || options.outHeight / inSampleSize > MAX_IMAGE_SIDE) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        // When the image cannot be decoded, nothing is written and destPath is still returned.
        if (bitmap == null) {
            return destPath;
        }
        File parent = destFile.getParentFile();
        // Missing parent folders are created first, so FileOutputStream can open the target file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            destFile.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // recycle runs in finally, so pixel memory is freed whether or not the write worked;
            // the bitmap must not be used after this.
            bitmap.recycle();
        }
        return destPath;
    }
}
