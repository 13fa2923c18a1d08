/*
 * In-memory LRU cache of bitmaps keyed by URL, with a byte budget of one eighth of the heap limit.
 * Entries are weighed by getByteCount, so larger images push out older ones sooner.
 */
package com.torrevan.baselib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

public class MemoryCacheBitmapUtils {
    private static MemoryCacheBitmapUtils instance;

    /**
     * Static but assigned in the constructor, so each new MemoryCacheBitmapUtils replaces the
     * shared cache and drops its entries; getInstance keeps it to one instance.
     */
    private static LruCache<String,Bitmap> mMemoryCache;

    public MemoryCacheBitmapUtils(){
        long maxMemory = Runtime.getRuntime().maxMemory();
        // E.g. a 256 MB heap limit gives a 32 MB budget; the int cast holds while maxMemory is
        // under 16 GB.
        final int cacheSize = (int) ( maxMemory / 8);
        mMemoryCache = new LruCache<String,Bitmap>(cacheSize){
            @Override
            public int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }


    //单例模式
    public static synchronized MemoryCacheBitmapUtils getInstance() {
        if (instance == null) {
            synchronized (MemoryCacheBitmapUtils.class) {
                if (instance == null){
                    instance = new MemoryCacheBitmapUtils();
                }
            }
        }
        return instance;
    }
    
    public Bitmap getBitmapFromMemory(String url) {
        return mMemoryCache.get(url);
    }


    public void setBitmapToMemory(String url, Bitmap bitmap) {
        if (!TextUtils.isEmpty(url) && null != bitmap) {
            mMemoryCache.put(url,bitmap);
        }
    }
}
