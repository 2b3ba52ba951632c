/*
 * Gives Volley's ImageLoader an in-memory bitmap cache on top of LruCache. Entries are weighed in
 * bytes, so maxSize is a byte budget, and the least recently used bitmaps are evicted once it is
 * exceeded.
 */
package com.ctc.melvetra.itv.thirdpart.volley.imagecahe;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.ctc.melvetra.itv.widget.AppLog;

/**
 * 为Volley编写的内存图片缓存。
 *
 */
public class BitmapLruImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    private final String TAG = this.getClass().getSimpleName();

    public BitmapLruImageCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public Bitmap getBitmap(String url) {
    	AppLog.verbose(TAG, "Retrieved item from Mem Cache");
        return get(url);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
    	AppLog.verbose(TAG, "Added item to Mem Cache");
        put(key, bitmap);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Weight is row bytes times height. For example, a 100x100 ARGB_8888 bitmap has 400 row
        // bytes and counts as 40,000.
        return value.getRowBytes() * value.getHeight();
    }
}
