/*
 * Shows a two-tile summary of local media: the first image with the image count, and a thumbnail
 * and duration of the first video with the video count. doInit loads the media data in a
 * background AsyncTask, hides both tiles while it runs and fills them in onPostExecute. Two
 * ContentObservers, one on the external image store and one on the external video store, each
 * reload and refill only their own tile when that store changes. Tapping a tile opens
 * LocalMediaDetailActivity with "lm_sign" 0 for images or 1 for videos. The "isShow" preference,
 * written by onClick and onKeyDown and read in onPause, decides whether pausing stops
 * LocalMediaLayoutService.
 */
package com.torsazo.itv.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.LocalImageInfo;
import com.torsazo.itv.data.LocalVideoInfo;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.service.LocalMediaLayoutService;
import com.torsazo.itv.utils.BitmapScaleUtil;
import com.torsazo.itv.utils.Lunar;
import com.torsazo.itv.utils.MediaInfoUtils;
import com.torsazo.itv.widget.ImageLoaderHelper;

import java.util.List;

public class LocalMediaActivity extends BaseActivity {
	private Bundle bundle;
	private RelativeLayout rl_media_imglayout;
	private TextView tv_media_imgcount;
	private RelativeLayout rl_media_videolayout;
	private TextView tv_media_videocount;
	private ImageView iv_media_imgs1;
	private ImageView iv_media_videos1;
	/**
	 * Written by background tasks and read on the UI thread in fillImageData; only the first
	 * entry's path and the list size are used.
	 */
	private List<LocalImageInfo> localImages;
	private LocalVideoInfo firstVideo;
	private ImageLoaderHelper imageLoaderHelper;
	/**
	 * Queried separately from firstVideo; fillVideoData needs both a non-null firstVideo and a
	 * count above zero before it shows video data.
	 */
	private int videoCount;
	private ImageContentObserver imageObserver;
	private VideoContentObserver videoObserver;
	private TextView titleText;
	private TextView tv_spbg_time;

