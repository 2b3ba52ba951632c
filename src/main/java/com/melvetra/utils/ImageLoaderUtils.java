package com.melvetra.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载：Universal Image Loader，首次使用时按应用初始化
 */
public class ImageLoaderUtils {

	private static ImageLoader loader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
				.cacheInMemory(true).build();
	}

	public static void displayImage(Context context, String uri, ImageView imageView) {
		loader(context).displayImage(uri, imageView);
	}

	/** 加载中、地址为空或失败时显示 placeholder */
	public static void displayImageWithPlaceholder(Context context, String uri, ImageView imageView, int placeholder) {
		loader(context).displayImage(uri, imageView, options(placeholder));
	}

	public static void displayImageWithListener(Context context, String uri, ImageView imageView, int placeholder,
			ImageLoadingListener listener) {
		loader(context).displayImage(uri, imageView, options(placeholder), listener);
	}

	/** 不缓存在内存，适合每次都可能变化的本地图片 */
	public static void loadImage(Context context, String uri, ImageView imageView) {
		loader(context).displayImage(uri, imageView, new DisplayImageOptions.Builder().cacheInMemory(false).build());
	}

	public static void loadImage(Context context, String uri, ImageView imageView, int placeholder) {
		loader(context).displayImage(uri, imageView, new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(false).build());
	}
}
