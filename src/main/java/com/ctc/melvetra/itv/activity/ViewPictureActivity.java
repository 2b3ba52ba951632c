/*
 * Shows device images found by MediaInfoUtils.getLocalImages in a swipeable ViewPager and titles
 * the screen with the current image's display name. doInitFindView loads the image list and looks
 * up the views, and doInit depends on both: it reads the starting index from saved state or the
 * launch extras, sets up a memory-light, uncached image loader and attaches the pager adapter.
 * While the viewer is open it forces the system auto-rotate setting on. onDestroy puts back the
 * captured value.
 */
package com.ctc.melvetra.itv.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.DrawableIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.LocalImageInfo;
import com.ctc.melvetra.itv.utils.MediaInfoUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class ViewPictureActivity extends BaseActivity implements
		OnPageChangeListener {
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * -1 means the setting was never captured, for example when doInit finished early. onDestroy
	 * then leaves the system setting alone.
	 */
	private int savedRotation = -1;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private List<LocalImageInfo> imgs;
	private ViewPager pager;
	private TextView titleText;

	@Override
	public void doInit(Bundle saveInstanceState) {
		// Without an image list there is nothing to page through, so the screen closes before any
		// system setting is touched.
		if (imgs == null) {
			this.finish();
			return;
		}
		// A fresh launch has no saved state, so the same keys are read from the intent extras.
		if (saveInstanceState == null) {
			saveInstanceState = this.getIntent().getExtras();
		}
		// Turns on system-wide auto-rotation while the viewer is open. onDestroy writes the
		// previous value back.
		// Writing system settings needs the WRITE_SETTINGS permission.
		savedRotation = Settings.System.getInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 0);
		Settings.System.putInt(getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, 1);
		LocalImageInfo selImg = (LocalImageInfo) saveInstanceState
				.getSerializable(C.str.localImage);
		int currentIndex = saveInstanceState
				.getInt(C.str.localImageIndex);
		String tvText = "";
		if (selImg != null) {
			tvText = selImg.getDisplayName();
		}

		titleText.setText(tvText);
		imageLoader = ImageLoader.getInstance();
		// Nothing is cached on disk or in memory, and RGB_565 uses 2 bytes per pixel instead of 4.
		// Missing or unreadable files show the default drawable, and loaded images fade in over
		// 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(DrawableIds.tv_movie_default)
				.showImageOnFail(DrawableIds.tv_movie_default)
				.resetViewBeforeLoading(true).cacheOnDisc(false)
				.cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		pager.setAdapter(new ImagePagerAdapter(this, imgs));

		pager.setOnPageChangeListener(this);

		// The title already comes from the passed image, so it shows even if selecting this index
		// does not fire onPageSelected.
		pager.setCurrentItem(currentIndex);
	}

	@Override
	public void doInitFindView() {
		findViewById(ViewIds.tv_btn_back).setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(ViewIds.tv_title_text);
		titleText.setVisibility(View.VISIBLE);
		pager = (ViewPager) findViewById(ViewIds.tv_pager);
		imgs = MediaInfoUtils.getLocalImages(this);
	}

	@Override
	protected int getContentView() {
		return LayoutIds.tv_activity_view_localpics;
	}

	@Override
	protected void onDestroy() {
		if (savedRotation >= 0) {
			Settings.System.putInt(getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, savedRotation);
		}
		super.onDestroy();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		LocalImageInfo selectImg = imgs.get(position);
		titleText.setText(selectImg.getDisplayName());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The index is stored under two keys. On restore, doInit reads only C.str.localImageIndex
		// and C.str.localImage.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
		outState.putInt(C.str.localImageIndex, pager.getCurrentItem());
		// The image itself is saved only when the current index falls within the list.
		if (imgs != null && pager.getCurrentItem() < imgs.size()) {
			outState.putSerializable(C.str.localImage, imgs.get(pager.getCurrentItem()));
		}
	}

	@Override
	public void requestData() {

	}

	private class ImagePagerAdapter extends PagerAdapter {

		final ViewPictureActivity activity;
		private List<LocalImageInfo> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ViewPictureActivity activity,
				List imgs) {
			this.activity = activity;
			this.images = imgs;
			inflater = activity.getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// The adapter holds the activity's list itself, so both share one page count and index
			// order.
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(
					LayoutIds.tv_item_pager_image, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout
					.findViewById(ViewIds.tv_image);
			String path = "file://" + images.get(position).getPath();

			activity.imageLoader.displayImage(path, imageView,
					activity.options, null);

			// The view is inflated unattached and then added here. Returning the view itself as
			// the page key is what isViewFromObject compares against.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Keeps no pager state of its own, so restoreState has nothing to read back.
			return null;
		}
	}
}
