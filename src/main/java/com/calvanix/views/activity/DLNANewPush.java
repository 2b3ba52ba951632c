/*
 * Lets the user choose a DLNA renderer reported by SearchDLNADeviceService, push a media file or a
 * list of URLs to it, and control playback with play/pause, seek and three-minute skip buttons.
 * initData resolves the media URL, either through a cloud task or as a preview URL, and delivers
 * it through the main-thread handler. For a single URL, the handler also prepares a local
 * MediaPlayer only to read the duration. Selecting a device creates a DLNAService and either
 * pushes each listed URL in turn or calls startPlayback, which registers this activity as position
 * listener so that updatePosition can feed progress back through the handler. The flags playing,
 * stopped, seeking and readyToPush are shared by UI callbacks, worker threads and SDK callbacks.
 */
package com.calvanix.views.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DLNAService;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.ctc.itv.melvetra.R;
import com.calvanix.services.SearchDLNADeviceService;
import com.calvanix.views.adapter.DLNANewListAdapter;
import com.calvanix.views.widget.MySeekBar;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.bean.FileCotent;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.root.BaseActivity;
import com.ctc.melvetra.itv.widget.Lunar;
import com.melvetra.utils.PreviewUrlUtil;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.utils.SharePrefUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The HandlerLeak lint is silenced for the anonymous Handler below, which keeps a reference to
 * this activity.
 */
@SuppressLint("HandlerLeak")
@NBSInstrumented
public class DLNANewPush extends BaseActivity implements MediaControl.PositionListener, SearchDLNADeviceService.DeviceListCallback {

    /**
     * Returns the same layout that bindView sets again with setContentView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.dlna_device_list_layout;
    }


    private ImageView closeButton;
    /**
     * Static, so it is shared by all instances; it holds the duration-polling thread, which runs
     * until stopped becomes true.
     */
    private static Thread playbackThread;
    private RelativeLayout controlLayout;
    /**
     * Replaced by reference in onDevicesChanged; its indexes must match the list positions passed
     * to onItemClick.
     */
    private List<ConnectableDevice> devices = new ArrayList<ConnectableDevice>();
    /**
     * Filled by message 17 when several files were selected; a non-empty list switches device
     * selection to sequential pushing.
     */
    private List<String> mediaUrls = new ArrayList<>();
    /**
     * Serves two purposes: in sequential pushing it is the index of the next URL, and in single
     * playback it counts position readings of at least 1 ms, which gate duration polling (below
     * 10) and acceptance (at least 1).
     */
    private int mediaIndex = 0;
    /**
     * The push loop clears this before each displayMedia, and message 16, sent five seconds later,
     * sets it again, so pushes are at least five seconds apart.
     */
    private boolean readyToPush = true;
    private DLNANewListAdapter deviceAdapter;
    private ListView deviceList;
    private ConnectableDevice selectedDevice;
    private boolean isEcloudMode;
    private ECloudTask ecloudTask;
    private int fileType;
    protected String mimeType;
    private DLNAService dlnaService = null;

