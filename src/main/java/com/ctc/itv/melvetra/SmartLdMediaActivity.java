/*
 * Plays a camera's live video on a SurfaceView through a play facade and lets the user take
 * snapshots, record local MP4 clips, talk back, change resolution and switch to full screen.
 * Playback starts only once the surface exists: surfaceCreated builds the facade and startPlay
 * connects it, while surfaceDestroyed and onDestroy release it. Status listeners passed to the
 * facade set the shared flags playing, recording and talking, and the click handlers check those
 * flags. The back key and the title's back icon first close an open record or talk panel, and
 * otherwise destroy the facade and finish one second later through the handler.
 */
package com.ctc.itv.melvetra;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelin.ipcplatform.facade.TWPlayFacade;
import com.meldelin.ipcplatform.facade.entity.audio.OnTalkbackStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.audio.TalkbackStatus;
import com.meldelin.ipcplatform.facade.entity.control.MediaPlayerStatus;
import com.meldelin.ipcplatform.facade.entity.control.OnMediaPlayerStatusChangeListener;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.video.OnSetResolutionLevelListener;
import com.meldelin.ipcplatform.facade.entity.video.ResolutionLevel;
import com.meldelin.ipcplatform.facade.entity.video.ResolutionResult;
import com.meldelin.ipcplatform.facade.entity.video.record.LocalRecordVideoStatus;
import com.meldelin.ipcplatform.facade.entity.video.record.OnStartLocalRecordVideoListener;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.base.camera.util.LanDingFile;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.Statistics;
import com.melvetra.utils.LogUtils;

import java.io.File;

public class SmartLdMediaActivity extends BaseActivity implements SurfaceHolder.Callback {
    /**
     * Playback container resized on rotation; its params object and the portrait height in
     * savedPlayHeight are kept so that portrait can restore the height after landscape set it to
     * match parent.
     */
    RelativeLayout playLayout;
    ViewGroup.LayoutParams playLayoutParams;
    int savedPlayHeight;


    ImageView fullscreenButton;
    ImageView stopButton;
    ImageView recordPanelButton;
    ImageView talkPanelButton;
    ImageView clarityButton;
    ImageView snapshotButton;
    TextView loadingText;
    LinearLayout controlBar;

    ImageView talkbackButton;
    ImageView captureButton;
    ImageView recordButton;
    LinearLayout mainPanel;

    RelativeLayout recordPanel;
    ImageView recordToggleButton;
    RelativeLayout talkPanel;
    ImageView talkToggleButton;
    SurfaceView surfaceView;

    SurfaceHolder surfaceHolder;
    //当前设备
    DeviceInfo deviceInfo;
    //记录文件管理
    LanDingFile mediaFiles;


    TWPlayFacade playFacade;
    /**
     * Starts true and is cleared on the first REMOTE_CLOSE, so the disconnect toast appears at
     * most once per activity instance.
     */
    boolean remoteCloseNotified = true;
    /**
     * Starts true and is cleared on the first STOP_SUCCESS, so the talkback-stopped toast appears
     * at most once per activity instance.
     */
    boolean talkbackStopNotified = true;
    Dialog resolutionDialog = null;
    /**
     * Becomes true only when message 10001 runs, one second after PLAY_START, and false in
     * surfaceDestroyed; clarity, snapshot, record toggle and talk toggle refuse to act while it is
     * false.
     */
    boolean playing = false;
    /**
     * Millisecond time of the last STATUS_START from the recorder, or -1 when none is recorded;
     * stopRecording measures the minimum clip length from it.
     */
    long recordStartTime = -1;

