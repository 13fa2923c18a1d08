/*
 * Downloads an image over HTTP on a background AsyncTask. On success it shows the image in two
 * ImageViews and stores it in both the disk cache and the memory cache passed to the constructor.
 * getBitmapFromNet only starts the task. BitmapTask runs downLoadBitmap off the main thread, then
 * does the view updates and caching in onPostExecute on the main thread.
 */
package com.torrevan.baselib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.torrevan.baselib.log.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 使用网络请求的方式
 **/
public class NetCacheBitmapUtils {
    /**
     * 本地缓存工具类,必须有的
     */
    private LocalCacheBitmapUtils mLocalCacheUtils;

    /**
     * 内存缓存工具类
     */

    private MemoryCacheBitmapUtils mMemoryCacheUtils;

    public NetCacheBitmapUtils(LocalCacheBitmapUtils localCacheUtils, MemoryCacheBitmapUtils memoryCacheUtils) {
        mLocalCacheUtils = localCacheUtils;
        mMemoryCacheUtils = memoryCacheUtils;
    }

    /**
     * 从网络异步下载图片，设置到两个ImageView上并缓存
     *
     * @param ivPic:要给这个图片设值
     * @param halfPic
     * @param url           图片地址
     **/
    public void getBitmapFromNet(ImageView ivPic, ImageView halfPic, String url) {
        // Argument order matters: doInBackground casts params[0] and params[1] to ImageView and
        // params[2] to String.
        new BitmapTask().execute(ivPic, halfPic, url);


    }

    public class BitmapTask extends AsyncTask<Object, Void, Bitmap> {
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask runs the two in that order,
         * so the fields are filled before use.
         */
        private ImageView ivPic;
        private ImageView ivHalfPic;
        private String url;

        /**
         * 后台耗时操作,存在于子线程中
         */
        @Override
        public Bitmap doInBackground(Object[] params) {

            ivPic = (ImageView) params[0];
            ivHalfPic = (ImageView) params[1];
            url = (String) params[2];

            return downLoadBitmap(url);

        }

        @Override
        public void onProgressUpdate(Void[] values) {
            // 更新进度的方法
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // A null result, from a non-200 reply or an I/O error, leaves both views unchanged and
            // caches nothing.
            if (result != null) {
                ivPic.setImageBitmap(result);
                ivHalfPic.setImageBitmap(result);
                LogUtils.i("EDF", "从网络中缓存图片成功");
                //将图片转制存储带磁盘上
                mLocalCacheUtils.setBitmapToLocal(url, result);
                //将图片缓存到内存
                mMemoryCacheUtils.setBitmapToMemory(url, result);

            }
        }

    }

    /**
     * 用于从子线程下载图片
     **/

    private Bitmap downLoadBitmap(String uri) {
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(uri);
            conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each give up after 5 seconds; the IOException is then logged
            // and null is returned.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            // Any status other than 200 returns null without reading the body.
            if (code == HttpURLConnection.HTTP_OK) {
                //默认主要32位的,我们使用16位,节省一半
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_4444 takes 2 bytes per pixel instead of 4, e.g. a 100x100 image needs
                // 20,000 bytes rather than 40,000, which also lowers its weight in the memory
                // cache.
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                bitmap = BitmapFactory.decodeStream(conn.getInputStream(), null, options);//把流转换Bitmap對象
                if (bitmap != null) {
                    // Marks the decoded bitmap as having an alpha channel so its transparent
                    // pixels draw as transparent.
                    bitmap.setHasAlpha(true);//设置图片支持透明通道
                }

            }
        } catch (IOException e) {
            LogUtils.e(e, "EDF", "test log ");
        } finally {
            if (conn != null) {
                // Runs after errors as well, so the connection is released on every path.
                conn.disconnect();
            }
        }

        return bitmap;
    }
}
