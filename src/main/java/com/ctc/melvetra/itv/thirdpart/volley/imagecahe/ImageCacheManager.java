package com.ctc.melvetra.itv.thirdpart.volley.imagecahe;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.ctc.melvetra.itv.thirdpart.volley.VolleyRequestManage;

/**
 * The app's Volley image loader and its cache, set up once at start. Only the memory cache is
 * kept: the disk settings given to init are not used.
 */
public class ImageCacheManager {

	public enum CacheType {
		DISK, MEMORY
	}

	private static ImageCacheManager instance;
	private ImageLoader imageLoader;

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	/** Sets up the loader over the app's request queue, with a memory cache of cacheSize bytes. */
	public void init(Context context, String uniqueName, int cacheSize, Bitmap.CompressFormat compressFormat,
			int quality, CacheType type) {
		imageLoader = new ImageLoader(VolleyRequestManage.getRequestQueue(), new BitmapLruImageCache(cacheSize));
	}

	public void getImage(String url, ImageLoader.ImageListener listener) {
		imageLoader.get(url, listener);
	}
}