    /**
     * Handles messages on the looper of the thread that built the activity: 10001 takes the cover
     * snapshot and enables user actions, 10002 closes the page. onDestroy removes any
     * still-pending messages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    //截图，获取封面
                    captureCover();

                    // Set after the cover capture, so the user's own snapshot or recording cannot
                    // start before the cover has been taken.
                    playing = true;
                    break;
                case 10002:
                    finish();
                    break;
            }
        }
    };
    /**
     * Mirror the last status reported by the talkback and recorder listeners; they change only in
     * updateTalkButton and updateRecordButton.
     */
    boolean talking = false;
    boolean recording = false;
    /**
     * Record which sub-panel is open; the back icon and back key read them to choose between
     * closing a panel and ending playback.
     */
    private boolean recordPanelShown = false;
    private boolean talkPanelShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ys_media;
    }

    @Override
    public void bindView() {
        super.bindView();
        // The intent must carry a DeviceInfo under "CameraBean". If it is absent, the cast yields
        // null and the next line throws NullPointerException.
        deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("CameraBean");
        //媒体文件
        mediaFiles = new LanDingFile(deviceInfo.getDeviceId());
        fullscreenButton = findViewById(R.id.mediafull);
        stopButton = findViewById(R.id.stopjiankong);
        recordPanelButton = findViewById(R.id.lx);
        talkPanelButton = findViewById(R.id.dj);
        clarityButton = findViewById(R.id.qxdsz);
        snapshotButton = findViewById(R.id.jt);
        loadingText = findViewById(R.id.load);
        controlBar = findViewById(R.id.full_line);
        talkbackButton = findViewById(R.id.duijiang);
        captureButton = findViewById(R.id.jietu);
        recordButton = findViewById(R.id.luxiang);
        playLayout = findViewById(R.id.rl_play);
        mainPanel = findViewById(R.id.mainlinerlayout);
        recordPanel = findViewById(R.id.lzrelativelayout);
        recordToggleButton = findViewById(R.id.rl_lz);
        talkPanel = findViewById(R.id.djrelativelayout);
        talkToggleButton = findViewById(R.id.rl_dj);
        surfaceView = findViewById(R.id.ys_media_sv);
    }

    @Override
    public void initData() {
        super.initData();
        setTitle(R.drawable.ym_any_back, deviceInfo.getName(),0);
        // Depends on surfaceView and deviceInfo, which bindView sets. Registering this activity as
        // the holder callback is what later starts playback in surfaceCreated.
        surfaceHolder = surfaceView.getHolder();
        // 设置Surface像素格式
        surfaceHolder.setFormat(PixelFormat.RGBA_8888);
        surfaceHolder.addCallback(this);
        // Shows 20% before any connection work. Player statuses then raise it to 40 and 60 and
        // hide it on PLAY_START.
        showLoading(20);
    }

    @Override
    public void setListener() {
        super.setListener();
        leftIcon.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        // The full-screen button stays disabled until PLAY_START makes it clickable.
        fullscreenButton.setClickable(false);
        stopButton.setOnClickListener(this);
        recordPanelButton.setOnClickListener(this);
        talkPanelButton.setOnClickListener(this);
        clarityButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);


        recordToggleButton.setOnClickListener(this);
        talkToggleButton.setOnClickListener(this);

        talkbackButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Aborts the page when the SDK is not loaded. Otherwise a new facade is created for each
        // surface creation, because surfaceDestroyed releases the previous one and nulls the
        // field.
        if (LDSDKLoader.getInstance().isLoader()) {
            playFacade = TWFacadeFactory.createPlayFacade();
            startPlay();
        } else {
            toast_short("兰丁加载失败");
            finish();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        LogUtils.error("LANDING", "surfaceChanged");
        if (playFacade != null) {
            // Passes the new drawing size to the facade; the null check covers a change arriving
            // before creation or after release.
            playFacade.setPlayScreenSize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once the surface is gone, user actions are rejected again until a new surface produces
        // another PLAY_START.
        releaseFacade();
        playing = false;
    }

    /** Ends the playback session and its connection. */
    private void releaseFacade() {
        // Catching Error as well as Exception keeps a failing destroy from propagating. The field
        // is nulled in every case, so a second call, such as from onDestroy after
        // surfaceDestroyed, does nothing, and the null-checking callers skip the facade.
        if (playFacade != null) {
            try {
                playFacade.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
        playFacade = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape saves the portrait height before forcing both sides to -1 (MATCH_PARENT).
            // The portrait branch reuses these same params, or reads them itself when the page
            // opened in landscape.
            playLayoutParams = playLayout.getLayoutParams();
            playLayoutParams.width = -1;
            savedPlayHeight = playLayoutParams.height;
            playLayoutParams.height = -1;
            playLayout.setLayoutParams(playLayoutParams);
            // True here means full screen, so the title bar is hidden in landscape and shown again
            // by the portrait branch.
            setTitleVisible(true);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            controlBar.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Covers a page whose first configuration change is to portrait; the current height is
            // taken as the portrait height to restore.
            if (playLayoutParams == null) {
                playLayoutParams = playLayout.getLayoutParams();
                savedPlayHeight = playLayoutParams.height;
            }
            playLayoutParams.width = -1;
            playLayoutParams.height = savedPlayHeight;
            playLayout.setLayoutParams(playLayoutParams);
            setTitleVisible(false);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            controlBar.setVisibility(View.GONE);

        }
    }

    /**
     * The argument means full screen, so true hides the title bar and false shows it.
     */
    public void setTitleVisible(boolean isFullScreen) {
        LinearLayout mTitle = (LinearLayout) this.findViewById(R.id.title_layout);
        if (isFullScreen) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mediafull://切换全屏
                // Rotation is refused while talking, while recording, or before playback has
                // begun. The opposite orientation is requested, and orientations other than
                // landscape and portrait request nothing.
                if (!talking && !recording && playing) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.stopjiankong://停止监控
            {
                // Stops monitoring directly. The activity finishes through message 10002 one
                // second later, and onDestroy then runs releaseFacade.
                recordPanelShown = talkPanelShown = false;
                toast_short("正在结束播放");

                //结束播放
                try {
                    playFacade.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
                handler.sendEmptyMessageDelayed(10002, 1000);

            }
            break;
            case R.id.lx://录像
                // Only swaps panels and does not require playback; the toggle button inside the
                // panel checks playing itself.
                recordPanelShown = true;
                talkPanelShown = false;
                showPanel(recordPanel);
                break;
            case R.id.dj://对讲
                recordPanelShown = false;
                talkPanelShown = true;
                showPanel(talkPanel);
                break;
            case R.id.qxdsz://清析度设置
                if (playing) {
                    recordPanelShown = talkPanelShown = false;
                    showResolutionDialog();
                } else {
                    toast("请等待监控开始");
                }
                break;
            case R.id.jt://截图
                if (playing) {
                    recordPanelShown = talkPanelShown = false;
                    capturePicture();
                } else {
                    toast("请等待监控开始");
                }
                break;
            case R.id.rl_lz://录像
                if (playing) {
                    // The toggle stays unclickable until updateRecordButton runs, either from a
                    // recorder status callback or from the too-short branch of stopRecording.
                    recordToggleButton.setClickable(false);
                    if (recording) {
                        stopRecording();
                    } else {
                        startRecording();
                    }
                } else {
                    toast("请等待监控开始");
                }
                break;
            case R.id.rl_dj://对讲
                if (playing) {
                    LogUtils.warn("LANDING", "talkOn" + talking);
                    // Re-enabled only by updateTalkButton, which the talkback status listener
                    // calls for the known start and stop statuses.
                    talkToggleButton.setClickable(false);
                    if (talking) {
                        stopTalkback();
                    } else {
                        startTalkback();
                    }
                } else {
                    toast("请等待监控开始");
                }
                break;
            case R.id.duijiang://对讲
                if (playing) {
                    // Forces portrait, opens the talk panel and starts talkback in one step,
                    // without checking the current talking flag.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showPanel(talkPanel);
                    startTalkback();
                    talkPanelShown = true;
                    recordPanelShown = false;
                } else {
                    toast("请等待监控开始");
                }
                break;
            case R.id.jietu://截图
                if (playing) {
                    capturePicture();
                } else {
                    toast("请等待监控开始");
                }
                break;
            case R.id.luxiang://录像
                // Opens the record panel in portrait without checking playing; recording itself is
                // guarded by the panel's toggle.
                talkPanelShown = false;
                recordPanelShown = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showPanel(recordPanel);
                break;
            case R.id.left_icon:
                // Closes an open panel first. Only when no panel is flagged does it end playback.
                // If a recording is younger than the minimum length, stopRecording returns false
                // and the method returns, so the panel stays open and recording continues.
                if (recordPanelShown || talkPanelShown) {
                    if (recordPanelShown) {
                        if (recording) {
                            if (!stopRecording())
                                return;
                        }
                        recordPanelShown = false;
                    } else if (talkPanelShown) {

                        // The panel flag is cleared before the asynchronous stop, and the toggle
                        // stays unclickable until the listener reports the result.
                        talkPanelShown = false;
                        if (talking) {
                            talkToggleButton.setClickable(false);
                            stopTalkback();
                        }
                    }
                    showPanel(mainPanel);
                }else {
                    toast_short("正在结束播放");

                    try {
                        playFacade.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error error) {
                        error.printStackTrace();
                    }
                    handler.sendEmptyMessageDelayed(10002, 1000);

                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same handling as the title's back icon. Returning true in every branch means the default
        // back action never runs, so the page closes only through message 10002 or another finish
        // call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (recordPanelShown || talkPanelShown) {
                if (recordPanelShown) {
                    if (recording) {
                        if (!stopRecording())
                            return true;
                    }
                    recordPanelShown = false;
                } else if (talkPanelShown) {
                    talkPanelShown = false;
                    if (talking) {
                        talkToggleButton.setClickable(false);
                        stopTalkback();
                    }

                }
                showPanel(mainPanel);
            } else {
                toast_short("正在结束播放");
                try {
                    playFacade.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
                handler.sendEmptyMessageDelayed(10002, 1000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始播放设备视频
     */
    private void startPlay() {

        //开始播放视频
        try {
            // The device id, P2P uid and surface holder identify the stream and where to draw it.
            // The listener turns player statuses into loading progress, enabling of user actions,
            // or closing the page.
            playFacade.init(deviceInfo.getDeviceId(), deviceInfo.getP2pUid(), surfaceHolder,
                    new OnMediaPlayerStatusChangeListener() {

                        @Override
                        public void onPlayerStatusChanged(MediaPlayerStatus status) {
                            switch (status) {
                                case PREPARED:
                                    showLoading(40);
                                    break;
                                case CONNECT_SUCCESS:
                                    showLoading(60);
                                    break;
                                case PLAY_START:
                                    Statistics.onCommandEvent(SmartLdMediaActivity.this, Statistics.Command.play_after, 43);
                                    loadingText.setVisibility(View.GONE);
                                    // Playing becomes true only when this delayed message runs, so
                                    // during the first second of video the action buttons still
                                    // refuse.
                                    handler.sendEmptyMessageDelayed(10001, 1000);

                                    fullscreenButton.setClickable(true);
                                    break;
                                case REMOTE_CLOSE:
                                    if (remoteCloseNotified) {
                                        remoteCloseNotified = false;
                                        toast("摄像头或手机网络断开，请确认后重新开启监控");
                                    }
                                    // An active local recording is stopped before the page closes
                                    // one second later.
                                    if (recording) {
                                        playFacade.stopLocalRecordVideo();
                                    }
                                    handler.sendEmptyMessageDelayed(10002, 1000);
                                    break;
                                case CONNECT_FAIL:
                                    toast_short("监控失败，请重试");
                                    // Connection failure closes the page immediately, without the
                                    // one-second delay used by REMOTE_CLOSE.
                                    finish();
                                    break;
                                case DISCONNECT_SUCCESS:
                                    LogUtils.error("LANDING","DISCONNECT_SUCCESS");
                                    break;
                                case DISCONNECT_FAIL:
                                    LogUtils.error("LANDING","DISCONNECT_FAIL");
                                    break;
                                case PLAY_END:
                                    LogUtils.error("LANDING","PLAY_END");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

            // Keeps audio on for the live stream. startPlayVideo runs after the listener is
            // registered, so no early status is missed.
            playFacade.setSilent(false);

            Statistics.onCommandEvent(this, Statistics.Command.play_before, 43);
            playFacade.startPlayVideo();
        } catch (Exception e) {
            e.printStackTrace();
            toast_short("监控失败，请重试");
            finish();
        } catch (Error error) {
            error.printStackTrace();
            toast_short("监控失败，请重试");
            finish();
        }
    }


    /**
     * The label is a fixed prefix followed by the number and a percent sign; for example, 40 ends
     * the text with "40%".
     */
    private void showLoading(int progress) {
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText("加载监控 " + progress + "%");
    }


    /**
     * Writes the current frame to the device's cover file. The null check matters because the
     * delayed message can run after the facade has been released, and a failed capture is only
     * logged.
     */
    private void captureCover() {
        LogUtils.info("LANDING", "getPic");
        if (playFacade != null && playFacade.capture(mediaFiles.getCover().getAbsolutePath()))
            LogUtils.info("LANDING", "LDCapture:success");
        else
            LogUtils.warn("LANDING", "LDCapture:fail");
    }

    /**
     * talking is never set here. Only the listener changes it: START_SUCCESS and STOP_FAIL leave
     * talkback on, while START_FAIL, STOP_SUCCESS and START_REJECT turn it off. Any other status
     * leaves the flag and the button as they were.
     */
    private void startTalkback() {
        playFacade.startTalkback(new OnTalkbackStatusChangeListener() {
            @Override
            public void onTalkbackStatusChange(TalkbackStatus talkbackStatus) {
                switch (talkbackStatus) {
                    case START_SUCCESS:
                        toast_short("对讲开启成功");
                        updateTalkButton(true);

                        break;
                    case START_FAIL:
                        toast_short("对讲开启失败");
                        updateTalkButton(false);
                        break;
                    case STOP_SUCCESS:
                        if (talkbackStopNotified) {
                            talkbackStopNotified = false;
                            toast_short("对讲停止成功");
                        }
                        updateTalkButton(false);
                        break;
                    case STOP_FAIL:
                        toast_short("对讲停止失败");
                        updateTalkButton(true);
                        break;
                    case START_REJECT:
                        toast_short("对讲开启失败,请重试");
                        updateTalkButton(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The single place that writes recording. It also re-enables the toggle and picks its on or
     * off icon.
     */
    protected void updateRecordButton(boolean record) {
        recording = record;
        recordToggleButton.setClickable(true);
        if (record) {
            recordToggleButton.setImageResource(R.drawable.ys_rl_luzhi_on);
        } else {
            recordToggleButton.setImageResource(R.drawable.ys_rl_luzhi_off);
        }
    }

    /**
     * The single place that writes talking. It re-enables the toggle and picks its icon.
     */
    protected void updateTalkButton(boolean talk) {
        talking = talk;
        talkToggleButton.setClickable(true);
        if (talk) {
            talkToggleButton.setImageResource(R.drawable.ys_rl_dj_on);
        } else {
            talkToggleButton.setImageResource(R.drawable.ys_rl_dj_off);
        }
    }

    private void startRecording() {

        try {
            //自定义路径
            String mFileName = System.currentTimeMillis() + ".mp4";
            String path = mediaFiles.getMovDir().getAbsolutePath() + File.separator + mFileName;
            playFacade.startLocalRecordVideo(path,
                    new OnStartLocalRecordVideoListener() {
                        @Override
                        public void onStartLocalRecordVideoStatusChange(LocalRecordVideoStatus status) {
                            if (LocalRecordVideoStatus.STATUS_START == status) {
                                updateRecordButton(true);
                                toast_short("开始录制视频");
                                // Only a real start stores the start time. STATUS_START_ALREAD
                                // marks recording as on but keeps the previous recordStartTime.
                                recordStartTime = System.currentTimeMillis();
                            } else if (LocalRecordVideoStatus.STATUS_COMPLETED == status) {
                                updateRecordButton(false);
                                toast_short("录制视频完成");
                            } else if (LocalRecordVideoStatus.STATUS_START_ALREAD == status) {
                                updateRecordButton(true);
                                toast_short("视频录制已启动，请关闭后重试");
                            } else if (LocalRecordVideoStatus.STATUS_BREAK_NOT_START_PLAY == status) {
                                updateRecordButton(false);
                                toast_short("请先启动'视频'");
                            } else if (LocalRecordVideoStatus.STATUS_BREAK_ACCESS_FILE_FAILED == status) {
                                updateRecordButton(false);
                                toast_short("录制失败：无法创建文件");
                            } else {
                                // Unlisted statuses only show a toast and leave recording and the
                                // toggle as they were.
                                toast_short("录制视频，状态： " + status);
                            }
                        }


                    });

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    private boolean stopRecording() {
        // Elapsed time since recording started. For example, a stop 4000 ms after start gives
        // 4000, which is not above 6000, so the stop is refused, the toggle is re-enabled with
        // recording still true, and false is returned. With recordStartTime at -1, the elapsed
        // time is the current clock plus one, far above 6000, so the stop goes ahead.
        long time = System.currentTimeMillis() - recordStartTime;
        if (time > 6000) {//录像6秒后才允许停止
            // recording is not cleared here; it turns false only when the recorder later reports
            // STATUS_COMPLETED through the listener from startRecording.
            playFacade.stopLocalRecordVideo();
            recordStartTime = -1;
            return true;
        } else {
            toast("录像时间过短，请稍后结束录像");
            updateRecordButton(true);
            return false;
        }
    }

    private void stopTalkback() {
        // The result arrives through the listener registered in startTalkback, which updates
        // talking and the toggle.
        playFacade.stopTalkback();
    }


    private void showResolutionDialog() {
        View settingDialog = LayoutInflater.from(this).inflate(
                R.layout.ys_dialog_vediomode, null);
        // A new dialog is built for each call. The field holds the latest one so that each
        // option's listener can dismiss it after applying its level.
        resolutionDialog = new Dialog(this, R.style.myDialogTheme);
        resolutionDialog.setContentView(settingDialog);
        View exit = settingDialog.findViewById(R.id.cacel);
        View low = settingDialog.findViewById(R.id.ys_low);
        View mid = settingDialog.findViewById(R.id.ys_mid);
        View high = settingDialog.findViewById(R.id.ys_high);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolutionDialog.dismiss();
            }
        });
        low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResolutionLevel(ResolutionLevel.LEVEL_LOW);
                resolutionDialog.dismiss();
            }
        });
        mid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResolutionLevel(ResolutionLevel.LEVEL_MIDDLE);
                resolutionDialog.dismiss();
            }
        });
        high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResolutionLevel(ResolutionLevel.LEVEL_HIGH);
                resolutionDialog.dismiss();
            }
        });
        resolutionDialog.show();
    }

    private void setResolutionLevel(ResolutionLevel level) {
        toast("正在切换清晰度");
        try {
            // Only a success result is reported to the user. Other results are silent, and a
            // thrown exception is just printed.
            playFacade.setResolutionLevel(level,
                    new OnSetResolutionLevelListener() {
                        @Override
                        public void onSetResolutionLevel(ResolutionResult result) {
                            if (result == ResolutionResult.ACTION_SET_SUCCESS) {
                                toast("切换清晰度成功");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void capturePicture() {
        LogUtils.info("LANDING", "capturePic");
        // Snapshots are named after the current time in milliseconds with a .jpg suffix, in the
        // device's picture directory. Callers invoke this only while playing is true, which
        // surfaceDestroyed clears when the facade is released.
        String mFileName = System.currentTimeMillis() + ".jpg";
        String path = mediaFiles.getPicDir().getAbsolutePath() + File.separator + mFileName;
        if (playFacade.capture(path)) {
            toast_short("截图成功");
            LogUtils.info("LANDING", "LDCapture:success");
        } else {
            toast_short("截图失败");
            LogUtils.warn("LANDING", "LDCapture:fail");
        }
    }

    void showPanel(View panel) {
        // Exactly one of the three panels is visible afterward. The argument is expected to be one
        // of mainPanel, recordPanel or talkPanel.
        mainPanel.setVisibility(View.GONE);
        recordPanel.setVisibility(View.GONE);
        talkPanel.setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        releaseFacade();
        // Removing pending messages stops a delayed 10001 or 10002 from running after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
