/*
 * Stores and loads bitmaps as files on external storage, one file per image named by MD5Utils.md5
 * of its URL, so the same URL always maps to the same file. Both methods catch and log every
 * exception, so a missing file or a failed decode or write gives null or simply no file.
 */
package com.torrevan.baselib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.torrevan.baselib.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 使用本地缓存时来加载图片
 *
 */
public class LocalCacheBitmapUtils {
    //缓存图片的路径
    private final static String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EDFSDK";

    /**
     * 通过URL获取本地存储图片，需要以MD5作为key
     *
     * @param url 存储时的key,用于获取Bitmap
     * @return 缓存的图片文件
     **/
    public Bitmap getBitmapFromLocal(String url) {
        try {
            // Any URL maps to a fixed 32-character hex name, which contains no slashes or other
            // characters that file names cannot hold.
            String fileName = MD5Utils.md5(url);//将图片的URL进行MD5加密作为文件名存储起来
            File file = new File(CACHE_PATH, fileName);
            try (FileInputStream in = new FileInputStream(file)) {
                // decodeStream returns null for a file that is not an image, which callers see the
                // same way as a cache miss.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtils.e(e,"EDF", "test log ");
        }
        return null;
    }


    /**
     * 将md5过的url作为key,set进本地文件
     *
     * @param url    网络请求时使用的链接
     * @param bitmap 图片对象
     */
    public void setBitmapToLocal(String url, Bitmap bitmap) {
        try {
            String filename = MD5Utils.md5(url);
            File file = new File(CACHE_PATH, filename);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                // The mkdirs result is not checked; if it fails, the FileOutputStream below throws
                // and the exception is logged.
                parentFile.mkdirs();//创建多级文件夹
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 100 has no effect and transparency is
                // kept.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            LogUtils.e(e,"EDF", "test log ");
        }
    }


}
