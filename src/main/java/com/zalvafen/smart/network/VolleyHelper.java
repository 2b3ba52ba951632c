package com.zalvafen.smart.network;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melvetra.root.BaseApplication;

/**
 * 云盘缩略图的请求队列和图片加载（Volley），按应用建一次
 */
public class VolleyHelper {
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;

	public static synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(BaseApplication.getContext());
		}
		return requestQueue;
	}

	/** 加载中显示 defaultImage，失败显示 errorImage */
	public static synchronized void get(String url, ImageView view, int defaultImage, int errorImage) {
		if (imageLoader == null) {
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
			imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				@Override
				public Bitmap getBitmap(String key) {
					return cache.get(key);
				}

				@Override
				public void putBitmap(String key, Bitmap bitmap) {
					cache.put(key, bitmap);
				}
			});
		}
		imageLoader.get(url, ImageLoader.getImageListener(view, defaultImage, errorImage));
	}
}
