/*
 * Reads a QR code and returns its text to the caller under "result", either from the live camera
 * preview or from a gallery image picked with request 100. The camera opens only once the preview
 * surface exists: onResume opens it at once when surfaceReady is set, or else registers this
 * activity as the surface callback so that surfaceCreated opens it. onPause quits the decode
 * handler and closes the driver. A live result arrives in handleDecode and plays a short beep and
 * vibration. A picked image is decoded on a worker thread by DecodeImageRunnable, and its text
 * reaches handleScanResult on the main thread through UiHandler.
 */
package com.ctc.itv.melvetra;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvetra.zxingg.camera.CameraManager;
import com.melvetra.zxingg.decoding.CaptureActivityHandler;
import com.melvetra.zxingg.decoding.InactivityTimer;
import com.melvetra.zxingg.view.ViewfinderView;
import com.smart.ui.activity.BaseSmartActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Serves as its own preview surface callback and as the Capture target given to
 * CaptureActivityHandler.
 */
public class SmartScanCaptureActivity extends BaseSmartActivity implements
		SurfaceHolder.Callback, CaptureActivityHandler.Capture {
	
	/**
	 * Built by initCamera only after the camera driver opens, then quit and cleared in onPause, so
	 * each camera open gets a new one.
	 */
	private CaptureActivityHandler decodeHandler;
	protected InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	protected ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; if it is still true at onResume, the
	 * camera opens at once instead of waiting for the callback.
	 */
	private boolean surfaceReady;
	/**
	 * Written by onActivityResult on the main thread and read by DecodeImageRunnable on its worker
	 * thread.
	 */
	String picturePath;
	/**
	 * Replaced on each decodeImage call with the downsampled image, which UiHandler then passes to
	 * handleScanResult.
	 */
	Bitmap bitmap;
	/**
	 * Both fields are reset to null on every resume before they go to a new
	 * CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	ProgressDialog progressDialog;
	/**
	 * Built while the activity is constructed on the main thread, so messages sent from the decode
	 * thread are handled there.
	 */
	Handler uiHandler = new UiHandler(this);
	
	/**
	 * Holds the activity weakly so a pending message does not keep a finished screen alive; if the
	 * reference has been cleared, the message is dropped.
	 */
	static class UiHandler extends Handler {
		WeakReference<SmartScanCaptureActivity> wAct;

		public UiHandler(SmartScanCaptureActivity ac) {
			wAct = new WeakReference<SmartScanCaptureActivity>(ac);
		}

		@Override
		public void handleMessage(Message msg) {
			String result;
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					SmartScanCaptureActivity ac = wAct.get();
					if (ac == null) {
						break;
					}
					// The dialog is dismissed before either outcome, because onActivityResult
					// showed it as not cancellable.
					ac.progressDialog.dismiss();
					result = (String) msg.obj;
					if (TextUtils.isEmpty(result)) {
						Toast.makeText(ac, "Scan failed!", Toast.LENGTH_SHORT).show();
					} else {
						ac.handleScanResult(result, ac.bitmap);
					}
			}
		}
	}
	
	/**
	 * Returns RESULT_OK with the text under "result" and closes the screen; empty text only shows
	 * a toast and leaves the scanner open.
	 */
	private void handleScanResult(String result, Bitmap barcode){
		 if (TextUtils.isEmpty(result)) {
			 Toast.makeText(SmartScanCaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
		 } else {
			 Intent resultIntent = new Intent();
			 Bundle bundle = new Bundle();
			 bundle.putString("result", result);
			 resultIntent.putExtras(bundle);
			 this.setResult(RESULT_OK, resultIntent);
			 finish();
		 }
	}
	
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

	/** Rewinds the beep so that the next scan plays it from the start. */
	static class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
		BeepCompletionListener(SmartScanCaptureActivity ac) {
		}

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	}

	/**
	 * Decodes the picked image off the main thread and hands its text (null when none is found)
	 * to UiHandler as message 1.
	 */
	static class DecodeImageRunnable implements Runnable {
		WeakReference<SmartScanCaptureActivity> wAct;

		DecodeImageRunnable(SmartScanCaptureActivity ac) {
			wAct = new WeakReference<SmartScanCaptureActivity>(ac);
		}

		@Override
		public void run() {
			SmartScanCaptureActivity ac = wAct.get();
			if (ac != null) {
				// Runs on the worker thread; decodeImage also stores the scaled bitmap in
				// ac.bitmap here.
				Result result = ac.decodeImage(ac.picturePath);
				// A failed decode sends null, which UiHandler treats as an empty result and shows
				// as a toast.
				Message.obtain(ac.uiHandler, 1, result == null ? null : result.getText()).sendToTarget();
			}
		}
	}
	
	/**
	 * If opening the driver throws, the method returns without a decode handler, so live scanning
	 * stays off until the next resume or surface creation.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept, so a second call while the camera is open does not add
		// another one.
		if (decodeHandler == null) {
			decodeHandler = new CaptureActivityHandler(this, decodeFormats, characterSet
					);
		}
	}
	
	/**
	 * Builds the beep player once, and only while playBeep is set; an IOException while loading
	 * leaves mediaPlayer null, so playBeepAndVibrate skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Lets the hardware volume keys adjust the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The descriptor is closed once the player holds its data source; prepare still
				// follows.
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}
	
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Plays the beep only when it is allowed and loaded, and vibrates for 200 milliseconds while
	 * vibrate is set.
	 */
	protected void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick does nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 100:

				ContentResolver resolver = getContentResolver();

				Uri originalUri = data.getData();

				// The image's file path comes from the DATA column of the first row; if there is
				// no row, picturePath keeps its earlier value.
				Cursor cursor = resolver.query(originalUri, null, null, null,
						null);

				if (cursor.moveToFirst()) {
					picturePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
				}
				cursor.close();

				// The dialog cannot be cancelled and stays up until UiHandler receives message 1
				// from the worker thread.
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在扫描...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				new Thread(new DecodeImageRunnable(this)).start();

				break;
			default:
				break;
		}
	}
	
	/**
	 * Decodes only QR codes and returns null for an empty path, an unreadable file, or an image
	 * with no valid code. The file is read twice: once for its size, then scaled so its height
	 * comes out near 200 pixels before its pixels feed a hybrid-binarized luminance source.
	 */
	public Result decodeImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 先获取原大小
		// With inJustDecodeBounds set, no pixels are loaded; only outWidth and outHeight are
		// filled.
		bitmap = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		// The sample size is the height divided by 200, truncated: a 1000-pixel-high image gives
		// 5, and anything under 200 gives 0, which is raised to 1 to keep full size.
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// One int per pixel, so the downsampling above is what keeps this array small.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			return reader.decode(bitmap1, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}
	
	/**
	 * A live camera scan finishes with getScanResultCode(), not RESULT_OK as the picked-image path
	 * does. Both put the text under "result".
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String barCode = rawResult.getText();
		Log.i("dawn", "scan result = " + barCode);
		// Null or empty text shows a toast and keeps the scanner open; otherwise the text goes
		// back under "result" with the code from getScanResultCode.
		if(barCode != null && !barCode.equals("")){
			Intent intent = new Intent();
			intent.putExtra("result", barCode);
			setResult(getScanResultCode(), intent);
			finish();
		}else{
			Toast.makeText(this, "扫描结果获取失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_smart_scan_capture;
	}

	public Handler getDecodeHandler() {
		return decodeHandler;
	}
	
	/** The lamp lists read 65584; the add flow's scanner (SmartEquipAddScanActivity) answers 200. */
	protected int getScanResultCode() {
		return 65584;
	}

	@Override
	public void bindView() {
		setContentView(R.layout.activity_smart_scan_capture);
		super.bindView();
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// Starts false so that the first onResume registers the surface callback instead of
		// opening the camera.
		surfaceReady = false;
		inactivityTimer = new InactivityTimer(this);
	}
	
	@Override
	protected void initData2() {
	}

	@Override
	protected void initTitle() {
		setTitle(R.drawable.ym_any_back, "请添加智能灯泡", 0);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void leftIconAction(View view) {
		super.leftIconAction(view);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// The beep player is released here because it is built in onResume and kept across pauses.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// quit the scan view
		if (decodeHandler != null) {
			// The decode handler stops before the driver closes, and is cleared so initCamera
			// builds a fresh one on the next open.
			decodeHandler.quit();
			decodeHandler = null;
		}
		CameraManager.get().closeDriver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// The surface can survive a pause, and then surfaceCreated will not fire again, so the
		// camera has to be opened here.
		if (surfaceReady) {
			// surface已创建，直接初始化相机
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		// The beep is allowed only in normal ringer mode; silent and vibrate modes turn it off.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Has to follow the playBeep decision above, which initBeepSound reads.
		initBeepSound();
		vibrate = true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Prevents a second camera open if the callback fires while the surface is already marked
		// ready.
		if (!surfaceReady) {
			surfaceReady = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Makes the next onResume wait for surfaceCreated again.
		surfaceReady = false;
	}
}
