/*
 * Plays the live stream of a device's first camera channel through an EZPlayer and adds recording,
 * voice talk, snapshots and quality switching. Playback and quality changes start on worker
 * threads, and the SDK reports progress and outcomes as Message codes to handler, which
 * handleMessage turns into loading percentages, success handling, failure handling and toasts. One
 * player is created lazily on the first startPlay, reused by every restart, bound to the surface
 * through the SurfaceHolder callbacks and released in onDestroy. Encrypted devices play with a
 * verify code kept in DataManager. Failure codes 400035 and 400036 clear that code and open
 * VerifyCodeDialog, whose confirm stores the new code and restarts playback.
 */
package com.ctc.itv.melvetra;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.View;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.melvetra.base.camera.activity.BasePlayActivity;
import com.melvetra.base.camera.dialog.VerifyCodeDialog;
import com.melvetra.base.camera.jarLoader.YSSDKLoader;
import com.melvetra.base.camera.util.YingShiFile;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.yingshi.DataManager;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.Statistics;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SmartYSMediaActivity extends BasePlayActivity implements Handler.Callback, SurfaceHolder.Callback, VerifyCodeDialog.OnVerifyClickListener {

    EZDeviceInfo deviceInfo;
    EZCameraInfo cameraInfo;
    EZPlayer player;
    Handler handler;
    EZOpenSDK openSdk;
    /**
     * firstPlay and firstLoaded make each statistics event fire once per activity instance,
     * however many times playback restarts.
     */
    boolean firstPlay = true;
    boolean firstLoaded = true;

    VerifyCodeDialog verifyCodeDialog;

    @Override
    public void getIntents() {
        deviceInfo = getIntent().getParcelableExtra("CameraBean");
        // Playback needs at least one camera in the list; otherwise the screen shows an error
        // toast and finishes.
        if (deviceInfo != null && deviceInfo.getCameraInfoList() != null && deviceInfo.getCameraInfoList().size() > 0) {
            // Only channel 0 is ever played.
            cameraInfo = deviceInfo.getCameraInfoList().get(0);
        } else {
            toast("参数错误");
            finish();
        }
    }

    @Override
    public String title() {
        return deviceInfo.getDeviceName();
    }

    @Override
    public void init() {
        // A Handler built with a Callback uses the calling thread's looper, so player messages
        // reach handleMessage on that thread.
        handler = new Handler(this);
        util=new YingShiFile(deviceInfo.getDeviceSerial());
        openSdk = YingShiUtil.getInstance().getEZOpenSdk();
        // Playback starts as soon as init runs; progress then arrives through handleMessage.
        startPlay();
    }

    @Override
    public void startPlay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The player is created only once; quality switches and verify-code retries reuse
                // it.
                if (player == null) {
                    player = openSdk.createPlayer(deviceInfo.getDeviceSerial(), cameraInfo.getCameraNo());
                }
                // For encrypted devices the stored code is applied; after onPlayFailed clears it,
                // that code is null until the dialog supplies a new one.
                if (deviceInfo.getIsEncrypt() == 1) {
                    player.setPlayVerifyCode(DataManager.getInstance().getDeviceSerialVerifyCode(cameraInfo.getDeviceSerial()));
                }
                player.setHandler(handler);
                // mHolder is the inherited surface holder; surfaceCreated and surfaceDestroyed
                // later rebind or detach it.
                player.setSurfaceHold(mHolder);
                if (firstPlay) {
                    firstPlay = false;
                    Statistics.onCommandEvent(SmartYSMediaActivity.this, Statistics.Command.play_before, 40);
                }
                // The outcome is not returned here; it arrives later as message 102 or 103.
                player.startRealPlay();
            }
        }).start();
    }

    @Override
    public boolean startLocalVideoRecord() {
        // Each recording goes to a new file from util; whether it really started is reported later
        // as message 107 or 108.
        return player.startLocalRecordWithFile(util.getNewMov().getAbsolutePath());
    }

    @Override
    public boolean stopLocalVideoRecord() {
        toast("录像结束");
        return player.stopLocalRecord();
    }

    private void onRecordStarted(String rtspUrl) {
        toast("开始录像成功");
    }

    private void onRecordStartFailed(int errorCode) {
        toast("开始录像失败(" + errorCode + ")");
        // isRecord is the inherited recording flag; when it is set, the recording and its
        // indicator are turned off again.
        if (isRecord) {
            stopLocalVideoRecord();
            showLx(false);
        }
    }

    @Override
    public boolean startTalk() {
        // Sound is closed while talking and reopened in stopTalk. Both methods return false
        // whatever happens; talk state is reported through messages 113, 114 and 115.
        player.closeSound();
        player.startVoiceTalk();
        return false;
    }

    @Override
    public boolean stopTalk() {
        player.openSound();
        player.stopVoiceTalk();
        return false;
    }

    private void onTalkStarted() {
        showDj(true);
        toast("开始对讲成功");
    }

    private void onTalkStartFailed() {
        // The failure path goes through stopTalk, so device sound is reopened and talk is stopped
        // before the indicator is hidden.
        stopTalk();
        showDj(false);
        toast("开始对讲失败");
    }

    private void onTalkStopped(boolean isTimeOut) {
        toast("对讲已停止");
    }

    @Override
    public boolean getPic() {
        // Writes the frame over the device's cover file, while capturePic writes a new picture
        // file. Both return false when no frame is captured or the file cannot be opened. Message
        // -1 also triggers this method.
        Bitmap bitmap = player.capturePicture();
        if (bitmap != null) {
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(util.getCover().getAbsolutePath());
                // JPEG at quality 100; the bitmap is recycled only after a successful compress
                // call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                bitmap.recycle();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean capturePic() {
        Bitmap bitmap = player.capturePicture();
        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                // A new file from util per capture, so snapshots never overwrite each other.
                fos = new FileOutputStream(util.getNewPic().getAbsolutePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                bitmap.recycle();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void setLowMode() {
        toast("正在切换清晰度");
        // Low, mid and high map to the SDK's fluent, balanced and HD levels, and all go through
        // switchVideoLevel.
        switchVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
    }

    @Override
    public void setMidMode() {
        toast("正在切换清晰度");
        switchVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
    }

    @Override
    public void setHighMode() {
        toast("正在切换清晰度");
        switchVideoLevel(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
    }

    /**
     * 切换清晰度
     */
    private void switchVideoLevel(final EZConstants.EZVideoLevel videoLevel) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The level is set on the device with a blocking SDK call. On success the
                    // stream is stopped and, 500 ms later, restarted on the same player. On a
                    // false result or a BaseException only a failure toast is shown.
                    boolean flag = EZOpenSDK.getInstance().setVideoLevel(deviceInfo.getDeviceSerial(), cameraInfo.getCameraNo(), videoLevel.getVideoLevel());
                    LogUtils.error("YINGSHI","setVideoLevel:"+flag);
                    if (flag) {
                        stop();
                        SystemClock.sleep(500);
                        startPlay();
                    } else {
                        toast("切换清晰度失败");
                    }
                } catch (BaseException e) {
                    e.printStackTrace();
                    toast("切换清晰度失败");
                }

            }
        }).start();
    }

    private void onVideoLevelChanged() {
        toast("切换清晰度成功");
    }

    private void onVideoLevelFailed(int errorCode) {
        toast("切换清晰度失败(" + errorCode + ")");
    }

    @Override
    public void stop() {
        // A null player means playback has not started yet, so there is nothing to stop.
        if (player != null) {
            player.stopRealPlay();
        }
    }

    @Override
    public boolean checkSDK() {
        return YSSDKLoader.getInstance().isLoader();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Messages that arrive once the activity is finishing are ignored, so no UI is updated on
        // a closing screen.
        if (isFinishing()) {
            return false;
        }
        LogUtils.error("YINGSHI", "handleMessage:" + message.what);
        // Loading stages map 100, 125, 126 and 127 to 20, 40, 60 and 80 percent, and 102 hides the
        // indicator. Unknown codes are dropped, and the method always returns false.
        switch (message.what) {
            case 100:
                showLoading(20);
                break;
            case 125:
                showLoading(40);
                break;
            case 126:
                showLoading(60);
                break;
            case 127:
                showLoading(80);
                break;
            case 102:
                onPlaySuccess(message);
                break;
            case 103:
                onPlayFailed(message.obj);
                break;
            case 105:
                onVideoLevelChanged();
                break;
            case 106:
                onVideoLevelFailed(message.arg1);
                break;
            case 107:
                onRecordStarted((String) message.obj);
                break;
            case 108:
                onRecordStartFailed(message.arg1);
                break;
            case 113:
                onTalkStarted();
                break;
            case 114:
                onTalkStartFailed();
                break;
            case 115:
                onTalkStopped(false);
                break;
            // Code -1 saves the current frame as the device cover through getPic.
            case -1:
                getPic();
                break;
            default:
                break;
        }
        return false;
    }

    private void showLoading(int loading) {
        load.setVisibility(View.VISIBLE);
        load.setText("加载监控 " + loading + "%");
    }

    private void onPlaySuccess(Message message) {
        if (firstLoaded) {
            firstLoaded = false;
            Statistics.onCommandEvent(this, Statistics.Command.play_after, 40);
        }

        // On success the loading text is hidden, the fullscreen control becomes clickable and
        // sound is opened.
        load.setVisibility(View.GONE);
        mediafull.setClickable(true);
        player.openSound();
    }

    private void onPlayFailed(Object obj) {
        // With no ErrorInfo attached, errCode stays 0 and the default branch shows a generic
        // failure and finishes.
        int errCode = 0;
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            errCode = errorInfo.errorCode;
            LogUtils.error("YINGSHI", "handlePlayFail:" + errorInfo.errorCode);
        }
        switch (errCode) {
            // Every listed code except 400035 and 400036 shows its own toast and closes the
            // screen.
            case 400901:
                toast_short("设备不在线");
                finish();
                break;
            case 400902:
                toast("监控失败");
                finish();
                break;
            case 400903:
                toast_short("请在萤石客户端关闭终端绑定");
                finish();
                break;
            case 380045:
                toast_short("设备连接数过大，停止其他连接后再试试吧");
                finish();
                break;
            case 400034:
                toast_short("播放失败，连接设备异常");
                finish();
                break;
            case 400035:
            case 400036:
                // The stored code is cleared so the next startPlay does not reuse it. The dialog
                // is created once and then reused.
                DataManager.getInstance().setDeviceSerialVerifyCode(cameraInfo.getDeviceSerial(), null);
                if (verifyCodeDialog == null) {
                    verifyCodeDialog = new VerifyCodeDialog(this);
                }
                verifyCodeDialog.setOnVerifyClickListener(this);
                verifyCodeDialog.show();
                break;
            default:
                toast_short("监控失败");
                finish();
                break;
        }
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onCertainClick(String verify) {
        LogUtils.error("YINGSHI", "onInputVerifyCode:" + verify);
        // The code is stored first, so later startPlay calls for encrypted devices pick it up;
        // playback restarts only if a player exists.
        DataManager.getInstance().setDeviceSerialVerifyCode(cameraInfo.getDeviceSerial(), verify);
        if (player != null) {
            player.setPlayVerifyCode(verify);
            startPlay();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Rebinds a newly created surface to the existing player.
            player.setSurfaceHold(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // Detaches the player from a surface that is being destroyed.
            player.setSurfaceHold(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The player is released only if startPlay ever created one.
            EZOpenSDK.getInstance().releasePlayer(player);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ys_media;
    }

    @Override
    public int setVedioModel() {
        return 7;
    }

}
