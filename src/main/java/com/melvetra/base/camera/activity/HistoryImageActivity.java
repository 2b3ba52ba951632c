package com.melvetra.base.camera.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ctc.itv.melvetra.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ImageLoaderUtils;

import java.io.File;

public class HistoryImageActivity extends BaseActivity {

	ImageView image;
	File src;
	protected ImageLoader imageLoaders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoaders = ImageLoader.getInstance();

		// The "file" extra must be a File, because the display call below dereferences it straight
		// away.
		src = (File) getIntent().getSerializableExtra("file");
		image = (ImageView) findViewById(R.id.ys_image_view);
		ImageLoaderUtils.displayImage(this, "file://" + src.getAbsolutePath(), image);
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping anywhere on the image closes the viewer.
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ys_image_show;
	}

}
