package com.ctc.melvetra.itv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads posters, logos and local pictures into image views through Universal Image Loader,
 * showing a default picture while loading and when the address is empty or fails.
 */
public class ImageLoaderHelper {

	/** Told when a big picture (an activity's poster) has loaded or failed. */
	public interface OnLoadBigImageListener {
		void loadComplete();
	}

	private static final int FADE_IN_MILLIS = 300;

	/** Sets up the shared image loader once for the app. */
	public static void initImageLoader(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build());
		}
	}

	public void loadImage(ImageView view, String url, int defaultImage) {
		display(view, url, options(defaultImage, true), null);
	}

	/** Without the fade-in, for rows that are redrawn often (channel logos). */
	public void loadImageNoAnimal(ImageView view, String url, int defaultImage) {
		display(view, url, options(defaultImage, false), null);
	}

	public void loadImage(ImageView view, String url, int defaultImage, final OnLoadBigImageListener listener) {
		display(view, url, options(defaultImage, true), listener == null ? null : new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.loadComplete();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.loadComplete();
			}
		});
	}

	/** An icon with rounded corners (roundDp) that stands sizeDp square. */
	public void loadImage(ImageView view, String url, int defaultImage, float roundDp, int sizeDp, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		view.getLayoutParams().width = view.getLayoutParams().height = (int) (sizeDp * density);
		display(view, url, new DisplayImageOptions.Builder().cloneFrom(options(defaultImage, false))
				.displayer(new RoundedBitmapDisplayer((int) (roundDp * density))).build(), null);
	}

	private void display(ImageView view, String url, DisplayImageOptions options, SimpleImageLoadingListener listener) {
		initImageLoader(view.getContext().getApplicationContext());
		ImageLoader.getInstance().displayImage(url, view, options, listener);
	}

	private DisplayImageOptions options(int defaultImage, boolean fadeIn) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage).cacheInMemory(true).cacheOnDisk(true);
		if (fadeIn) {
			builder.displayer(new FadeInBitmapDisplayer(FADE_IN_MILLIS));
		}
		return builder.build();
	}
}
