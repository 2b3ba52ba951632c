/*
 * Shows one program's detail page and sends it to a paired set-top box over DLNA, then works as a
 * remote control for that playback. Detail, related-video and episode-list requests run through
 * RequestController, and their callbacks fill the intro, recommendation and episode views. A cast
 * starts at getDevice and moves through a fixed chain of DLNA replies: volume, then mute, then
 * setting the transport URL, then play, then position info. Each reply reaches the main thread
 * through dlnaHandler before its event method runs. Playback state lives in shared fields such as
 * currentSpeed, the millisecond window, isFirstPlay and isFeature, which initPlayStatus and finish
 * reset.
 */
package com.torsazo.itv.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.IBaseAdapter;
import com.torsazo.itv.adapter.MayLikeVideoAdapter;
import com.torsazo.itv.controller.DlnaCotroller;
import com.torsazo.itv.controller.RequestController;
import com.torsazo.itv.data.AppData;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.DLNAData;
import com.torsazo.itv.data.LocalServer;
import com.torsazo.itv.data.MenuType;
import com.torsazo.itv.data.ProductInfo;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.ServerManager;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.http.callback.ClientRegistCallback;
import com.torsazo.itv.http.callback.FastRegistCallback;
import com.torsazo.itv.http.callback.ProgramDetailCallback;
import com.torsazo.itv.http.callback.RelevantVideoCallback;
import com.torsazo.itv.http.callback.SubProgramListCallback;
import com.torsazo.itv.http.opensource.ScaleScrollView;
import com.torsazo.itv.http.opensource.SeekBarWithWindow;
import com.torsazo.itv.listener.OnDeviceSearchListener;
import com.torsazo.itv.listener.OnDlnaEventListener;
import com.torsazo.itv.listener.OnLoadingListener;
import com.torsazo.itv.listener.OnProgramDetailEventListener;
import com.torsazo.itv.listener.OnSubProgramListListener;
import com.torsazo.itv.thirdpart.tysx.TysxInterface;
import com.torsazo.itv.widget.AppLog;
import com.torsazo.itv.widget.DividerLayout;
import com.torsazo.itv.widget.HorizontalPager;
import com.torsazo.itv.widget.Lunar;
import com.torsazo.itv.widget.ProgramDetailUtils;
import com.torsazo.itv.widget.Random;
import com.torsazo.itv.widget.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for detail, DLNA, device-search, seek-bar, episode-click, pager and touch events and
 * sends them all into the one set of playback fields below.
 */