    private ImageView playButton;
    private ImageView nextButton;
    private ImageView previousButton;
    private TextView curTimeText;
    private TextView durTimeText;
    private TextView titleView;
    private MySeekBar seekBar;
    private static final String logTag = DLNANewPush.class.getSimpleName();
    private boolean playing = false;
    private String mediaUrl;
    /**
     * Volatile because background loops poll it to decide when to exit.
     */
    private volatile boolean stopped = false;
    private Long position = 0l;
    /**
     * Buffer of up to three position readings; only every fourth reading is applied to the UI.
     */
    private List<Long> positionSamples = new ArrayList<>();
    /**
     * True from seekTo until message 18 arrives one second after the seek response; while true,
     * progress messages are ignored.
     */
    private boolean seeking = false;
    protected boolean canPlay = true;
    private MediaPlayer mediaPlayer;
    /**
     * Message codes: 17 carries a URL list, 772 a single URL, 16 re-enables pushing, 773 carries
     * progress in milliseconds, and 18 ends a seek window.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    mediaUrls = (List<String>) msg.obj;
                    ProgressDialogUtils.dismiss();
                    break;
                case 772:
                    mediaUrl = (String) msg.obj;
                    // MediaPlayer.prepare blocks while it reads the stream, so it runs on a worker
                    // thread; the player is used only to learn the duration.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The player is reused across 772 messages; a second setDataSource on
                            // it outside the idle state lands in the IllegalStateException branch.
                            if (mediaPlayer == null) {
                                mediaPlayer = new MediaPlayer();
                            }
                            try {
                                mediaPlayer.setDataSource(DLNANewPush.this, Uri.parse(mediaUrl));
                                mediaPlayer.prepare();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                // A false prepareOk makes startPlayback poll the renderer for the
                                // duration instead.
                                prepareOk = false;
                            } catch (SecurityException e) {
                                e.printStackTrace();
                                prepareOk = false;
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                prepareOk = false;
                            } catch (IOException e) {
                                e.printStackTrace();
                                prepareOk = false;
                            }
                            // Views may only be touched on the main thread, so the results are
                            // posted back through the handler.
                            handler.post(new Runnable() {
                                public void run() {
                                    // The seek bar maximum ends two seconds before the real end,
                                    // while the label shows the full length; for example, 90000 ms
                                    // gives a max of 88000 and a label built from 90000.
                                    mediaDuration = mediaPlayer.getDuration() - 2000;
                                    durTimeText.setText(Lunar.getTime(mediaDuration + 2000));
                                    seekBar.setMax((int) mediaDuration);
                                    ProgressDialogUtils.dismiss();
                                    Log.e(logTag, "url:::" + mediaUrl);
                                    Log.e(logTag, "mediaDurtime:::" + mediaDuration);
                                }
                            });
                        }
                    }).start();
                    break;
                case 16:
                    // Reopens the gate for the next push in the sequential loop.
                    readyToPush = true;
                    break;
                case 773://更新进度
                    // Stale renderer positions are dropped during a seek or after a stop so they
                    // don't move the bar back.
                    if (!seeking && !stopped) {
                        int progress = (int) msg.obj;
                        seekBar.setProgress(progress);
                        Log.e(logTag, progress + "");
                        curTimeText.setText(Lunar.getTime(progress));
                        // The empty branch keeps playing while the max is still unknown (0) or not
                        // yet reached; reaching the max counts as finished, and the block stops
                        // the renderer, rewinds to 0 and resets the controls.
                        if ((seekBar.getMax()==0|| progress < seekBar.getMax())) {
                        } else {
                            dlnaService.unRegestPositionListener();
                            stopPlayback();
                            // Also sets seeking, so progress messages are ignored until message 18
                            // clears it.
                            seekTo(0);
                            Log.e(logTag, "max:go");
                            toast("播放完成");
                            position = 0L;
                            playButton.setImageResource(R.drawable.dlna_play);
                            curTimeText.setText(Lunar.getTime(0));
                            seekBar.setProgress(0);
                        }
                    }
                    break;

                case 18:
                    // Ends the seek window that seekTo opened, one second after the renderer
                    // answered.
                    seeking = false;
                    break;
                default:
                    break;
            }
        }
    };
    private long mediaDuration = 0;
    private String fileName;
    private int selectedIndex = -1;

    @Override
    public void bindView() {
        setContentView(R.layout.dlna_device_list_layout);
        setTitle(R.drawable.add_upload_close, "推送", 0);
        controlLayout = (RelativeLayout) findViewById(R.id.linearId);
        closeButton = (ImageView) findViewById(R.id.dlna_iv_close);
        deviceList = (ListView) findViewById(R.id.deviceList);
        playButton = (ImageView) findViewById(R.id.play);
        nextButton = (ImageView) findViewById(R.id.play_next);
        previousButton = (ImageView) findViewById(R.id.play_previous);
        curTimeText = (TextView) findViewById(R.id.curtime);
        durTimeText = (TextView) findViewById(R.id.durtime);
        titleView = (TextView) findViewById(R.id.name);
        seekBar = (MySeekBar) findViewById(R.id.seekBar);
        super.bindView();
    }

    @Override
    public void initData() {
        // Cloud mode takes file ids from the intent; otherwise the path extra is a URL string.
        isEcloudMode = getIntent().getBooleanExtra("isEcloud", false);
        Log.e("TUW", "isEcloud=" + isEcloudMode);
        if (isEcloudMode) {
            List<String> selectIds;
            fileType = getIntent().getIntExtra("fileType", 0);
            selectIds = getIntent().getStringArrayListExtra("selectId");
            fileName = getIntent().getStringExtra("fileName");
            long path = getIntent().getLongExtra("path", -1);
            // Rejects the request when neither a single file id nor a selection was given, or when
            // fileType is missing (0).
            if ((path == -1 && selectIds == null) || fileType == 0) {
                Log.i("TAF", "fileType=" + fileType);
                toast("请选择正确的文件进行播放");
                finish();
                return;
            }
            ProgressDialogUtils.show(this, "", true);
            SharePrefUtils.putBoolean3("isEcoud_showPro", false);
            // Several ids produce a URL list (message 17); Long.parseLong throws
            // NumberFormatException for an id that isn't numeric.
            if (selectIds != null) {
                List<Long> list = new ArrayList<>();
                for (String s : selectIds) {
                    list.add(Long.parseLong(s));
                }
                ecloudTask = ECloudTask.create(handler, 17, this);
                Object[] params = {ECloudTask.FileActionType.GETDOWNLOADURLLIST, list};
                // An AsyncTask is started through the tracing wrapper; any other implementation is
                // executed directly.
                if (!(ecloudTask instanceof AsyncTask)) {
                    ecloudTask.execute(params);
                } else {
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) ecloudTask, params);
                }
            } else {
                // A single id yields one URL, which case 772 uses to prepare the local player.
                ecloudTask = ECloudTask.create(handler, 772, this);
                Object[] params = {ECloudTask.FileActionType.GETDOWNLOADURL, path};
                if (!(ecloudTask instanceof AsyncTask)) {
                    ecloudTask.execute(params);
                } else {
                    NBSAsyncTaskInstrumentation.execute((AsyncTask) ecloudTask, params);
                }
            }
        } else {
            String url = getIntent().getStringExtra("path");
            ProgressDialogUtils.show(this, "", true);
            // The path is URL-encoded with the platform default charset before it is turned into a
            // preview URL, then sent as message 772, so both modes reach the handler the same way.
            mediaUrl = PreviewUrlUtil.getPreviewUrl(URLEncoder.encode(url));
            fileType = getIntent().getIntExtra("fileType", -1);
            fileName = getIntent().getStringExtra("fileName");
            Message msg = Message.obtain();
            msg.what = 772;
            msg.obj = mediaUrl;
            handler.sendMessage(msg);

        }
        deviceAdapter = new DLNANewListAdapter(devices, getLayoutInflater());
        deviceList.setAdapter(deviceAdapter);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.play_previous:
                // Skips back three minutes. For example, at position 200000 with max and duration
                // both 88000, seek = 20000 * 88000 / 88000 = 20000; within the first three minutes
                // it goes to 0.
                int seek = 0;
                if (position > 180000) {
                    seek = (int) ((position - 180000) * seekBar.getMax() / mediaDuration);
                }
                seekTo(seek);
                break;
            case R.id.play:
                // Play needs a selected renderer; the toast asks the user to pick a device.
                if (dlnaService == null) {
                    toast("请选择推送设备");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!playing) {
                    playButton.setImageResource(R.drawable.dlna_pause);
                    // After a stop the media is launched again instead of resumed.
                    if (stopped) {
                        startPlayback();
                        break;
                    }
                    // The icon switches at once, but playing becomes true only when the renderer
                    // confirms.
                    dlnaService.play(new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            toast("播放成功！");
                            playing = true;
                        }

                        @Override
                        public void onError(ServiceCommandError error) {
                        }
                    });
                } else {
                    // Pausing clears playing at once, whatever the renderer answers.
                    playButton.setImageResource(R.drawable.dlna_play);
                    playing = false;
                    dlnaService.pause(new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            toast("暂停成功");
                        }

                        @Override
                        public void onError(ServiceCommandError error) {

                        }
                    });
                }
                break;
            case R.id.play_next:
                if (dlnaService == null) {
                    break;
                }
                // With under three minutes left it jumps to the max, which makes the next progress
                // message run the end-of-playback branch; for example, duration 88000 at position
                // 0 gives seek = 88000.
                if (mediaDuration - position < 180000) {
                    seek = seekBar.getMax();
                } else {
                    seek = (int) ((position + 180000) * seekBar.getMax() / mediaDuration);
                }
                seekTo(seek);
                break;
            // The back and close buttons both stop the renderer before finishing; close falls
            // through to the empty default.
            case R.id.back_layout:
                stopPlayback();
                finish();
                break;
            case R.id.dlna_iv_close:
                stopPlayback();
                finish();
            default:
                break;
        }
        // The base class gets every click after the local handling.
        super.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void leftIconAction(View view) {
        // The title-bar left icon behaves like the close button.
        stopPlayback();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // stopped is set directly because stopPlayback changes it only after the renderer
        // confirms; this ends the polling loops at once.
        stopPlayback();
        stopped = true;
        // Frees the player that was used only to read the duration.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void setListener() {
        super.setListener();
        // Playback controls are shown only for non-image files; for images the play button gets no
        // listener.
        if (fileType != (FileCotent.MediaType.image)) {
            controlLayout.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(this);
            titleView.setText(fileName);
        }
        // Registers through a static setter so device updates arrive in onDevicesChanged.
        SearchDLNADeviceService.setListener(this);
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    final View view, final int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Log.e(logTag, "pushUrl:" + mediaUrl);
                // Tapping the current device again either reports that it is playing, relaunches
                // after a stop, or resumes.
                if (selectedIndex == position) {
                    if (playing) {
                        toast("当前正在播放");
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                    if (stopped) {
                        startPlayback();
                        NBSEventTraceEngine.onItemClickExit();
                        return;
                    }
                    dlnaService.play(new ResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            toast("播放成功！");
                            playing = true;
                            playButton.setImageResource(R.drawable.dlna_pause);
                        }

                        @Override
                        public void onError(ServiceCommandError error) {

                        }
                    });
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }

                // Set before the push so a tap on the same device shows that it is playing.
                playing = true;

                // A previous renderer is stopped and dropped before the new one is created.
                if (!stopped && dlnaService != null) {
                    stopPlayback();
                    dlnaService = null;
                }
                selectedIndex = position;

                // Video and music get UPnP class strings and images a MIME pattern; any other type
                // keeps the previous mimeType, which starts out null.
                if (fileType ==(FileCotent.MediaType.video)) {
                    mimeType = "video.object.item.videoItem.movie";
                } else if (fileType ==(FileCotent.MediaType.image)) {
                    mimeType = "image/*";
                } else if (fileType ==(FileCotent.MediaType.music)) {
                    mimeType = "audio.object.item.musicItem.music";
                }
                // Copied into a final local so the worker thread can use it.
                final String type = mimeType;
                selectedDevice = devices.get(position);
                stopped = false;
                // Sequential mode starts from the first URL on a newly created service.
                if (mediaUrls.size() != 0) {
                    mediaIndex = 0;
                    dlnaService = new DLNAService(selectedDevice.getServiceDescription(), new ServiceConfig(selectedDevice.getServiceDescription()));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Ends once every URL has been pushed, checking twice a second.
                            while (mediaIndex < mediaUrls.size()) {
                                // Each pass sends one URL; the launch callbacks advance
                                // mediaIndex, and message 16 reopens the gate after five seconds.
                                // If no callback has advanced mediaIndex by then, the same URL is
                                // sent again.
                                while (mediaIndex < mediaUrls.size() && readyToPush) {
                                    readyToPush = false;
                                    dlnaService.displayMedia(mediaUrls.get(mediaIndex), type, fileName, "", "", new com.connectsdk.service.capability.MediaPlayer.LaunchListener() {
                                        @Override
                                        public void onSuccess(com.connectsdk.service.capability.MediaPlayer.MediaLaunchObject mediaLanchObject) {
                                            handleLaunch(mediaLanchObject);
                                        }

                                        @Override
                                        public void onError(ServiceCommandError error) {
                                            toast("播放失败！" + error.getMessage());
                                            mediaIndex++;
                                        }

                                        public void handleLaunch(com.connectsdk.service.capability.MediaPlayer.MediaLaunchObject mediaLanchObject) {
                                            mediaIndex++;
                                            toast("播放成功！");
                                        }
                                    });
                                    handler.sendEmptyMessageDelayed(16, 5000);
                                }
                                SystemClock.sleep(500);
                            }

                        }
                    }).start();
                } else {
                    // A single URL goes through startPlayback, which also sets up position
                    // tracking.
                    startPlayback();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb; the progress is in milliseconds.
                seekTo(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
    }

    @Override
    public void onDevicesChanged(List<ConnectableDevice> newDevice) {
        Log.e("Connect_SDK", "updateDeviceList");
        // A null list is ignored; otherwise the adapter gets the new list and redraws.
        if (newDevice != null) {
            devices = newDevice;
            deviceAdapter.updateDeviceList(devices);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates a fresh DLNAService for selectedDevice and launches mediaUrl with an empty title;
     * selectedDevice must already be set.
     */
    private void startPlayback() {
        playButton.setImageResource(R.drawable.dlna_pause);
        final String type = mimeType;
        dlnaService = new DLNAService(selectedDevice.getServiceDescription(), new ServiceConfig(selectedDevice.getServiceDescription()));
        dlnaService.displayMedia(mediaUrl, type, "", "", "", new com.connectsdk.service.capability.MediaPlayer.LaunchListener() {
            @Override
            public void onSuccess(com.connectsdk.service.capability.MediaPlayer.MediaLaunchObject mediaLanchObject) {
                handleLaunch(mediaLanchObject);
            }

            @Override
            public void onError(ServiceCommandError error) {
                toast("播放失败！" + error.getMessage());
            }

            public void handleLaunch(com.connectsdk.service.capability.MediaPlayer.MediaLaunchObject mediaLanchObject) {
                // Only a confirmed launch marks the session as playing and not stopped.
                playing = true;
                stopped = false;
                toast("播放成功！");
            }
        });
        // Images need no duration or position tracking.
        if (fileType ==(FileCotent.MediaType.image)) {
            return;
        }
        // Once a second until stopped, it asks for the duration while fewer than ten position
        // readings have arrived. A reply is used only if it is nonzero and at least one reading
        // has come in; for example, 120000 gives a max of 118000 and a label built from 120000.
        playbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopped) {
                    if (mediaIndex < 10) {
                        dlnaService.getDuration(new MediaControl.DurationListener() {
                            @Override
                            public void onSuccess(Long response) {
                                handleDuration(response);
                            }

                            public void handleDuration(Long response) {
                                Log.e("Connect_SDK", "getDuration:" + response);
                                if ((response == 0) || (mediaIndex < 1)) {
                                } else {
                                    mediaDuration = response - 2000;
                                    durTimeText.setText(Lunar.getTime(response));
                                    seekBar.setMax((int) mediaDuration);
                                }
                            }

                            @Override
                            public void onError(ServiceCommandError error) {

                            }
                        });
                    }
                    SystemClock.sleep(1000);
                }
            }
        });
        // The polling thread runs only when local preparation failed; otherwise case 772 has
        // already set the duration.
        if (!prepareOk) {
            playbackThread.start();
        }
        // Positions then arrive in onSuccess and go to updatePosition.
        dlnaService.regestPositionListener(this);
    }

    /**
     * Any exception in case 772 sets this to false, and nothing sets it back to true.
     */
    private boolean prepareOk = true;

    private void stopPlayback() {
        // Unregistering first stops position readings from moving the bar while the asynchronous
        // stop is pending.
        playButton.setImageResource(R.drawable.dlna_play);
        if (dlnaService != null) {
            // Captured so the callback can tell whether dlnaService was replaced, for example by
            // selecting another device, after the stop was sent.
            final DLNAService service = dlnaService;
            dlnaService.unRegestPositionListener();
            dlnaService.stop(new ResponseListener<Object>() {

                @Override
                public void onSuccess(Object response) {
                    // The flags change only when the renderer confirms the stop of the current
                    // service. After a failure they keep their old values.
                    if (dlnaService == service) {
                        stopped = true;
                        playing = false;
                    }
                    toast("停止成功！");
                }

                @Override
                public void onError(ServiceCommandError error) {
                    toast("停止失败！");
                }
            });
        }
    }

    /**
     * The bar, label and position are updated before the renderer answers; seeking stays true
     * until message 18, which is sent one second after either reply.
     */
    private void seekTo(int progress) {
        if (dlnaService != null) {
            seeking = true;
            dlnaService.seek(progress, new ResponseListener<Object>() {
                @Override
                public void onSuccess(Object response) {
                    Log.e(logTag, response.toString());
                    handler.sendEmptyMessageDelayed(18, 1000);
                }

                @Override
                public void onError(ServiceCommandError error) {
                    handler.sendEmptyMessageDelayed(18, 1000);
                }
            });
            seekBar.setProgress(progress);
            curTimeText.setText(Lunar.getTime(progress));
            position = (long) progress;
        } else {
            // Without a renderer nothing is sent and the user is asked to choose a device.
            toast("请选择推送设备");
        }
    }

    /**
     * Position readings from the registered listener arrive here.
     */
    @Override
    public void onSuccess(Long response) {
        updatePosition(response);

    }

    public void updatePosition(Long positionInMillis) {

        Log.e(logTag, "getPosition:" + positionInMillis);
        // Each reading of at least 1 ms counts into mediaIndex, which enables duration acceptance
        // in startPlayback.
        if (positionInMillis >= 1) {
            mediaIndex++;
        }
        // With sizes 0, 1 and 2 the reading is stored; the fourth reading clears the buffer and is
        // the only one applied.
        if (positionSamples.size() < 3) {
            positionSamples.add(positionInMillis);
        } else {
            positionSamples.clear();

            // Without a known duration, or while stopped, paused or seeking, the reading is
            // dropped.
            if (mediaDuration == 0 || stopped || !playing || seeking) {
                return;
            }
            position = positionInMillis;
            // Because the bar max equals mediaDuration, this works out to positionInMillis itself;
            // for example, 45000 gives progress 45000.
            int progress = (int) (mediaDuration * positionInMillis / mediaDuration);
            Message msg = Message.obtain();
            msg.what = 773;
            msg.obj = progress;
            // Sent through the handler so that the views change on the main thread.
            handler.sendMessage(msg);
        }

    }

    /**
     * Errors from position reads are ignored.
     */
    @Override
    public void onError(ServiceCommandError error) {

    }
}
