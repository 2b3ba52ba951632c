/*
 * Plays the recorded video around one alarm. bindView reads the device and alarm from the intent,
 * builds a 45-second window that starts 5 seconds before the alarm, and starts a search thread.
 * searchRecordFile looks through that day's device recordings for one covering the window start
 * and posts 101 or 102 to playHandler. On 101, startPlayback creates the EZPlayer, which posts its
 * own status codes to the same handler. Those codes either end the screen, are ignored, or, for a
 * rejected verification code, open a dialog whose confirmation stores the code and repeats the
 * search. finish stops playback and onDestroy releases the player.
 */
package com.ctc.itv.melvetra;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.melvetra.base.camera.dialog.VerifyCodeDialog;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.yingshi.DataManager;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ProgressDialogUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SmartYSMsgPlayAvtivity extends BaseActivity implements SurfaceHolder.Callback, VerifyCodeDialog.OnVerifyClickListener {
    EZDeviceInfo deviceInfo;
    EZCameraInfo cameraInfo;
    EZAlarmInfo alarmInfo;
    Calendar startCalendar;
    Calendar endCalendar;
    EZDeviceRecordFile recordFile;
    EZPlayer player;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    SeekBar seekBar;
    EZOpenSDK openSdk;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_message_play;
    }

    /**
     * Holds the activity through a WeakReference so a queued message does not keep a closed
     * activity alive; once the activity is gone, messages are dropped. It receives 101 and 102
     * from searchRecordFile and the player's status codes, because startPlayback registers it with
     * the player.
     */
    private static class PlayHandler extends Handler{
        private WeakReference<SmartYSMsgPlayAvtivity> activityRef;

        public PlayHandler(SmartYSMsgPlayAvtivity avtivity){
            activityRef = new WeakReference<>(avtivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SmartYSMsgPlayAvtivity avtivity = activityRef.get();
            if(avtivity == null)
                return;
            switch (msg.what) {
                // 找到对应的录像文件
                case 101:
                    ProgressDialogUtils.dismiss();
                    avtivity.updateProgress(20);
                    avtivity.startPlayback();
                    break;
                // 没有找到对应的录像文件
                case 102:
                    ProgressDialogUtils.dismiss();
                    avtivity.showNoRecordFound();
                    break;
                case 201:
                    avtivity.showPlaybackEnded();
                    break;
                case 205:
                    avtivity.openSound(msg);
                    break;
                // Codes 207, 209 and 210 are consumed with no action.
                case 207:
                case 209:
                case 210:
                    break;
                case 208:
                    avtivity.showPlayFailed();
                    break;
                case 214:
                    avtivity.updateProgress(40);
                    break;
                // 216 ends in the same path as a failed search, by re-posting 102 to this handler.
                case 216:
                    sendEmptyMessage(102);
                    break;
                case 217:
                    avtivity.updateProgress(60);
                    break;
                case 219:
                    avtivity.updateProgress(80);
                    break;
                // 播放出错，按错误码处理
                case 206:
                // For these two codes the numeric error travels in arg1.
                case 215:
                    avtivity.handleErrorCode(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }
    PlayHandler playHandler;
    VerifyCodeDialog verifyDialog;
    @Override
    public void bindView() {
        super.bindView();
        // The handler is created before the search thread starts, so it exists when
        // searchRecordFile posts to it.
        playHandler = new PlayHandler(this);
        deviceInfo = (EZDeviceInfo) getIntent().getParcelableExtra("CAM_BUNDLE");
        alarmInfo = (EZAlarmInfo) getIntent().getParcelableExtra("MSG_BUNDLE");
        // The player needs a camera number, so a device without any camera entries is rejected
        // along with missing extras; only the first camera is used.
        if(deviceInfo == null || alarmInfo == null || deviceInfo.getCameraInfoList() == null || deviceInfo.getCameraInfoList().size() < 1) {
            toast("播放失败，参数错误");
            finish();
            return;
        }
        cameraInfo = deviceInfo.getCameraInfoList().get(0);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        // Registering the callback lets the surface be handed to, or taken from, the player as the
        // surface is created and destroyed.
        surfaceHolder.addCallback(this);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        ProgressDialogUtils.show(this,"正在加载",false);
        openSdk = YingShiUtil.getInstance().getEZOpenSdk();
        startCalendar = parseCalendar(alarmInfo.getAlarmStartTime());  // 从报警时间前5秒开始，共播放45秒
        // Worked example: for an alarm at 12:00:00, the window runs from 11:59:55 to 12:00:40.
        startCalendar.add(Calendar.SECOND,-5);
        endCalendar = (Calendar) startCalendar.clone();
        endCalendar.add(Calendar.SECOND,45);
        startRecordSearch();
    }

    // 搜索新的录像文件，并开始播放
    public void startRecordSearch() {
        // 开启搜索子线程
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        searchRecordFile();
                    }
                }).start();
    };

    public void openSound(Message msg) {
        player.openSound();
    }

    /**
     * Reuses an existing player, so a retry after a new verification code keeps the same instance.
     * Encrypted devices (getIsEncrypt 1) get the stored verification code for their serial. The
     * handler and surface are attached before startPlayback, so the first status messages have a
     * receiver.
     */
    public void startPlayback() {
        if(player == null)
            player = openSdk.createPlayer(deviceInfo.getDeviceSerial(),cameraInfo.getCameraNo());
        if(deviceInfo.getIsEncrypt() == 1){
            player.setPlayVerifyCode(DataManager.getInstance().getDeviceSerialVerifyCode(cameraInfo.getDeviceSerial()));
        }
        player.setHandler(playHandler);
        player.setSurfaceHold(surfaceHolder);
        player.startPlayback(recordFile);
    }

    /**
     * 遍历设备上当天的录像
     */
    protected void searchRecordFile() {
        // The search spans the whole calendar day of the window start, 00:00:00 to 23:59:59. An
        // alarm at 00:00:03 gives a start of 23:59:58, so the previous day is searched.
        Calendar localBegin = (Calendar) startCalendar.clone();
        Calendar localEnd = (Calendar) startCalendar.clone();
        localBegin.set(Calendar.HOUR_OF_DAY, 00);
        localBegin.set(Calendar.MINUTE, 00);
        localBegin.set(Calendar.SECOND, 00);
        localEnd.set(Calendar.HOUR_OF_DAY, 23);
        localEnd.set(Calendar.MINUTE, 59);
        localEnd.set(Calendar.SECOND, 59);
        List<EZDeviceRecordFile> recordFiles = null;
        try {
            recordFiles = openSdk.searchRecordFileFromDevice(
                    deviceInfo.getDeviceSerial(), cameraInfo.getCameraNo(),
                    localBegin, localEnd);
        } catch (BaseException e) {
            // An SDK error leaves recordFiles null, which ends in the no-record path (102).
            e.printStackTrace();
        }
        if (recordFiles != null && recordFiles.size() > 0) {
            for (int i = 0; i < recordFiles.size(); i++) {
                EZDeviceRecordFile tmpRecord = recordFiles.get(i);
                Calendar calBegin, calEnd;
                calBegin = tmpRecord.getStartTime();
                calEnd = tmpRecord.getStopTime();
                // Both bounds are inclusive and the first record containing the window start wins;
                // only the start is tested, not the window end.
                if (startCalendar.compareTo(calBegin) >= 0
                        && startCalendar.compareTo(calEnd) <= 0) {
                    recordFile = tmpRecord;
                    // The chosen record's times are narrowed to the 45-second window, so
                    // startPlayback plays just that span.
                    recordFile.setStartTime(startCalendar);
                    recordFile.setStopTime(endCalendar);
                    playHandler
                            .sendEmptyMessage(101);
                    return;
                }
            }
            playHandler
                    .sendEmptyMessage(102);
        } else {
            playHandler
                    .sendEmptyMessage(102);
        }
    }



    /**
     * Hands a re-created surface to a player that already exists; on the first run, startPlayback
     * attaches the surface itself.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if(player != null)
            player.setSurfaceHold(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if(player != null)
            player.setSurfaceHold(null);
    }

    public void updateProgress(int progress){
    }

    /**
     * Codes 101011 and 120005 are ignored. 400035 and 400036 open the verification dialog. Every
     * other code, listed or not, shows a toast and finishes the screen.
     */
    public void handleErrorCode(int errorCode){
        switch (errorCode) {
            case 101011:
            case 120005:
                break;
            case 102003:
            case 380121:
            case 400003:
                toast("设备不在线");
                finish();
                break;
            case 102009:
                toast("播放失败，连接设备异常");
                finish();
                break;
            case 110002:
            case 110003:
            case 120004:
            case 380128:
            case 380253:
                toast("监控失败");
                finish();
                break;
            case 380045:
                toast("设备连接数过大，停止其他连接后再试试吧");
                finish();
                break;
            case 380209:
                toast("连接服务器失败，请重试");
                finish();
                break;
            // 验证码无效，清除后重新输入
            case 400035:
            case 400036:
                // The stored code is cleared first so startPlayback cannot reuse the rejected one.
                // One dialog instance is kept and reused on repeats.
                DataManager.getInstance().setDeviceSerialVerifyCode(cameraInfo.getDeviceSerial(),null);
                if(verifyDialog == null)
                    verifyDialog =new VerifyCodeDialog(this);
                verifyDialog.setOnVerifyClickListener(this);
                verifyDialog.show();
                break;
            default:
                toast("监控失败");
                finish();
                break;
        }
    }

    /**
     * Parses the pattern in the default locale and time zone; a null input returns null.
     */
    public static Calendar parseCalendar(String srartTime) {
        Calendar calendar = null;
        String buff = srartTime;
        if (buff == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(buff);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public void showPlayFailed(){
        toast("播放失败");
        finish();
    }

    public void showPlaybackEnded(){
        toast("播放结束");
        finish();
    }

    public void showNoRecordFound(){
        toast("没有查询到相关录像");
        finish();
    }

    @Override
    public void finish() {
        // Because finish is overridden, every exit path here, including the error toasts and the
        // dialog's cancel, stops playback before the activity closes.
        if (player != null) {
            player.stopPlayback();
        }
        super.finish();
    }

    @Override
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onCertainClick(String code) {
        // The new code is saved per serial so startPlayback reads it back. With a player present,
        // the search and playback start over; otherwise nothing is restarted.
        DataManager.getInstance().setDeviceSerialVerifyCode(cameraInfo.getDeviceSerial(),code);
        if(player != null){
            player.setPlayVerifyCode(code);
            startRecordSearch();
        }

    }

    @Override
    protected void onDestroy() {
        // The player is released through the SDK singleton and the field is cleared, so later null
        // checks skip it.
        super.onDestroy();
        if (player != null){
            EZOpenSDK.getInstance().releasePlayer(player);
            player = null;
        }

    }
}
