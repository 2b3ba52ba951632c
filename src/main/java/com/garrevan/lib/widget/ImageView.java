/*
 * Backs an image element with an Android ImageView. The image comes from a local path, a
 * placeholder expression, or an http URL downloaded on a worker thread. The download thread
 * decodes the bitmap and posts it to a Handler bound to the thread that created this object, and
 * only that Handler touches the view. startFrameAnim instead builds an AnimationDrawable from the
 * given frames and plays it as the view's background.
 */
package com.garrevan.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.tools.core.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageView extends BaseView {
	
	/**
	 * Message code the download thread uses for a decoded bitmap.
	 */
	private static final int SUCCESS = 1;
	
	private String fit;
	private String url;
	
	public ImageView(Context context) {
		super(context);
		view = new android.widget.ImageView(context);
		view.setId(viewIdCounter);
	}
	
	@Override
	public void setImg(String imgPath, boolean fieldFlag) {
		// Unlike show, this loads imgPath as given, without resolving placeholders. A null
		// drawable leaves the current image in place.
		super.setImg(imgPath, fieldFlag);
		if (imgPath != null) {
			android.widget.ImageView img = (android.widget.ImageView) view;
			Drawable dr = loadImg(imgPath);
			if (dr != null) {
				img.setImageDrawable(dr);
			}
		}
	}
	
	/**
	 * 开启帧动画
	 */
    public void startFrameAnim(int durationOfFrame, boolean onShot, Drawable[] drawables) {
		// A null array does nothing, and null entries are skipped: {a, null, b} plays as two
		// frames, each lasting durationOfFrame milliseconds.
		if (drawables == null) {
			return;
		}
		AnimationDrawable adr = new AnimationDrawable();
		for (int i = 0; i < drawables.length; i++) {
			if (drawables[i] != null) {
				adr.addFrame(drawables[i], durationOfFrame);
			}
		}
		// FrameAnimAction passes its loop flag here, so a looping animation is not one-shot.
		adr.setOneShot(!onShot);
		// The frames play on the background, and the foreground drawable is cleared so it does not
		// cover them.
		android.widget.ImageView image = (android.widget.ImageView) view;
		AppUtils.setBackground(image, adr);
		image.setImageDrawable(null);
		adr.start();
	}
	
	@Override
	public View updateView(View v) {
		// A null argument gets a fresh ImageView, as ListView rows request when they build their
		// child views. The base updateView then fills it.
		if (v == null) {
			v = new android.widget.ImageView(context);
		}
		return super.updateView(v);
	}
	
	@Override
	public void show() {
		super.show();
		android.widget.ImageView image = (android.widget.ImageView) view;
		if (img != null) {
			// img may hold placeholders, which are resolved against the container before loading.
			image.setImageDrawable(loadImg(ExpressionUtil.resolvePlaceholders(xmlContainer, img)));
		}
		// Only "xy" is recognized, and it stretches the image to fill the view. Any other value
		// keeps the default scale type.
		if (fit != null) {
			if (fit.equals("xy")) {
				image.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
			}
		}
		
		if (url != null) {
			final String tempUrl = ExpressionUtil.resolvePlaceholders(xmlContainer, url);
			if (tempUrl.startsWith("http://")) {
				getBitmapFromUrl(tempUrl);
			}
		}
	}
	
	/**
	 * 通过url设置图片
	 * 
	 * @param url
	 *            的值或者表达式
	 */
	public void setUrl(String url) {
		// The raw expression is kept so that show can resolve it again against the container's
		// current values.
		this.url = url;
		if (this.url != null) {
			final String tempUrl = ExpressionUtil.resolvePlaceholders(xmlContainer, this.url);
			if (tempUrl.startsWith("http://")) {
				getBitmapFromUrl(tempUrl);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A stream that failed to decode arrives here as a null bitmap, and setting it clears
			// the image.
			if (msg.what == SUCCESS && view != null) {
				android.widget.ImageView image = (android.widget.ImageView) view;
				image.setImageBitmap((Bitmap) msg.obj);
			}
		}
	};
	
	/**
	 * Runs the GET on a new thread. An IOException is logged and no message is sent, so the view
	 * keeps its previous image. The stream and the connection are released in finally in either
	 * case.
	 */
	private void getBitmapFromUrl(final String src) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				InputStream input = null;
				try {
					URL url = new URL(src);
					connection = (HttpURLConnection) url.openConnection();
					connection.setDoInput(true);
					connection.connect();
					input = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(input);
					Message msg = new Message();
					msg.what = SUCCESS;
					msg.obj = bitmap;
					handler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					Logger.error("Exception", e.getMessage());
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							Logger.error("Exception", e.getMessage());
						}
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}.start();
	}
	
}