	@Override
	public void doInitFindView() {
		rl_media_imglayout = (RelativeLayout) findViewById(R.id.rl_media_imglayout);
		tv_media_imgcount = (TextView) findViewById(R.id.tv_media_imgcount);
		rl_media_videolayout = (RelativeLayout) findViewById(R.id.rl_media_videolayout);
		tv_media_videocount = (TextView) findViewById(R.id.tv_media_videocount);
		iv_media_imgs1 = (ImageView) findViewById(R.id.iv_media_imgs1);
		iv_media_videos1 = (ImageView) findViewById(R.id.iv_media_videos1);
		tv_spbg_time = (TextView)findViewById(R.id.tv_spbg_time);
	}
	@Override
	public void preInitView() {
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText("本地媒体");
		titleText.setVisibility(View.VISIBLE);
		findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}
	@Override
	public void doInit(Bundle bundle) {
		imageLoaderHelper = new ImageLoaderHelper();
		// The queries run in doInBackground, and the fields they set are read by the fill methods
		// only in onPostExecute, after the task has finished.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPostExecute(Void result) {
				fillImageData();
				fillVideoData();
				rl_media_imglayout.setVisibility(View.VISIBLE);
				rl_media_videolayout.setVisibility(View.VISIBLE);
				hiddeProgress();
				super.onPostExecute(result);
			}
			@Override
			protected void onPreExecute() {
				rl_media_imglayout.setVisibility(View.GONE);
				rl_media_videolayout.setVisibility(View.GONE);
				showProgress();
				super.onPreExecute();
			}
			@Override
			protected Void doInBackground(Void... params) {
				localImages = MediaInfoUtils.getLocalImages(LocalMediaActivity.this);
				firstVideo = MediaInfoUtils.getFirstVideoInfo(LocalMediaActivity.this);
				videoCount = MediaInfoUtils.getVideosCount(LocalMediaActivity.this);
				return null;
			}
		}.execute();
		// A Handler built here binds to this thread's looper, so onChange is delivered on it;
		// passing true also reports changes to URIs below the store URI.
		imageObserver = new ImageContentObserver(new Handler());
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
				imageObserver);
		videoObserver = new VideoContentObserver(new Handler());
		getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
				videoObserver);
		rl_media_imglayout.setOnClickListener(this);
		rl_media_videolayout.setOnClickListener(this);
	}

	private void fillVideoData() {
		// With a first video and videoCount 5 the count reads "5个"; if either is missing or the
		// count is 0, only the "(无文件)" text is set and the thumbnail and time keep their previous
		// values.
		if (firstVideo != null && videoCount > 0) {
			String path1 = firstVideo.getPath();
			// The video frame from BitmapScaleUtil is scaled and cropped to 90 pixels wide by 100
			// high.
			Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapScaleUtil.createVideoThumbnail(path1),90,100);
			iv_media_videos1.setImageBitmap(bm);
			long duration = firstVideo.getDuration();
			tv_spbg_time.setText(Lunar.getTime(duration));
			tv_media_videocount.setText(videoCount + "个");
		} else {
			tv_media_videocount.setText("(无文件)");
		}
	}

	private void fillImageData() {
		// A null or empty list shows "(无文件)"; with 12 images the count reads "12张" and the first
		// image is loaded.
		if (localImages != null && localImages.size() > 0) {
			String path1 = localImages.get(0).getPath();
			imageLoaderHelper.loadImage(iv_media_imgs1, "file://" + path1, R.drawable.lm_pic_default);
			tv_media_imgcount.setText(localImages.size() + "张");
		} else {
			tv_media_imgcount.setText("(无文件)");
		}
	}

	@Override
	public void requestData() {
		
	}
	@Override
	protected int getContentView() {
		return R.layout.activity_local_media;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Clearing the flag on back means the onPause that follows stops
			// LocalMediaLayoutService.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShow", false).commit();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void hidePushLayout() {
		Intent intent = new Intent(this, LocalMediaLayoutService.class);
		stopService(intent);
	}
	@Override
	protected void onResume() {
	    
	    super.onResume();
	}
	@Override
	protected void onPause() {
		// True means this pause follows a tile tap, so the service keeps running. Either way the
		// flag is reset to false, so the next pause starts from the default.
		boolean isShow = SharedPreferManager.getUserInfoSp().getBoolean("isShow", false);
		if(isShow==false){
			hidePushLayout();
		}
		SharedPreferManager.getUserInfoSp().edit().putBoolean("isShow", false).commit();
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_media_imglayout:
			// Set before opening the detail screen so the pause caused by leaving does not stop
			// the service.
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShow", true).commit();
			bundle = new Bundle();
			bundle.putInt("lm_sign", 0);
			openActivity(LocalMediaDetailActivity.class, bundle, 0);
			
			break;
		case R.id.rl_media_videolayout:
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShow", true).commit();
			bundle = new Bundle();
			bundle.putInt("lm_sign", 1);
			openActivity(LocalMediaDetailActivity.class, bundle, 0);
			
			break;
		case R.id.btn_back:
			SharedPreferManager.getUserInfoSp().edit().putBoolean("isShow", false).commit();
			finish();
			break;
		default:
			super.onClick(v);
		}
	}


	@Override
	protected void onDestroy() {
		// The null checks cover destruction before doInit created the observers.
		if (imageObserver != null) {
			getContentResolver().unregisterContentObserver(imageObserver);
		}
		if (videoObserver != null) {
			getContentResolver().unregisterContentObserver(videoObserver);
		}
		super.onDestroy();
	}

	private class ImageContentObserver extends ContentObserver{

		public ImageContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			// Only the image list is reloaded and only the image tile refreshed; the video fields
			// are untouched.
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPostExecute(Void result) {
					fillImageData();
					super.onPostExecute(result);
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				protected Void doInBackground(Void... params) {
					localImages = MediaInfoUtils.getLocalImages(LocalMediaActivity.this);
					return null;
				}
			}.execute();
			super.onChange(selfChange);
		}
		
		
	}
	private class VideoContentObserver extends ContentObserver{
		
		public VideoContentObserver(Handler handler) {
			super(handler);
		}
		
		@Override
		public void onChange(boolean selfChange) {
			// The first video and the count are both requeried, because fillVideoData reads both.
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected void onPostExecute(Void result) {
					fillVideoData();
					super.onPostExecute(result);
				}
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				protected Void doInBackground(Void... params) {
					firstVideo = MediaInfoUtils.getFirstVideoInfo(LocalMediaActivity.this);
					videoCount = MediaInfoUtils.getVideosCount(LocalMediaActivity.this);
					return null;
				}
			}.execute();
			super.onChange(selfChange);
		}
		
		
	}
}