public class ProgramDetailActivity extends BaseActivity implements
        OnProgramDetailEventListener, SeekBar.OnSeekBarChangeListener,
        OnDeviceSearchListener, OnDlnaEventListener,
        AdapterView.OnItemClickListener, HorizontalPager.OnScrollListener,
        View.OnTouchListener, OnSubProgramListListener, OnLoadingListener {
    public RelativeLayout volumeBtn;
    public SeekBarWithWindow progressBar;
    public SeekBar volumeBar;
    public TextView startTime, endTime;
    /**
     * Message codes for refreshHandler; MSG_MEDIAEND is public so it can be posted from outside,
     * and it resets the controls through initPlayStatus.
     */
    public static final int MSG_MEDIAEND = 3;
    private static final int MSG_GETPOSITIONINFO = 1;
    private static final int MSG_GETPRODUCTINFO = 2;
    static final int SECOND_DURATION = 1000;
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms, the width of the live seek window that ends at the
     * current time.
     */
    private static final int LIVE_PLAY_DURATION = 2 * 60 * 60 * 1000;// 直播可回看时间段
    /**
     * Trick-play speed, sent as +8 for fast forward and -8 for rewind; 1 means normal play.
     */
    private static final int FASTSPEED = 8;

    public TextView titleText, favCount, playCount,programName;
    public ImageView btnBack, playBtn, tvPlay, mobilePlay, pullPlay, shuai,
            fastPlay, slowPlay, productBtn, poster, viewComment;
    public RelativeLayout controlLayout, volumeLayout, btnsLayout,
            introLayout, introTitle, introBody,
            recommendLayout, episodeLayout;
    public LinearLayout programPlay, pagerIcons, commentLayout;
    private AnimationDrawable animShuai;
    public DividerLayout recommendBody;
    public HorizontalPager pager;
    public ImageView introExpand;
    public TextView introContent;
    private String url;
    /**
     * isGetProduct is set when the server answers play with code 724 and a preview is cast
     * instead; it stays set until an order succeeds. isFirstPlay marks that the controls have not
     * yet been shown for this cast.
     */
    public boolean isLive = false, isProgressFromUser = false,
            isGetProduct = false, isFirstPlay = true,
            isPositionInfoInited = false;
    /**
     * isFeature is false while a preview plays. isPlayFromUser stops a user's resume from falling
     * back to the preview when the box answers 724.
     */
    private boolean isTimerStarted = false, isFeature = true,
            isPlayFromUser = false;
    public Program program;
    /**
     * currentStartMillis and currentEndMillis bound the seek bar, and every 0–100 progress value
     * maps linearly into this range.
     */
    int currentSpeed = 1, currentStartMillis = 0, currentEndMillis = 0;
    /**
     * Read from the launching extras; the values checked are "throw" (cast at once), "recover"
     * (restore a running cast) and "notThrow" (show the play entry only).
     */
    private String throwState = "";
    int currentVolumePosition = 0, currentMediaPosition = 0,
            currentMediaMillis = 0;
    /**
     * Progress and volume of the last change the box confirmed, used to roll the bars back when a
     * seek or volume command fails.
     */
    int mediaPositionCache = 0;
    private int volumePositionCache = 0;
    private ProductInfo productInfo;
    private ScrollView scrollView;
    public ArrayList<GridView> gridEpisodeView;
    public ArrayList<ListView> listEpisodeView;
    public ArrayList<IBaseAdapter<Program>> episodeAdapters;
    public int currentIconPosition = -1;
    private Timer timer;
    private TimerTask task;
    public EditText commentText;
    private ProductDialog productDialog;
    private boolean isAppNotStarted = false;
    private long playStartTime = 0;
    public View childView;
    private Program currentSubProgram;
    ProgramDetailUtils programDetailUtils;
    /**
     * subProgramCout holds the server's total episode count and currentSubProgramCount how many
     * are loaded so far. subPageCount is 16 by default and becomes 4 for abstract series.
     */
    private int subProgramCout = 0, subPageCount = 16, currentSubProgramCount = 0;
    /**
     * Stops one touch gesture, which sends several events, from opening the comment screen more
     * than once; resumeHandler clears it.
     */
    private boolean openSendCommentPage = false;

    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Position polling keeps itself going: each run reposts itself 30 s later, until
            // initPlayStatus, finish or vodGetPosition removes the pending message.
            if (msg.what == MSG_GETPOSITIONINFO) {
                AppLog.error("View", "position *** refreshed");
                DlnaCotroller.getPositionInfo(getApplicationContext());
                // 每间隔30秒调用一次，刷新播放进度
                Message message = refreshHandler.obtainMessage();
                message.what = MSG_GETPOSITIONINFO;
                refreshHandler.sendMessageDelayed(message, 30 * 1000);
            } else if (msg.what == MSG_GETPRODUCTINFO) {
                // Posted 500 ms after a preview starts, with the feature URL in msg.obj, so the
                // box is asked which products unlock it.
                DlnaCotroller.getProductInfo((String) msg.obj,
                        ProgramDetailActivity.this);
            } else if (msg.what == MSG_MEDIAEND) {
                initPlayStatus();
            }
        }
    };

    /**
     * 接受来自DLNA的报文后更新界面显示
     */
    @SuppressLint("HandlerLeak")
    public Handler dlnaHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // DLNA replies arrive on other threads through sendDlnaMessage; this handler moves
            // them to the main thread, where msg.what picks the event and arg1 carries the result
            // code.
            boolean isOK = msg.arg1 == 0 ? true : false;// 0:成功
            String result = (String) msg.obj;
            switch (msg.what) {
            case 10:
                eventDlnaGetMute(isOK, result);
                break;
            case 6:
                eventDlnaSetMute(isOK, result);
                break;
            case 13:
                eventDlnaGetVolume(isOK, result);
                break;
            case 7:
                eventDlnaSetVolume(isOK, result);
                break;
            case 2:
                eventDlnaPlay(isOK, result);
                break;
            case 4:
                eventDlnaStop(isOK, result);
                break;
            case 3:
                eventDlnaPause(isOK, result);
                break;
            case 8:
                eventDlnaSeek(isOK, result);
                break;
            case 11:
                // A position reply packs absolute time, relative time and duration into one string
                // split on "-". Missing parts stay "00:00:00", so "a-b" gives a, b and "00:00:00".
                String[] positions = new String[] { "00:00:00", "00:00:00",
                        "00:00:00" };
                if (StringUtils.isNotEmpty(result)) {
                    String[] positionArray = result.split("-");
                    for (int i = 0; i < positionArray.length
                            && i < positions.length; i++) {
                        positions[i] = positionArray[i];
                    }
                }

                eventDlnaGetPositionInfo(isOK, positions[0], positions[1],
                        positions[2]);
                break;
            case 5:
                eventDlnaSetTransportUrl(isOK, result);
                break;
            case 12:
                eventDlnaGetTransportInfo(isOK, result);
                break;
            case 9:
                eventDlnaOrder(isOK, result);
                break;
            case 14:
                eventDlnaGetProductInfo(isOK, result);
                break;
            // Code 128 carries an error reason in arg1 instead of a success flag.
            case 128:
                throwError(msg.arg1);
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void sendDlnaMessage(int eventId, int isOK, String result) {
        Message message = new Message();
        message.what = eventId;
        message.arg1 = isOK;
        message.obj = result;
        dlnaHandler.sendMessage(message);
    }

    @Override
    public void preInitView() {
        // The detail body is inflated into the scrollable view of ScaleScrollView, and the scroll
        // view's touches come to onTouch.
        ScaleScrollView view = (ScaleScrollView) findViewById(R.id.program_scroll);
        scrollView = view.getScaleableView();
        childView = getLayoutInflater().inflate(
                R.layout.include_program_detail_body, null);
        scrollView.addView(childView);
        scrollView.setOnTouchListener(this);
    }

    @Override
    public void doInitFindView() {
        programDetailUtils = new ProgramDetailUtils(this);
        programDetailUtils.doFindView();
        programDetailUtils.setListener();
    }

    @Override
    public void doInit(Bundle savedInstanceState) {
        // Phone playback starts disabled and is only enabled below when a live channel has a
        // tysxChannelLiveId. The view fields used here must already be set by doInitFindView.
        ProgramDetailActivity.this.mobilePlay.setImageResource(R.drawable.mobile_play_disabled);
        mobilePlay.setEnabled(false);
        childView.requestFocus();
        commentLayout.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.program_detail);
        btnBack.setVisibility(View.VISIBLE);
        // TYPE_NULL stops the keyboard from opening; touching the field opens SendCommentActivity
        // through onTouch instead.
        commentText.setInputType(InputType.TYPE_NULL);
        DlnaCotroller.setDlnaEventListener(this);
        DlnaCotroller.setThrowErrorListener(this);
        // onNewIntent passes new extras, and a fresh start passes null, so the launching intent's
        // extras are read in that case.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        program = (Program) savedInstanceState.getSerializable("currentProgram");
        throwState = savedInstanceState.getString("isThrow");
        if (null != program && !StringUtils.isEmpty(program.programName)) {
            // flag 0 is a channel program and flag 1 an on-demand one. A channel with timestatus 0
            // and tvodStatus 1 plays its tvodPath; any other channel counts as live and plays
            // tvVideoPath.
            if (program.flag == 0) {
                titleText.setText(program.channelName);
                if (program.timestatus == 0
                        && program.tvodStatus == 1) {
                    // 时移或点播状态
                    url = program.tvodPath;
                } else {
                    isLive = true;
                    url = program.tvVideoPath;
                    if (StringUtils.isNotEmpty(program.tysxChannelLiveId)) {
                        mobilePlay.setEnabled(true);
                        mobilePlay
                                .setImageResource(R.drawable.mobile_play);
                        toPlayView = false;
                        TysxInterface.getTysxLiveUrl(this, program, toPlayView);
                    }
                }
            } else if (program.flag == 1) {
                isLive = false;
                url = program.tvVideoPath;
                this.mobilePlay.setClickable(false);
                ProgramDetailActivity.this.mobilePlay.setImageResource(R.drawable.mobile_play_disabled);
            }
            TypedArray posters = getResources().obtainTypedArray(
                    R.array.default_posters);
            // The square photo is loaded with a randomly chosen entry of default_posters as the
            // fallback image; the TypedArray is recycled right after.
            loadImage(poster, program.squarePhoto, posters.getResourceId(
                    Random.nextInt(posters.length()), 0), null);
            posters.recycle();

            this.programName.setText(program.programName);

            // These channel states always hide the play entry, whatever throwState says; for the
            // other cases throwState decides between casting now, recovering or just showing the
            // button.
            if (program.flag == 0
                    && ((program.tvodStatus != 1
                            && program.timestatus == 0)
                            || program.timestatus == 2)) {
                programPlay.setVisibility(View.GONE);
            } else {
                if ("throw".equals(throwState)) {
                    programPlay.setVisibility(View.GONE);
                    getDevice();
                } else if ("recover".equals(throwState)) {
                    programPlay.setVisibility(View.GONE);
                    recover();
                } else if ("notThrow".equals(throwState)) {
                    programPlay.setVisibility(View.VISIBLE);
                }
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("col_name", program.categoryName);
            MobclickAgent.onEvent(this, "itvplus_prog_detail", map);

            // Any other click ids fall through to clickResponseMaps, which sends the intro expand,
            // phone-play and pull-play buttons to their own handlers.
            requestData();
            clickResponseMaps.put(R.id.intro_expand_btn,
                    new ProgramDetailIntroClick(this));
            clickResponseMaps.put(R.id.mobile_play,
                    new ProgramDetailPhonePlayClick(this));
            clickResponseMaps.put(R.id.pull_play,
                    new ProgramDetailPhonePlayClick(this));
        } else {
            // Without a program or a program name there is nothing to show, so the screen closes.
            finish();
        }
    }

    @Override
    public void requestData() {
        showProgress();
        hiddeErrTip();
        // An empty base URL means the app's start-up did not run. Default servers are set and
        // registration runs first: eventFastRegist, then eventClientRegist, then the same two
        // requests as the else branch.
        if (StringUtils.isEmpty(SharedPreferManager
                .getAppDataInfo(C.str.BASE_URL_KEY))) {
            isAppNotStarted = true;
            ServerManager manage = new ServerManager(this);
            ArrayList<LocalServer> servers = manage.queryAll();
            ServerManager.setDefault(servers);
            RequestController.fastRegister(this, new FastRegistCallback(this));
        } else {
            // Fetches the detail with arguments true, 0 and 20 and the related videos in parallel;
            // their callbacks reach eventProgramDetailGet and eventMayLikeGet.
            RequestController.programDetail(program.detailId, program.flag,
                    true, 0, 20, new ProgramDetailCallback(this));
            RequestController.relevantVideo(program.flag,
                    program.programTypeId, new RelevantVideoCallback(this));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_program_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            // When the screen was opened with no app start-up, leaving it opens the main tab
            // screen so the user does not exit the app.
            if (isAppNotStarted) {
                openActivity(MainTabActivity.class, null, 0);
            }
            finish();
            break;
        case R.id.play_slow:
            // Speed changes are sent only when the speed differs. Seeking is disabled during trick
            // play, and eventDlnaPlay turns it back on only when normal speed is confirmed.
            if (currentSpeed != -FASTSPEED) {
                currentSpeed = -FASTSPEED;
                progressBar.setEnabled(false);
                DlnaCotroller.play(currentSpeed, this);
            }
            break;
        case R.id.play_fast:
            if (currentSpeed != FASTSPEED) {
                currentSpeed = FASTSPEED;
                progressBar.setEnabled(false);
                DlnaCotroller.play(currentSpeed, this);
            }
            break;
        case R.id.view_comment:
            Bundle bundle = new Bundle();
            bundle.putSerializable("program", program);
            openActivity(CommentActivity.class, bundle, 0);
            break;
        case R.id.tv_play:
        case R.id.throw_btn:
            // playStartTime is passed to the play-behavior report started in eventDlnaPlay or
            // recover.
            playStartTime = System.currentTimeMillis();
            programPlay.setVisibility(View.GONE);
            getDevice();
            break;
        case R.id.play_or_pause:
            // The selected state means paused. Resuming sets isPlayFromUser so that a 724 reply
            // shows a failure message instead of switching to the preview.
            currentSpeed = 1;
            v.setSelected(v.isSelected()?false:true);
            if (v.isSelected()) {
                DlnaCotroller.pause(this);
            } else {
                isPlayFromUser = true;
                DlnaCotroller.play(currentSpeed, this);
            }
            break;
        case R.id.program_product_info:
            showDialog(R.id.dialog_product_info);
            break;
        case R.id.volume_btn:
            v.setSelected(v.isSelected()?false:true);
            volumeLayout.setVisibility(v.isSelected()?View.VISIBLE:View.GONE);
            break;
        default:
            super.onClick(v);
            break;
        }
    }

    /**
     * 节目详情接口返回
     * 
     * @param isOK
     * @param program
     */
    @Override
    public void eventProgramDetailGet(boolean isOK, Program program) {
        hiddeProgress();
        if (isOK && program != null) {
            this.program = program;
            // The reply replaces the program passed in the intent, so later requests use the
            // server's fields.
            initDetail();
        } else {
            showErrTip();
        }
    }

    /**
     * 赋值节目详情
     */
    private void initDetail() {
        if (null != program) {
            this.introLayout.setVisibility(View.VISIBLE);
            this.introContent.setText(programDetailUtils
                    .programIntro(program));
            favCount.setVisibility(View.VISIBLE);
            playCount.setVisibility(View.VISIBLE);
            productBtn.setVisibility(View.GONE);
            favCount.setText(program.favCount + "");// 用户喜欢度
            playCount.setText(program.playCount + "");// 点播次数
            // Only on-demand programs have episodes. Abstract series load 20 at a time from the
            // running count, with 4 per page; others make one request with 0 and 1999 in place of
            // the offset and 20.
            if (program.flag == 1) {
                if (program.isAbstractSeries == 1) {
                    RequestController.subProgramList(program.detailId,
                            currentSubProgramCount, 20,
                            new SubProgramListCallback(this));
                    subPageCount = 4;
                } else {
                    RequestController.subProgramList(program.detailId, 0, 1999,
                            new SubProgramListCallback(this));
                }
            }
        }
    }

    private void groupSubProgram(final ArrayList<Program> datas) {
        // Keeps a running total across pages, so the grouping knows how many of subProgramCout are
        // loaded and the next page request starts at the right offset.
        currentSubProgramCount += datas.size();
        programDetailUtils.groupProgram(datas, currentSubProgramCount,
                subProgramCout, subPageCount);
    }

    /**
     * 推荐视频接口返回
     * 
     * @param isOK
     * @param datas
     */
    @Override
    public void eventMayLikeGet(boolean isOK, ArrayList<Program> datas) {
        if (isOK && datas != null && datas.size() > 0) {
            recommendBody.setAdapter(new MayLikeVideoAdapter(this, datas,
                    MenuType.fav));
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }
        // The comment area is shown once this reply arrives, whether or not there are
        // recommendations.
        commentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the seek bar is disabled (paused, trick play or non-shiftable live), the activity
        // consumes every touch event itself.
        if (progressBar != null && progressBar.isEnabled())
            return super.onTouchEvent(ev);
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        switch (seekBar.getId()) {
        case R.id.media_progress:
            isProgressFromUser = fromUser;
            break;
        default:
            break;
        }
        if (fromUser) {
            switch (seekBar.getId()) {
            case R.id.media_progress:
                currentMediaPosition = progress;
                String seekTime = "";
                // Maps 0–100 onto the current window; with start 0, end 3,600,000 and position 25
                // the seek time is 900,000 ms.
                currentMediaMillis = currentStartMillis
                        + (int) ((currentEndMillis - currentStartMillis) * (1.0f * currentMediaPosition) / 100f);
                seekTime = Lunar.getTime(currentMediaMillis);
                startTime.setText(seekTime);
                if (progressBar != null && progressBar.isEnabled())
                    progressBar.setSeekBarText(seekTime);
                break;
            case R.id.volume_progress:
                AppLog.info(ProgramDetailActivity.class,
                        "currentVolumePosition: " + progress);
                // Clamps the volume to 0–100 before it is sent on release.
                if (progress < 0) {
                    currentVolumePosition = 0;
                } else if (progress > 100) {
                    currentVolumePosition = 100;
                } else {
                    currentVolumePosition = progress;
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
        case R.id.media_progress:
            // The seek and volume commands are sent only when the drag ends, using the values
            // onProgressChanged last stored; the seek flag is true for on-demand and false for
            // live.
            String seekTime = Lunar
                    .getTime(currentStartMillis
                            + (int) ((currentEndMillis - currentStartMillis)
                                    * (1.0f * currentMediaPosition) / 100f));
            DlnaCotroller
                    .seek(seekTime, !isLive, getApplicationContext());
            break;
        case R.id.volume_progress:
            DlnaCotroller
                    .setVolmue(currentVolumePosition, getApplicationContext());
            break;
        }

    }

    /**
     * 检查绑定设备并开始甩屏
     * 
     */
    private void getDevice() {
        // Each cast restarts at normal speed from position zero. Without an available bound box
        // the bind warning shows; with the remote setting on, the chain starts with getVolume.
        if (isLive) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ctrl_action", "PLAY");
            MobclickAgent.onEvent(this, "itvplus_live_tvplay", map);
        }
        currentMediaMillis = 0;
        currentSpeed = 1;
        if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
            if (programPlay.getVisibility() == View.GONE) {
                programPlay.setVisibility(View.VISIBLE);
            }
            this.showCustomDialog(R.id.dialog_warning_tobind,
                    this.getString(R.string.bind_warning), R.string.ok);
        } else if (SharedPreferManager
                .getAppDataRemoteInfo(C.str.REMOTE)) {
            shuai.setVisibility(View.VISIBLE);
            programPlay.setVisibility(View.GONE);
            animShuai = (AnimationDrawable) shuai.getDrawable();
            animShuai.start();
            AppLog.error(ProgramDetailActivity.class.getSimpleName(),
                    getString(R.string.search_device_success));
            DlnaCotroller.getVolume(getApplicationContext());
        }
    }

    /**
     * 恢复甩屏播放状态
     * 
     */
    private void recover() {
        // The stored play type tells whether the cast being restored was a preview or the feature.
        String playType = SharedPreferManager.getPlayType();
        if (playType.equals("preview")) {
            isFeature = false;
        } else {
            isFeature = true;
        }
        programDetailUtils.startPlayBehaviorCollect(program, currentSubProgram,
                playStartTime, isFeature);
        shuai.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        btnsLayout.setVisibility(View.VISIBLE);
        // Recovery skips the first-play setup in eventDlnaPlay and goes through volume and mute to
        // position polling, because throwState is "recover".
        isFirstPlay = false;
        DlnaCotroller.getVolume(getApplicationContext());
    }

    @Override
    public void onNewDeviceFound() {
        // A device found during search starts the same volume-then-mute chain as getDevice.
        AppLog.error(ProgramDetailActivity.class,
                getString(R.string.search_device_success));
        DlnaCotroller.getVolume(getApplicationContext());
    }

    @Override
    public void onNoDeviceFound() {
        AppLog.error(ProgramDetailActivity.class,
                getString(R.string.search_device_failed));
        this.makeToast(R.string.search_device_failed);
        hiddeAnim();
        if (programPlay.getVisibility() == View.GONE) {
            programPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSearchDeviceError() {
        AppLog.error(ProgramDetailActivity.class,
                getString(R.string.search_device_error));
        this.makeToast(R.string.search_device_error);
        hiddeAnim();
        if (programPlay.getVisibility() == View.GONE) {
            programPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void eventDlnaSetTransportUrl(boolean isOK, String result) {
        AppLog.info(ProgramDetailActivity.class, "eventDlnaSetTransportUrl: " + result + " isOK: " + isOK);
        // The media URL was accepted, so play at normal speed; a failure gives the play entry back
        // and stops the cast animation.
        if (isOK) {
            DlnaCotroller.play(1, this);
        } else {
            programDetailUtils.umengError(result);
            if (programPlay.getVisibility() == View.GONE) {
                programPlay.setVisibility(View.VISIBLE);
            }
            hiddeAnim();
        }
    }

    @Override
    public void eventDlnaPlay(boolean isOK, String result) {
        AppLog.info(ProgramDetailActivity.class,
                "eventDlnaPlay:isFirstPlay*** " + isFirstPlay
                        + " isOK: " + isOK);
        hiddeAnim();
        // At normal speed the play button shows its paused state only when the command failed.
        if (currentSpeed == 1) {
            playBtn.setSelected(!isOK);
        }
        // 控制
        if (isOK) {
            AppLog.error(ProgramDetailActivity.class, "resultCode:  "
                    + DLNAData.current().PlayResultCode + "result:" + result);
            // The result text is the box's play code: 0 means playing, and 724 is handled as the
            // case that needs a product order.
            int code = Integer.parseInt(result);
            if (code == 0) {
                if (currentSpeed == 1) {
                    // A live channel without time-shift gets no trick play or seeking; every other
                    // case re-enables them and clears any speed highlight.
                    if (program.canshift != 1 && isLive) {
                        slowPlay.setEnabled(false);
                        fastPlay.setEnabled(false);
                        progressBar.setEnabled(false);
                    } else {
                        slowPlay.setSelected(false);
                        fastPlay.setSelected(false);
                        slowPlay.setEnabled(true);
                        fastPlay.setEnabled(true);
                        progressBar.setEnabled(true);
                    }
                } else {
                    // Any speed below FASTSPEED here is the -8 rewind, so slow is highlighted;
                    // otherwise fast is highlighted.
                    if (currentSpeed < FASTSPEED) {
                        slowPlay.setSelected(true);
                        fastPlay.setSelected(false);
                    } else {
                        slowPlay.setSelected(false);
                        fastPlay.setSelected(true);
                    }
                    playBtn.setSelected(true);
                }

                // The first confirmed play shows the controls and requests a position, which
                // starts the one-second timer and 30-second polling in eventDlnaGetPositionInfo.
                if (isFirstPlay) {
                    controlLayout.setVisibility(View.VISIBLE);
                    btnsLayout.setVisibility(View.VISIBLE);
                    programPlay.setVisibility(View.GONE);
                    DlnaCotroller.getPositionInfo(getApplicationContext());// 获取时间值
                    // A preview with no product dialog yet records the play as "preview" and asks
                    // for product info 500 ms later; a feature, or a preview after the dialog
                    // exists, just records the play.
                    if (!isFeature && productDialog == null) {
                        programDetailUtils.startPlayBehaviorCollect(program,
                                currentSubProgram, playStartTime, isFeature);
                        SharedPreferManager.setPlayInfo("preview");
                        // 发送产品消息
                        Message message = refreshHandler
                                .obtainMessage(MSG_GETPRODUCTINFO);
                        message.obj = url;
                        refreshHandler.sendMessageDelayed(message, 500);
                    } else {
                    programDetailUtils.startPlayBehaviorCollect(program,
                            currentSubProgram, playStartTime, isFeature);
                    SharedPreferManager.setPlayInfo(isFeature ? "normal" : "preview");
                    }
                }
                isFirstPlay = false;
            } else if ((result != null && 724 == Integer.parseInt(result))
                    || DLNAData.current().PlayResultCode == 724) {
                if (!isPlayFromUser) {
                    AppLog.error(ProgramDetailActivity.class, "Prepare prevue");
                    isFeature = false;
                    isGetProduct = true;
                    DlnaCotroller.setTransportUrl(program.prevuePath, this);
                } else {
                    makeToast("甩屏播放失败");
                    programPlay.setVisibility(View.VISIBLE);
                }
            } else {
                makeToast("甩屏播放失败");
                programPlay.setVisibility(View.VISIBLE);
            }
        } else {
            programDetailUtils.umengError(result);
            if (isFirstPlay && programPlay.getVisibility() == View.GONE) {
                programPlay.setVisibility(View.VISIBLE);
            }
        }
        // The flag covers only one play reply, so it is cleared whatever the outcome.
        isPlayFromUser = false;
    }

    @Override
    public void eventDlnaPause(boolean isOK, String result) {
        // The play button stays in its paused state only when the box confirms the pause, and
        // seeking and trick play are locked until play resumes.
        playBtn.setSelected(isOK);
        if (isOK) {
            progressBar.setEnabled(false);
            slowPlay.setEnabled(false);
            fastPlay.setEnabled(false);
        } else {
            programDetailUtils.umengError(result);
        }
    }

    @Override
    public void eventDlnaStop(boolean isOK, String result) {
        if (isOK) {
            controlLayout.setVisibility(View.GONE);
            btnsLayout.setVisibility(View.GONE);
            programPlay.setVisibility(View.VISIBLE);
        } else {
            programDetailUtils.umengError(result);
        }
    }

    @Override
    public void eventDlnaSetMute(boolean isOK, String result) {
        if (!isOK) {
            programDetailUtils.umengError(result);
        }
    }

    @Override
    public void eventDlnaSetVolume(boolean isOK, String result) {
        if (isOK) {
            // On success the bar's value becomes the new cache; on failure the bar falls back to
            // the last confirmed value.
            volumePositionCache = volumeBar.getProgress();
        } else {
            programDetailUtils.umengError(result);
        }
        volumeBar.setProgress(volumePositionCache);
    }

    @Override
    public void eventDlnaSeek(boolean isOK, String result) {
        // Seek replies are ignored while the bar is disabled. For on-demand currentStartMillis is
        // 0, so the restored time uses the same mapping as onProgressChanged.
        if (progressBar != null && progressBar.isEnabled()) {
            if (isOK) {
                mediaPositionCache = progressBar.getProgress();
            } else {
                programDetailUtils.umengError(result);
                if (!isLive) {
                    String cacheTime = Lunar
                            .getTime((int) ((currentEndMillis - currentStartMillis) * mediaPositionCache / 100f));
                    startTime.setText(cacheTime);
                }
                progressBar.setProgress(mediaPositionCache);
            }
        }
    }

    @Override
    public void eventDlnaOrder(boolean isOK, String result) {
        if (isOK) {
            // requstStart is set when the order is confirmed, so costTime is the order's round
            // trip.
            long costTime = System.currentTimeMillis() - requstStart;
            programDetailUtils.orderBehaviorCollect(productInfo, costTime);
            // Only a URL containing "breakpoint=0" is recast. It resumes where the preview
            // reached, so 125,000 ms gives "breakpoint=125", and the flags return to feature play.
            if (!StringUtils.isEmpty(url) && url.indexOf("breakpoint=0") != -1) {
                makeToast(R.string.product_successed);
                // Clearing PlayResultCode stops the old 724 from sending the recast back to the
                // preview branch of eventDlnaPlay.
                DLNAData.current().PlayResultCode = 0;
                url = url.replace("breakpoint=0", "breakpoint="
                        + (currentMediaMillis / 1000));
                DlnaCotroller.setTransportUrl(url, this);
                favCount.setVisibility(View.VISIBLE);
                playCount.setVisibility(View.VISIBLE);
                productBtn.setVisibility(View.GONE);
                isGetProduct = false;
                isFeature = true;
            }
        } else {
            programDetailUtils.umengError(result);
            favCount.setVisibility(View.GONE);
            playCount.setVisibility(View.GONE);
            productBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void eventDlnaGetMute(boolean isOK, String result) {
        AppLog.info(ProgramDetailActivity.class, "eventDlnaGetMute: " + result + " isOK: " + isOK);
        // Mute is the last step before casting: a new cast hands the URL to startDlna, while a
        // recovery only resumes position polling for the running feature.
        if (!"recover".equals(throwState)) {
            programDetailUtils.startDlna(url);
        } else {
            isFeature = true;
            programDetailUtils.umengError(result);
            DlnaCotroller.getPositionInfo(getApplicationContext());// 获取数据值
        }
    }

    @Override
    public void eventDlnaGetPositionInfo(boolean isOK, String absTime,
            String realTime, String duration) {
        AppLog.info(ProgramDetailActivity.class,
                "eventDlnaGetPositionInfo  " + absTime + "  isOk: " + isOK);
        //启动定时器
        if (!isTimerStarted) {
            timer = new Timer();
            task = new ProgramDetailScheduleTask(this);
            timer.schedule(task, SECOND_DURATION, SECOND_DURATION);
            isTimerStarted = true;
            Message message = refreshHandler
                    .obtainMessage(MSG_GETPOSITIONINFO);
            refreshHandler.sendMessageDelayed(message, 30 * 1000);
        }

        if (isOK) {
            if (isLive) {
                liveGetPosition(absTime, realTime, duration);
            } else {
                // During a preview the bar spans a fixed five minutes, and isPositionInfoInited
                // stays false so the real duration is read after an order.
                if(isGetProduct){
                    isPositionInfoInited = false;
                    String tmpDuration = "00:05:00";
                    currentEndMillis = Lunar.getMillis(tmpDuration);
                    endTime.setText(tmpDuration);
                }else{
                vodGetPosition(realTime, duration);
                }
            }
        } else {
            programDetailUtils.umengError(absTime);
        }
    }

    @Override
    public void eventDlnaGetProductInfo(boolean isOK, String result) {
        if (isOK) {
            // A product-info reply opens the product dialog, which onCreateDialog builds as a
            // ProductDialog.
            showDialog(R.id.dialog_product_info);
        } else {
            programDetailUtils.umengError(result);
        }
    }

    @Override
    public void eventDlnaGetTransportInfo(boolean isOK, String result) {
        if (!isOK) {
            programDetailUtils.umengError(result);
        }
    }

    @Override
    public void eventDlnaGetVolume(boolean isOK, String result) {
        AppLog.info(ProgramDetailActivity.class,
                "eventDlnaGetVolume: " + result + " isOK: " + isOK);
        // Asks for mute before handling this reply, so the chain moves on to eventDlnaGetMute even
        // when the volume read failed.
        DlnaCotroller.getMute(getApplicationContext());// 获取静音状态
        if (isOK) {
            // 获取音量值
            volumePositionCache = Integer.valueOf(result);
            volumeBar.setProgress(volumePositionCache);
        } else {
            programDetailUtils.umengError(result);
        }
    }

    /**
     * 点播获取播放信息
     * 
     * @param realTime
     * @param duration
     */
    private void vodGetPosition(String realTime, String duration) {
        AppLog.info(ProgramDetailActivity.class, "TrackDuration: " + duration
                + "  isPositionInfoInited: " + isPositionInfoInited);
        String tmpDuration = duration;
        // 时间
        if (!isPositionInfoInited && !StringUtils.isEmpty(tmpDuration)) {
            String hour = tmpDuration.substring(0, tmpDuration.indexOf(":"));
            if (!"00:00:00".equals(tmpDuration)
                    && !"0:00:00.000".equals(tmpDuration) && hour.length() <= 2) {
                isPositionInfoInited = true;
                currentEndMillis = Lunar.getMillis(tmpDuration);
                endTime.setText(tmpDuration);
            } else {
                tmpDuration = program.timeLength;
                if (tmpDuration != null && !"00:00:00".equals(tmpDuration)
                        && !"0:00:00.000".equals(tmpDuration)) {
                    currentEndMillis = Lunar.getMillis(tmpDuration);
                    endTime.setText(tmpDuration);
                }
            }
            currentStartMillis = 0;
        }
        String mediaTime = realTime;
        int progress = 0;
        if (!StringUtils.isEmpty(mediaTime)) {
            String hour = mediaTime.substring(0, mediaTime.indexOf(":"));
            // An hour part over two characters is taken as a bad report: the pending refresh is
            // removed and a position is asked for at once. No new 30-second post follows, because
            // the timer is already started.
            if (hour.length() > 2) {
                refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
                DlnaCotroller.getPositionInfo(this);
            } else if (Lunar.getMillis(mediaTime) <= currentEndMillis) {
                if (!mediaTime.equals("00:00:00") && !mediaTime.equals("0:00:00.000")) {
                    startTime.setText(mediaTime);
                    currentMediaMillis = Lunar.getMillis(mediaTime);
                    // With the window at 0 to 5,400,000 and a reported time of 2,700,000 ms,
                    // progress is 50. A zero time keeps the last user position, and times past the
                    // end leave the bar alone.
                    progress = (int) ((Lunar.getMillis(mediaTime) - currentStartMillis) * 100f / (currentEndMillis - currentStartMillis));
                } else {
                    //返回00:00:00说明播放无进度
                    progress = currentMediaPosition;
                }
                if (progressBar != null && progressBar.isEnabled()) {
                    progressBar.setProgress(progress);
                }
            }
        }
    }

    /**
     * 直播获取播放信息
     * @param absTime
     * @param realTime
     * @param duration
     */
    private void liveGetPosition(String absTime, String realTime, String duration) {
        AppLog.info(ProgramDetailActivity.class, "track: " + duration
                + "  abstime: " + absTime + "  reltime: " + realTime);
        String tmpDuration = absTime;
        // The live window always ends now and starts two hours earlier, and both labels are
        // refreshed on every report.
        currentEndMillis = Lunar.getMillis(Lunar.getCurrentAccurateTime());// 用户看到的节目结束时间应为当前时间
        currentStartMillis = currentEndMillis - LIVE_PLAY_DURATION;
        endTime.setText(Lunar.getCurrentAccurateTime());
        startTime.setText(Lunar.getTime(currentStartMillis));
        // A zero absolute time is replaced by now on the first report. Later it is replaced by the
        // time of the last confirmed seek position in the window.
        if (tmpDuration.equals("00:00:00") || tmpDuration.equals("0:00:00.000")) {
            if (!isPositionInfoInited) {
                tmpDuration = Lunar.getCurrentAccurateTime();
            } else {
                tmpDuration = Lunar
                        .getTime((int) (mediaPositionCache * LIVE_PLAY_DURATION
                                * 1.0f / 100 + currentStartMillis));
            }
        }
        isPositionInfoInited = true;
        int curTime = Lunar.getMillis(tmpDuration);
        // Times before the window keep the last media time, and a media time that has also fallen
        // out of the window jumps to the live edge.
        if (curTime >= currentStartMillis) {
            currentMediaMillis = curTime;// 当前时间应为某进度
        } else {
            if (currentMediaMillis < currentStartMillis)
                currentMediaMillis = currentEndMillis;
        }
        // Integer arithmetic: at most 7,200,000 × 100 = 720,000,000 before dividing, below the int
        // limit. Being 3,600,000 ms into the window gives 50, and anything past the end is capped
        // at 100.
        int progress = (int) ((currentMediaMillis - currentStartMillis) * 100) / LIVE_PLAY_DURATION;
        if (progress > 100)
            progress = 100;
        if (progressBar != null && progressBar.isEnabled()) {
            progressBar.setProgress(progress);
        }
    }

    private void hiddeAnim() {
        if (animShuai != null) {
            animShuai.stop();
        }
        shuai.setVisibility(View.GONE);
    }

    /**
     * 剧集列表被点击时
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
        // currentIconPosition is the pager page from onViewScrollFinished, so it picks which
        // page's adapter holds the tapped item.
        currentSubProgram = episodeAdapters.get(currentIconPosition).getItem(pos);
        if(parent.getId() == R.id.abstract_episode_list){
            programName.setText(program.programName);
        } else {
            // Episodes 1–9 are padded with one zero, so episode 7 shows as "07"; 12 and 0 are
            // appended as they are.
            programName.setText(program.programName+ (currentSubProgram.currentEpisode < 10 && currentSubProgram.currentEpisode > 0 ? "0"+currentSubProgram.currentEpisode 
                    : currentSubProgram.currentEpisode));
        }
        if (this.program.isAbstractSeries == 1) {
            programDetailUtils.onSelectedChanged(currentIconPosition, pos, listEpisodeView);
        } else {
            programDetailUtils.onSelectedChanged(currentIconPosition, pos, gridEpisodeView);
        }
        // An item with detailId -1 loads the next 20 episodes, behind a wait dialog that
        // eventGetSubProgramList hides.
        if (currentSubProgram.detailId == -1) {
            this.showTipsDialog(this.getString(R.string.loading_wait));
            RequestController.subProgramList(program.detailId,
                    currentSubProgramCount, 20,
                    new SubProgramListCallback(this));
        } else {
            AppLog.info(ProgramDetailActivity.class, "onItemClick: " + currentSubProgram.tvVideoPath);
            url = currentSubProgram.tvVideoPath;
            if(programPlay.getVisibility() == View.VISIBLE){
               programPlay.setVisibility(View.GONE);
            }
            // A tapped episode is always cast at once, using its own tvVideoPath as the URL.
            if(!"throw".equals(throwState)){
                throwState = "throw";
            }
            getDevice();
        }
    }

    @Override
    public void onWarningDialogOK(int menu, Bundle args) {
        if (menu == R.id.dialog_product_info) {
            // The chosen product is kept for the confirm step. Order type 14 is used for abstract
            // series and 1 otherwise; the input dialog first fills columnId from the entered code.
            productInfo = (ProductInfo) args.getSerializable("checkedProduct");
            removeDialog(R.id.dialog_product_info);
            showCustomDialog(R.id.dialog_product_order_confirm,
                    getString(R.string.product_order_tips), R.string.ok);
        } else if (menu == R.id.dialog_product_order_confirm) {
            requstStart = System.currentTimeMillis();
            DlnaCotroller.order(program.isAbstractSeries != 0 ? 14 : 1,
                    productInfo, this);
        } else if (menu == R.id.dialog_product_order_input) {
            requstStart = System.currentTimeMillis();
            String columnId = args.getString("code");
            productInfo.columnId = columnId;
            DlnaCotroller.order(program.isAbstractSeries != 0 ? 14 : 1,
                    productInfo, this);
        } else {
            super.onWarningDialogOK(menu, args);
        }
    }

    @Override
    public void onWarningDialogCancel(int menu) {
        // Declining a product shows the product button instead of the counts, so the user can open
        // the dialog again.
        if (menu == R.id.dialog_product_info
                || menu == R.id.dialog_product_order_confirm) {
            favCount.setVisibility(View.GONE);
            playCount.setVisibility(View.GONE);
            productBtn.setVisibility(View.VISIBLE);
        } else {
            super.onWarningDialogCancel(menu);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        if (id == R.id.dialog_product_info) {
            // The kept reference marks that the product dialog exists, which stops eventDlnaPlay
            // from asking for product info again.
            productDialog = new ProductDialog(this, id, this);
            dialog = productDialog;
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * Called on MSG_MEDIAEND: returns all playback fields to their start values, stops the timer
     * and polling, and shows the play entry so the next cast runs the first-play path again.
     */
    private void initPlayStatus() {
        currentSpeed = 1;
        mediaPositionCache = 0;
        currentMediaPosition = 0;
        currentMediaMillis = 0;
        currentStartMillis = 0;
        currentEndMillis = 0;
        isFirstPlay = true;
        isTimerStarted = false;
        isPositionInfoInited = false;

        // 取消刷新定时器，并清除message
        if (timer != null) {
            if (task != null)
                task.cancel();
            timer.cancel();
            timer.purge();
            timer = null;
        }
        slowPlay.setSelected(false);
        fastPlay.setSelected(false);
        slowPlay.setEnabled(true);
        fastPlay.setEnabled(true);
        playBtn.setSelected(false);
        controlLayout.setVisibility(View.GONE);
        btnsLayout.setVisibility(View.GONE);
        programPlay.setVisibility(View.VISIBLE);
        if (refreshHandler != null) {
            refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
        }
    }

    @Override
    public void finish() {
        // Listeners are cleared first so that no DLNA reply updates this screen once it is
        // closing, and PlayResultCode is reset so a stale 724 does not carry over.
        DlnaCotroller.setDlnaEventListener(null);
        DlnaCotroller.setThrowErrorListener(null);
        DLNAData.current().PlayResultCode = 0;
        if (refreshHandler != null) {
            refreshHandler.removeMessages(MSG_GETPOSITIONINFO);
        }
        if (poster != null) {
            poster.setImageDrawable(null);
        }
        if (timer != null) {
            if (task != null)
                task.cancel();
            timer.cancel();
            timer.purge();
            timer = null;
        }
        super.finish();
    }

    @Override
    public void onScroll(int position) {

    }

    @Override
    public void onViewScrollFinished(int currentPage) {
        AppLog.info(ProgramDetailActivity.class, "onPageSelected:  "
                + currentPage);
        // Moves the selected dot from the previous page to the new one; -1 means no page had been
        // selected yet.
        if (currentIconPosition != -1) {
            pagerIcons.getChildAt(currentIconPosition).findViewById(R.id.img)
                    .setSelected(false);
        }
        pagerIcons.getChildAt(currentPage).findViewById(R.id.img)
                .setSelected(true);
        currentIconPosition = currentPage;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
        case R.id.scrollview:
            if (pager != null) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // A drag inside the scroll view snaps the episode pager back to its current
                    // page.
                    pager.snapToPage(currentIconPosition);
                    break;
                default:
                    break;
                }
            }
            break;
        case R.id.comment_input:
            if (!openSendCommentPage) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("program", program);
                openActivity(SendCommentActivity.class, bundle, 11);
                openSendCommentPage = true;
            }
            break;
        }
        // Returns false so that the scroll view and the edit text still handle the touch
        // themselves.
        return false;
    }

    @Override
    protected void resumeHandler() {
        // Back on this screen, the comment screen may be opened again.
        openSendCommentPage = false;
        if (commentText != null) {
            commentText.requestFocus();
        }
        super.resumeHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance reloads everything from the new intent's extras.
        doInit(intent.getExtras());
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result-OK return for request code 13 replays the TV-play click, which starts a new
        // cast.
        if (requestCode == 13 && resultCode == RESULT_OK) {
            tvPlay.performClick();
        }
    }

    /**
     * 获取子节目数据后再进行查询分组和显示
     */
    @Override
    public void eventGetSubProgramList(boolean isOK,
            ArrayList<Program> datas, int totalCount) {
        hideTipsDialog();
        // The total is stored even on failure or when it is zero; grouping runs only when the
        // server reports episodes.
        subProgramCout = totalCount;
        if (isOK) {
            if (totalCount > 0) {
                groupSubProgram(datas);
            }
        } else {
            this.makeToast(this.getString(R.string.sub_load_failed));
        }
    }

    @Override
    public void eventClientRegist(boolean isOK) {
        // The second registration step: once it succeeds, the detail and related-video requests
        // that requestData skipped are sent.
        if (isOK) {
            RequestController.programDetail(program.detailId, program.flag,
                    true, 0, 20, new ProgramDetailCallback(this));
            RequestController.relevantVideo(program.flag,
                    program.programTypeId, new RelevantVideoCallback(this));
        } else {
            this.makeToast(this.getString(R.string.client_register_failed));
            this.finish();
        }
    }

    @Override
    public void eventCheckVersion(boolean isOK) {
    }

    @Override
    public void eventFastRegist(boolean isOK) {
        // The first registration step; failure at either step closes the screen.
        if (isOK) {
            RequestController.clientRegister(this, new ClientRegistCallback(
                    this));
        } else {
            this.makeToast(this.getString(R.string.fast_register_failed));
            this.finish();
        }
    }

    @Override
    public void eventLocalServerGet(boolean isOK) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the back button: it opens the main tab screen when needed and finishes,
        // then still hands the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAppNotStarted) {
                openActivity(MainTabActivity.class, null, 0);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void throwError(int reason) {
        // A throw error stops the cast animation and shows the play entry again before the base
        // class handles the reason.
        hiddeAnim();
        programPlay.setVisibility(View.VISIBLE);
        super.throwError(reason);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
