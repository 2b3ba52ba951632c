package com.melvetra.opration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The steps of picking a photo: album (result 19), camera (result 18), then the crop (result 20)
 * into a file of its own.
 */
public class HeadPortraitOpr {
    public static final int REQUEST_CAMERA = 18;
    public static final int REQUEST_ALBUM = 19;
    public static final int REQUEST_CROP = 20;

    private final Activity activity;

    public HeadPortraitOpr(Activity activity) {
        this.activity = activity;
    }

    public void startImageCaptrue() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** The camera writes the photo to output, which the crop then reads. */
    public void startCamearPicCut(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** A square crop of size pixels, saved to out. */
    public void startPhotoZoom(Uri source, File out, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
