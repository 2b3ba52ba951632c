package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.ctc.itv.melvetra.R;

import java.io.InputStream;

/**
 * Chooses the head photo, from the camera or the album, and hands it back as the "image" extra
 * (a picture of at most HEAD_SIZE pixels a side).
 */
public class UploadHeadPhotoActivity extends BaseActivity {

	private static final int HEAD_SIZE = 160;

	@Override
	public void doInitFindView() {
		findViewById(R.id.head_photo_camera).setOnClickListener(this);
		findViewById(R.id.head_photo_album).setOnClickListener(this);
		findViewById(R.id.head_photo_cancel).setOnClickListener(this);
	}

	@Override
	public void doInit(Bundle savedInstanceState) {
	}

	@Override
	public void requestData() {
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_upload_head_photo;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_photo_camera) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SELECT_PIC_BY_TACK_PHOTO);
		} else if (id == R.id.head_photo_album) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC_BY_PICK_PHOTO);
		} else if (id == R.id.head_photo_cancel) {
			finish();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap photo = null;
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
			photo = data.getParcelableExtra("data");
		} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO && data.getData() != null) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, opts);
				in.close();
				opts.inSampleSize = 1;
				while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= HEAD_SIZE) {
					opts.inSampleSize *= 2;
				}
				opts.inJustDecodeBounds = false;
				in = getContentResolver().openInputStream(data.getData());
				photo = BitmapFactory.decodeStream(in, null, opts);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (photo == null) {
			makeToast(getString(R.string.failed));
			return;
		}
		float scale = Math.min(1f, (float) HEAD_SIZE / Math.max(photo.getWidth(), photo.getHeight()));
		photo = Bitmap.createScaledBitmap(photo, Math.max(1, (int) (photo.getWidth() * scale)),
				Math.max(1, (int) (photo.getHeight() * scale)), true);
		setResult(RESULT_OK, new Intent().putExtra("image", photo));
		finish();
	}
}
