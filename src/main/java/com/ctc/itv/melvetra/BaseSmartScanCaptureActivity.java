package com.ctc.itv.melvetra;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melvetra.zxingg.decoding.InactivityTimer;
import com.melvetra.zxingg.view.ViewfinderView;
import com.smart.ui.activity.BaseSmartActivity;

import java.util.Hashtable;

/**
 * The smart-home QR scanner: the camera preview in preview_view, each frame read for a QR code
 * off the main thread. The text found goes to handleDecodeResult, which by default returns it
 * under "result" with getScanResultCode() and closes the screen; subclasses take it over.
 */
public class BaseSmartScanCaptureActivity extends BaseSmartActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    private static final String TAG = BaseSmartScanCaptureActivity.class.getSimpleName();
    private Camera camera;
    private volatile boolean decoding;
    private MediaPlayer mediaPlayer;
    /** The old add flow's scanner (SmartAddScanActivity) keeps its viewfinder and timer here. */
    protected ViewfinderView viewfinderView;
    protected boolean hasSurface;
    protected InactivityTimer inactivityTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_scan_capture;
    }

    @Override
    protected void initData2() {
    }

    @Override
    protected void initTitle() {
        setTitle(R.drawable.ym_any_back, "扫描二维码", 0);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void leftIconAction(View v) {
        super.leftIconAction(v);
        finish();
    }

    /** The lamp list (request 257) reads a scan under result code 256. */
    protected int getScanResultCode() {
        return 256;
    }

    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        playBeepAndVibrate();
        String text = rawResult == null ? null : rawResult.getText();
        if (text == null || text.length() == 0) {
            Toast.makeText(this, "扫描结果获取失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(getScanResultCode(), intent);
        finish();
    }

    protected void playBeepAndVibrate() {
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(this, R.raw.beep);
            }
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        if (preview != null) {
            preview.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera " + e);
            closeCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        closeCamera();
    }

    /** One frame is read at a time; frames that come while one is read are skipped. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (decoding || data == null) {
            return;
        }
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                decoding = false;
                if (result != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeCamera();
                            handleDecodeResult(result, null);
                        }
                    });
                }
            }
        }).start();
    }

    private Result decode(byte[] yuv, int width, int height) {
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0,
                    width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (Exception e) {
            return null;
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
