/*
 * Runs a camera QR scanner whose outcome depends on the CaptureStyle intent extra. Style 0 reads a
 * network configuration code, stores its SSID, Wi-Fi password and admin password in AppConfig and
 * returns result 70, or 22 when a key is missing. Style 1 extracts a device id with the parser
 * chosen by the CaptureFrom extra and opens the matching add-device screen. The camera opens only
 * when the preview surface exists and the activity is resumed: onResume calls initCamera at once
 * if hasSurface is already true, and otherwise surfaceCreated does it. CaptureActivityHandler
 * drives decoding and reports through handleDecode, and onPause tears that handler and the camera
 * driver down so each resume starts a fresh session.
 */
package com.ctc.itv.melvetra;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melvetra.config.AppConfig;
import com.melvetra.base.camera.util.CaptureString;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.zxingg.camera.CameraManager;
import com.melvetra.zxingg.decoding.CaptureActivityHandler;
import com.melvetra.zxingg.decoding.InactivityTimer;
import com.melvetra.zxingg.view.ViewfinderView;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

/**
 * Implements SurfaceHolder.Callback to learn when the preview surface appears and disappears, and
 * CaptureActivityHandler.Capture so the decoding handler can hand results back to this screen.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
        CaptureActivityHandler.Capture {
    public static String tag = "MipcaActivityCapture";
    private CaptureActivityHandler captureHandler;
    /**
     * Read only in style 1. Values 1 to 5 select a parser in handleCaptureResult, and any other
     * value matches none of its cases.
     */
    int captureFrom;

    private ViewfinderView viewfinderView;
    Dialog dialog;
    /**
     * True from surfaceCreated until surfaceDestroyed. It lets onResume open the camera directly
     * when the surface outlived a pause, because no new surfaceCreated call will come.
     */
    private boolean hasSurface;
    /**
     * Both decodeFormats and characterSet are set to null on every resume and passed unchanged to
     * each new CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private ProgressDialog progressDialog;
    /**
     * Selects what a decoded text means: 0 is network configuration, 1 is adding a device. The
     * default is 0 when the extra is absent.
     */
    private int captureStyle;
    private Bitmap resultBitmap;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before any CameraManager.get() call in initCamera or onPause.
        CameraManager.init(getApplicationContext());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        captureStyle = getIntent().getIntExtra("CaptureStyle", 0);
        LogUtils.error("tags", "captureStyle ================== " + captureStyle);
        // Only style 0 gets the right-hand title text, and tapping it runs rightTextAction.
        if (captureStyle == 0) {
            setTitle(R.drawable.ym_any_back, "二维码扫描", "手动连接");

            viewfinderView.setMsg(getResources().getString(R.string.net_string_scanWiFi));
        } else if (captureStyle == 1) {
            viewfinderView.setMsg(getResources().getString(R.string.smart_capture_ys_text));

            // Defaults to -1 when the caller sends no CaptureFrom, which selects the generic hint
            // below.
            captureFrom = getIntent().getIntExtra("CaptureFrom", -1);
            setTitle(R.drawable.ym_any_back, "添加设备", 0);

            View view = LayoutInflater.from(this).inflate(R.layout.ys_dialog_qr, null);
            TextView tvQr = (TextView) view.findViewById(R.id.tv_qr);
            // Picks the hint shown in the dialog. Cases 2 to 5 share one text, and unknown values
            // fall to the default text.
            switch (captureFrom) {
                case 1:
                    tvQr.setText("请扫描设备底部的二维码");
                    break;
                case 2:
                    tvQr.setText("请扫描设备背后的二维码");
                    break;
                case 3:
                    tvQr.setText("请扫描设备背后的二维码");
                    break;
                case 4:
                    tvQr.setText("请扫描设备背后的二维码");
                    break;
                case 5:
                    tvQr.setText("请扫描设备背后的二维码");
                    break;
                default:
                    tvQr.setText("请扫描设备上的二维码");
                    break;
            }
            // Shown once over the preview on create. It closes from the iknow button, or in
            // onDestroy if it is still open.
            dialog = new Dialog(this, R.style.myDialogTheme);
            dialog.setContentView(view);
            LinearLayout iknow = (LinearLayout) view.findViewById(R.id.iknow);
            iknow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {


                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A surface that survived onPause can be used at once. Otherwise the callback is
        // registered, and surfaceCreated opens the camera later.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // Push buffers are what camera preview needs on older Android releases. Newer releases
            // ignore this type.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit before the driver closes so decoding stops while the camera still
        // exists. Nulling it lets initCamera build a new one on the next resume.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void leftIconAction(View v) {
        finish();
    }

    @Override
    public void rightTextAction(View v) {
        Statistics.onEvent(MipcaActivityCapture.this, "gateway_bind4");
//		手动连接跳到此处
        setResult(45);
        finish();
    }

    /**
     * Handler scan result
     *
     * @param result
     * @param barcode
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // A successful decode counts as activity and restarts the inactivity timer.
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        // Freezes the decoded frame on the viewfinder while the result is handled.
        viewfinderView.drawResultBitmap(barcode);

        String str = result.getText();
        // Styles other than 0 and 1 still beep and draw the frame, but take no further action.
        if (captureStyle == 0) {
//            0 wifi配置二维码
            parseWifiConfig(str);
        } else if (captureStyle == 1) {
//            1 设备添加扫描二维码
            handleCaptureResult(str);
        }
    }

    /**
     * 扫描完的二维码调用的结果
     *
     * @param str
     */
    private void handleCaptureResult(String str) {
        // Every case follows one pattern. A null parse result shows a failure toast and closes the
        // screen. Otherwise the id goes into extra GetCameraId and skipActivity opens that brand's
        // add screen.
        switch (captureFrom) {
            case 1:
                // The map must carry serialNo and serialVerifyCode. They become the camera id and
                // the password extra.
                Map<String, String> map = CaptureString.getYSCameraId(str);
                if (map != null) {
                    Bundle b = new Bundle();
                    b.putString("GetCameraId", map.get("serialNo"));
                    b.putString("GetCameraPwd", map.get("serialVerifyCode"));
                    skipActivity(SmartYSAddActivity.class, b);
                } else {
                    toast("扫描失败，请重新扫描");
                    finish();
                }
                break;
            case 2:
                String ldCameraId = CaptureString.getLDCameraId(str);
                if (ldCameraId != null) {
                    Bundle b = new Bundle();
                    b.putString("GetCameraId", ldCameraId);
                    skipActivity(SmartLdAddActivity.class, b);
                } else {
                    toast("扫描失败，请重新扫描");
                    finish();
                }
                break;
            case 3:
                String dhCameraId = CaptureString.getDHCameraId(str);
                if (dhCameraId != null) {
                    Bundle b = new Bundle();
                    b.putString("GetCameraId", dhCameraId);
                    skipActivity(SmartDHSetCameraActivity.class, b);
                } else {
                    toast("扫描失败，请重新扫描");
                    finish();
                }
                break;
            case 4:
                // Brand 4 needs no parsing: the whole decoded text is passed on as the id.
                if (str != null) {
                    Bundle b = new Bundle();
                    b.putString("GetCameraId", str);
                    skipActivity(SmartSDAddActivity.class, b);
                } else {
                    toast("扫描失败，请重新扫描");
                    finish();
                }
                break;
            case 5:
                String qgCameraId = CaptureString.getQGCameraId(str);
                if (qgCameraId != null) {
                    Bundle b = new Bundle();
                    b.putString("GetCameraId", qgCameraId);
                    skipActivity(SmartQGAddActivity.class, b);
                } else {
                    toast("扫描失败，请重新扫描");
                    finish();
                }
                break;
        }
    }

    /**
     * Requires all three keys "ssid1", "password" and "useradminpw"; if any is missing, result 22
     * is returned. lastIndexOf means a repeated key takes its last occurrence. Each value runs
     * from the first '=' after its key to the next terminator, or to the end of the text if none
     * follows. Example:
     * "a?ssid1=Home&password=abc&useradminpw=xyz&" gives ssid "Home", password "abc", admin "xyz";
     * "ssid1=Home/password=abc/useradminpw=xyz/" gives the same.
     */
    private void parseWifiConfig(String qrText) {
        // This event is sent for every style-0 scan, before the keys are checked.
        Statistics.onEvent(MipcaActivityCapture.this, "gateway_bind3");
        int ssidIndex = qrText.lastIndexOf("ssid1");
        int passwordIndex = qrText.lastIndexOf("password");
        int useradminindex = qrText.lastIndexOf("useradminpw");
        // The keys are only searched, not validated. Text such as "ssid1password useradminpw"
        // passes this check.
        if (ssidIndex < 0 || passwordIndex < 0 || useradminindex < 0)
        {
            Statistics.onEvent(MipcaActivityCapture.this, "bind_errCode");
            setResult(22);
            finish();
        } else {
            String ssidPart;
            String passwordPart;
            String adminPart;

            // Values end with '&' when the code carries a query string, otherwise with '/'
            if (qrText.lastIndexOf("?") > 0) {
                // Each part starts at the last occurrence of its key, so indexOf('=') finds that
                // key's own '=' even when other pairs precede it.
                ssidPart = qrText.substring(qrText.lastIndexOf("ssid1"));
                passwordPart = qrText.substring(qrText.lastIndexOf("password"));
                adminPart = qrText.substring(qrText.lastIndexOf("useradminpw"));

                AppConfig.ssid = ssidPart.substring(ssidPart.indexOf('=') + 1, valueEnd(ssidPart, '&'));
                LogUtils.info("tags", "ssid====" + AppConfig.ssid);
                AppConfig.wifiPassword = passwordPart.substring(passwordPart.indexOf('=') + 1, valueEnd(passwordPart, '&'));

                AppConfig.userAdminPassword = adminPart.substring(adminPart.indexOf('=') + 1, valueEnd(adminPart, '&'));
            } else {
                ssidPart = qrText.substring(qrText.lastIndexOf("ssid1"));
                passwordPart = qrText.substring(qrText.lastIndexOf("password"));
                adminPart = qrText.substring(qrText.lastIndexOf("useradminpw"));

                AppConfig.ssid = ssidPart.substring(ssidPart.indexOf('=') + 1, valueEnd(ssidPart, '/'));
                LogUtils.info("tags", "ssid===is=+" + AppConfig.ssid);
                AppConfig.wifiPassword = passwordPart.substring(passwordPart.indexOf('=') + 1, valueEnd(passwordPart, '/'));
                AppConfig.userAdminPassword = adminPart.substring(adminPart.indexOf('=') + 1, valueEnd(adminPart, '/'));
            }


            // Only the SSID and the admin password are written to preferences; the Wi-Fi password
            // is not.
            SharePrefUtils.putString3("QRCODER_SSID", AppConfig.ssid);
            SharePrefUtils.putString3("QRCODER_USERADMINPWD", AppConfig.userAdminPassword);


            // Result 70 reports a successful parse. The values themselves travel through
            // AppConfig, not through an intent.
            setResult(70);

            finish();
        }
    }

    /**
     * Returns the terminator's index, or the length when there is none, so the last value keeps
     * its full tail. For example, valueEnd("ssid1=Home&x", '&') is 10, and valueEnd("ssid1=Home",
     * '&') is also 10.
     */
    private static int valueEnd(String part, char terminator) {
        int end = part.indexOf(terminator);
        return end < 0 ? part.length() : end;
    }

    /**
     * deal the msg here.
     *
     * @param resultString
     */
    private void returnScanResult(String resultString, Bitmap barcode) {

        // An empty or null result only shows a toast and leaves the scanner open.
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
            return;
        }

        // A successful result goes back to the caller as RESULT_OK with the text under the key
        // "result".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", resultString);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * If openDriver fails with an IOException or a RuntimeException, such as when the camera is
     * busy, the method returns silently. No handler is created, so nothing is decoded.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // Creates the handler only when none exists. onPause nulls it, so each resumed session
        // gets exactly one.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignores a repeated surfaceCreated so the camera is not opened twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a dead surface.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null before initCamera succeeds and again after onPause.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * The beep plays only when playBeep is set and a MediaPlayer exists. Vibration lasts 200 ms
     * and needs only vibrate.
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.ys_qr;
    }


    /**
     * Each message first dismisses progressDialog. Code 300 carries the result text to
     * returnScanResult, code 303 carries text shown as a long toast, and any other code only
     * closes the dialog.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            progressDialog.dismiss();
            switch (msg.what) {
                case 300:
                    String obj = (String) msg.obj;
                    returnScanResult(obj, resultBitmap);
                    break;
                case 303:
                    Toast.makeText(MipcaActivityCapture.this, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

}
