/*
 * Abstract home screen for one camera: it lays out a cover image, a message-count badge and tiles,
 * and sends taps on those tiles to screens whose Intents the subclass builds. bindView looks up
 * the views, then initData calls the subclass's init before it reads setPic, name and util, so
 * init must have set them by then. onResume re-reads getMessage each time the screen comes back.
 * When setIntent returns null for a type, the tap shows a toast instead of opening anything,
 * though the live-view tile passes its Intent on without that check.
 */
package com.melvetra.base.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.base.camera.util.CameraFile;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ImageLoaderUtils;

import java.io.File;

public abstract class BaseMainActivity extends BaseActivity {

	protected static final String TAG = "BaseMainActivity";
	/**
	 * Screen codes passed as the type argument of setIntent, so the subclass knows which Intent to
	 * build.
	 */
	protected static final int GOPLAY = 1;
	protected static final int GOSET = 2;
	protected static final int GOLOC = 3;
	protected static final int GOMSG = 4;
	/**
	 * Supplies the cover file that loadCover and updateCover read, so it must be set by the
	 * subclass's init before loadCover runs.
	 */
	protected CameraFile util;
	protected String name;
	TextView message_num, load;
	/**
	 * Drawable resource returned by setPic, used as the placeholder while the cover loads.
	 */
	protected int pic;
	ImageView message, setting, lslx, jiankong, sxfm, wdxc;
	int messages = 0;
	Bitmap myBitmap;
	protected ImageView mainIv;
	BitmapFactory.Options options;

	@Override
	protected int getLayoutId() {
		return R.layout.ys_main;
	}

	@Override
	public void bindView() {
		super.bindView();
		options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		mainIv = (ImageView) findViewById(R.id.ys_main_iv);
		jiankong = (ImageView) findViewById(R.id.jiankong);
		lslx = (ImageView) findViewById(R.id.lslx);
		message = (ImageView) findViewById(R.id.message);
		message_num = (TextView) findViewById(R.id.message_num);
		setting = (ImageView) findViewById(R.id.setting);
		wdxc = (ImageView) findViewById(R.id.wdxc);
		sxfm = (ImageView) findViewById(R.id.sxfm);
		load = (TextView) findViewById(R.id.load);
	}

	@Override
	public void initData() {
		super.initData();
		// init comes first because setPic, setTitle(name) and loadCover below all depend on what
		// the subclass sets up there.
		init();
		pic = setPic();
		load.setVisibility(View.GONE);
		setTitle(R.drawable.ym_any_back, name, 0);
		mainIv.setScaleType(ImageView.ScaleType.FIT_XY);
		loadCover();
	}

	public void loadCover() {
		ImageLoaderUtils.displayImageWithPlaceholder(this, "file://"
				+ util.getCover().getAbsolutePath(), mainIv, pic);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume. A count of 3 shows "3" on the badge, and zero or less hides it.
		messages = getMessage();
		if (messages > 0) {
			message_num.setText(messages + "");
			message_num.setVisibility(View.VISIBLE);
		} else {
			message_num.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		leftIcon.setOnClickListener(this);
		jiankong.setOnClickListener(this);
		lslx.setOnClickListener(this);
		message.setOnClickListener(this);
		setting.setOnClickListener(this);
		wdxc.setOnClickListener(this);
		sxfm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		case R.id.jiankong:
			doActivity(setIntent(new Intent(), GOPLAY));
			break;
		case R.id.message:
			intent = setIntent(new Intent(), GOMSG);
			if (intent != null) {
				doActivity(intent);
			} else {
				toast("敬请期待");
			}
			break;
		case R.id.setting:
			intent = setIntent(new Intent(), GOSET);
			if (intent != null) {
				// Started with request code 10001 so that the settings screen can return a result
				// to this activity.
				doActivity(intent, 10001);
			} else {
				toast("敬请期待");
			}
			break;
		case R.id.wdxc:
			intent = setIntent(new Intent(), GOLOC);
			if (intent != null) {
				// Both album tiles get the same GOLOC Intent and differ only in this extra: 4
				// here, 5 for lslx below.
				intent.putExtra("pageType", 4);
				doActivity(intent);
			} else {
				toast("敬请期待");
			}
			break;
		case R.id.sxfm:
			updateCover();
			break;
		case R.id.lslx:
			intent = setIntent(new Intent(), GOLOC);
			if (intent != null) {
				intent.putExtra("pageType", 5);
				doActivity(intent);
			} else {
				toast("敬请期待");
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the cover file directly with default options and shows the bitmap, rather than going
	 * through the image loader. If the file does not exist, the current image is left as it is.
	 */
	public void updateCover() {
		File file = new File(util.getCover().getAbsolutePath());
		if (file.exists()) {
			myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),
					new BitmapFactory.Options());
			mainIv.setImageBitmap(myBitmap);
		}
	}

	public abstract void init();

	/**
	 * Returns the Intent for the given GO* code, or null to mark that screen as unavailable.
	 */
	public abstract Intent setIntent(Intent intent, int type);

	public abstract int setPic();

	/**
	 * Unread message count shown on the badge. Any value of zero or less hides it.
	 */
	public abstract int getMessage();

}
