/*
 * Shows a floating playback control panel in a system alert window and drives remote playback of
 * files from the current cloud list through ThrowScreenPlayUtil and ThrowScreenPlayManager. Each
 * start command builds either a media panel, with play/pause, previous/next, progress and title,
 * or an image panel with a gallery, and replaces any panel already shown. For media, a
 * PlayInfoHander polls the transport state and position every 500 ms in an AsyncTask and updates
 * the views and the shared playState, which decides what the buttons do. The panel is dragged or
 * toggled between expanded and collapsed by changing the window's y offset. It is closed by its
 * close button, by a broadcast or when a track nears its end, and closing also resets the list
 * adapter's remote-play marks.
 */
package com.zalvafen.smart.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.zalvafen.mihuatv.ThrowScreenPlayManager;
import com.zalvafen.mihuatv.ThrowScreenPlayUtil;
import com.zalvafen.smart.activitys.CloudContentActivity;
import com.zalvafen.smart.adapter.CloudContentAdapter;
import com.zalvafen.smart.bean.HandleInfo;
import com.zalvafen.smart.bean.PlayPositionInfo;
import com.zalvafen.smart.constant.Constant;
import com.zalvafen.smart.gallery.GalleryFlow;
import com.zalvafen.smart.gallery.ImageAdapter;
import com.zalvafen.smart.manager.AdapterManager;
import com.zalvafen.smart.utils.MyLogUtil;
import com.zalvafen.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放控制面板服务
 */
@SuppressLint("HandlerLeak")
public class PlayControlService extends Service {
    /**
     * Non-null only while a panel is attached; the broadcast receiver and the panel-replacement
     * code test it to know whether a panel is on screen.
     */
    private WindowManager mWindowManager;
    /**
     * Shared by every listener of the current panel; y is 0 when expanded and -mHeight +
     * mFloatHeight when collapsed, for example -240 for a 300 px panel with a 60 px strip.
     */
    private WindowManager.LayoutParams wmParams;
    private LinearLayout mFloatLayout; //控制面板

    private RelativeLayout mFloatView;  //最底下显示的区域
    /**
     * Both heights are set by calculateSize from the measured layout and bound the drag range and
     * the collapsed offset.
     */
    private int mHeight;  //高度
    private int mFloatHeight;  //收起时能看到的高度

    private ControlBroadcastReceiver receiver;
    private Context context;
    /**
     * Id from the latest start command; the play button restarts this id after a stop, while
     * previous/next and gallery selections play their own item ids.
     */
    private long fileID;

    /**
     * Read from each start command and passed by every startPlay call, so previous/next and
     * gallery selections reuse the type of the last command.
     */
    private int mediaType;  //媒体类型

    private PlayState playState;   //播放状态
    /**
     * Poll handler of the current media panel; it is replaced whenever polling restarts, and an
     * old one is stopped through its isStoped flag so that a task still in flight ignores its
     * result.
     */
    private PlayInfoHander handler;

    /**
     * startPlay follows each play request until a poll reports a nonzero position, playing and
     * pause come from polling, pausing follows a pause toggle until the next poll, and stoped
     * follows the end of a track.
     */
    enum PlayState {
        startPlay, playing, stoped, pause, pausing
    }
    //视频或音频网络地址缓存
    private static Map<Long,String> cacheUrl = new HashMap<Long,String>();

    /**
     * Set only by the image panel.
     */
    private GalleryFlow galleryFlow;
    @Override
    public void onCreate() {
        MyLogUtil.e("PlayControlService-----onCreate");
        context = getApplicationContext();
        // Registered once per service instance and unregistered in CloseControl.
        register();
    }

    private void register() {
        MyLogUtil.i("register ControlBroadcastReceiver()");
        receiver = new ControlBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Only this action reaches the receiver; its "play_control" extra selects close or
        // collapse.
        filter.addAction("manager_control_play");
        context.registerReceiver(receiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it is driven only by start intents
        // and broadcasts.
        return null;
    }

    /**
     * 激活入口
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogUtil.e("PlayControlService-----onStartCommand");
        // A null intent leaves the current panel and all fields unchanged.
        if (intent != null) {
            String fileName = intent.getStringExtra("filename");
            // Missing extras default to 0, so an intent without "fileID" requests id 0.
            fileID = intent.getLongExtra("fileID", 0);
            mediaType = intent.getIntExtra("mediaType", 0);
            int playType = intent.getIntExtra("playType", 0);
            // playType 1 shows the image gallery panel starting at the given index; any other
            // value, including a missing one, shows the media control panel.
            switch (playType) {
                case 1: //图片播放
                    int index = intent.getIntExtra("index",0);
                    showImagePlaySurface(fileName,index);
                    break;
                default:
                    showPlaySurface(fileName);
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * 直接播放
     * @param fileName  当前播放的文件名称
     */
    private void showPlaySurface(String fileName) {
        try {
            // The play request runs on its own thread before the panel is built, and startPlay
            // state makes previous/next ignore taps until the first poll reports a position.
            startPlay(fileID);
            playState = PlayState.startPlay;
            // A panel from an earlier command is removed first, so at most one panel is attached
            // at a time; its poll handler keeps running until stopHandler further down.
            if (mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager = null;
            }
            wmParams = new WindowManager.LayoutParams();
            // 获取的是WindowManagerImpl.CompatModeWrapper
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // 设置window type
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // 设置图片格式
            wmParams.format = PixelFormat.RGB_565;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作），且不受屏幕边界限制
            wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 调整悬浮窗显示的停靠位置为底部
            wmParams.gravity = Gravity.BOTTOM;
            // 设置x、y初始值，相对于gravity
            wmParams.x = 0;
            wmParams.y = 0;

            // 设置悬浮窗口长宽数据
            wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
            // The panel spans the screen width and takes its layout's own height.
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            LayoutInflater inflater = LayoutInflater.from(context);
            mFloatLayout = (LinearLayout) inflater.inflate(R.layout.tianyi_play_controll_surface, null);
            TextView playTitle = (TextView) mFloatLayout.findViewById(R.id.play_surface_title);
            playTitle.setText(fileName);
            playTitle = (TextView) mFloatLayout.findViewById(R.id.play_surface_title);
            playTitle.setText(fileName);
            // 添加mFloatLayout
            mWindowManager.addView(mFloatLayout, wmParams);
            mFloatView = (RelativeLayout) mFloatLayout.findViewById(R.id.showPopSurface);
            // Unspecified specs give the natural heights that calculateSize reads; without this
            // call both heights would be 0 and the collapsed offset would also be 0.
            mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

            calculateSize();
            // Dragging the strip moves the whole window vertically between expanded and collapsed,
            // and on release it snaps to the nearer resting position.
            mFloatView.setOnTouchListener(new View.OnTouchListener() {
                private int x;
                private int y;
                private int xOffset;
                private int yOffset;
                private int offDis;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("TestLog", "onTouch-----");
                    switch (event.getAction()) {
                        // Remembers where the finger and the window started, so each move is
                        // applied relative to the same start.
                        case MotionEvent.ACTION_DOWN:
                            xOffset = (int) event.getRawX();
                            yOffset = (int) event.getRawY();
                            x = wmParams.x;
                            y = wmParams.y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Example: down at rawY 1000 with y 0, then a move to rawY 1100 gives
                            // offDis = 0 - 100 = -100, so the panel slides 100 px down toward the
                            // bottom edge.
                            offDis = y - ((int) event.getRawY() - yOffset);
                            // Moves beyond the range are dropped, which keeps y between -mHeight +
                            // mFloatHeight and 0; with 300 and 60, offDis -250 is ignored.
                            if (offDis < -mHeight + mFloatHeight || offDis > 0) {
                                return false;
                            }
                            wmParams.y = offDis;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            break;
                        case MotionEvent.ACTION_UP:
                            // Snaps to whichever end is nearer by half the panel height: with
                            // mHeight 300, y -100 is above -150 and expands, while y -200
                            // collapses to -240.
                            if (wmParams.y > -mHeight / 2) {
                                wmParams.y = 0;
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                setPullDownButtonDirction(0);
                            } else {
                                wmParams.y = -mHeight + mFloatHeight;
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                                setPullDownButtonDirction(1);
                            }
                            break;
                    }
                    return false;
                }
            });
            // What the play button does depends on the last polled state; in startPlay and pausing
            // states a tap does nothing.
            mFloatLayout.findViewById(R.id.play_scroll_play).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a stop the stopped handler no longer reschedules, so a new handler is
                    // created to resume polling for the replayed file.
                    if (playState == PlayState.stoped) {
                        startPlay(fileID);
                        playState = PlayState.startPlay;
                        handler = new PlayInfoHander(mFloatLayout);
                        handler.sendEmptyMessage(PlayInfoHander.START_GET_PLAY_INFO);
                    } else if (playState == PlayState.playing) {
                        // Sends pause(1) while playing and pause(0) while paused, off the main
                        // thread; pausing then blocks further toggles until the next poll sets
                        // playing or pause.
                        new Thread() {
                            public void run() {
                                ThrowScreenPlayManager.getInstance().pause(1);
                            }
                        }.start();
                        playState = PlayState.pausing;
                    } else if (playState == PlayState.pause) {
                        new Thread() {
                            public void run() {
                                ThrowScreenPlayManager.getInstance().pause(0);
                            }
                        }.start();
                        playState = PlayState.pausing;
                    }
                }
            });
            // Previous and next step through the list adapter by -1 and +1.
            mFloatLayout.findViewById(R.id.play_scroll_pre).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPreOrNext(-1);
                }
            });
            mFloatLayout.findViewById(R.id.play_scroll_next).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playPreOrNext(1);
                }
            });
            mFloatLayout.findViewById(R.id.close_play_surface).setOnClickListener( new View.OnClickListener() {
                public void onClick(View v) {
                    CloseControl();
                }
            });
            mFloatLayout.findViewById(R.id.pulldown_play_surface).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between the two resting offsets and sets the icon to match; any
                    // other y is reapplied unchanged.
                    if (wmParams.y == 0) {
                        wmParams.y = -mHeight + mFloatHeight;
                        setPullDownButtonDirction(1);
                    } else if (wmParams.y == -mHeight + mFloatHeight) {
                        wmParams.y = 0;
                        setPullDownButtonDirction(0);
                    }
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                }

            });
            // Setting a listener, even null, marks the strip clickable, so its own touch handling
            // consumes the down event and the move and up events still reach the touch listener,
            // which always returns false.
            mFloatView.setOnClickListener( null);
            // 启动mFloatLayout时，就可以停止等待销毁的mFloatLayout了
            stopHandler();
            // The new handler is bound to this panel's views, its constructor marks the list as
            // remotely playing, and startGetPlayInfo queues the first poll at once.
            handler = new PlayInfoHander(mFloatLayout);
            handler.startGetPlayInfo();
        } catch (Exception e) {
            // A failure is only printed; steps already done stay in effect, so playback may have
            // been requested without a panel on screen.
            e.printStackTrace();
        }
    }

    //设置 上下移动按钮的  显示  图标（1：已收起，其它：已展开）
    private void setPullDownButtonDirction(int dirction) {
        // 1 means collapsed and shows the unfold icon; any other value shows the fold icon.
        if (dirction == 1) {
            ImageView pullButton = (ImageView) mFloatLayout.findViewById(R.id.pulldown_play_surface);
            pullButton.setImageResource(R.drawable.tianyi_player_btn_unfold);
        } else {
            ImageView pullButton = (ImageView) mFloatLayout.findViewById(R.id.pulldown_play_surface);
            pullButton.setImageResource(R.drawable.tianyi_player_btn_fold);
        }
    }
    //上一个 下一个播放
    private void playPreOrNext(int add) {
        // Ignored until a poll confirms the previous request, so quick taps cannot queue several
        // play requests.
        if(playState == PlayState.startPlay){
            return;
        }
        // Acts only when the adapter registered with AdapterManager is a CloudContentAdapter;
        // otherwise the tap does nothing.
        Adapter adapter = AdapterManager.getInstance().getCurrentAdapter();
        if(adapter != null && adapter instanceof CloudContentAdapter){
            CloudContentAdapter cloudAdapter = (CloudContentAdapter) adapter;
            int index = cloudAdapter.getRemotePlayIndex() + add;
            int count = cloudAdapter.getDataCount();
            // Out-of-range steps are ignored: index 0 with -1 gives -1, and with 5 items index 4
            // with +1 gives 5, which is above 4.
            if(index < 0 || index > count -1){
                return ;
            }
            playPreOrNext(cloudAdapter,index);
        }
    }
    /**
     * Plays the item at index: sets the title, requests playback, moves the adapter's remote-play
     * index to it and refreshes the list.
     */
    private void playPreOrNext(CloudContentAdapter cloudAdapter,int index) {
        long id = cloudAdapter.getItem(index).id;
        String name = cloudAdapter.getItem(index).name;
        handler.setPlayTitle(name);
        startPlay(id);
        playState = PlayState.startPlay;
        cloudAdapter.setRemotePlayIndex(index);
        cloudAdapter.notifyDataSetChanged();
        // A handler stopped at the end of a track no longer polls, so a new one is started;
        // otherwise the running poll continues.
        if(handler.isStoped()){
            handler = new PlayInfoHander(mFloatLayout);
            handler.sendEmptyMessage(PlayInfoHander.START_GET_PLAY_INFO);
        }else{
            // Clears the bar and times to their defaults until the new item reports a position.
            handler.cleanInfoToDefault();
        }
    }


    /****************************************************************/
    /**
     * 图片播放
     * @param fileName 当前播放的文件名称
     * @param index 当前播放的下标位置
     */
    private void showImagePlaySurface(String fileName,int index) {
        try {
            // The image is requested before any earlier panel is replaced.
            startPlay(fileID);
            // Ends the poll of a media panel shown before, without marking the list as not playing.
            if (handler != null) {
                handler.isStoped = true;
                handler.removeMessages(PlayInfoHander.START_GET_PLAY_INFO);
            }
            // Same replacement as for the media panel, keeping at most one attached panel.
            if (mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager = null;
            }
            wmParams = new WindowManager.LayoutParams();
            // 获取的是WindowManagerImpl.CompatModeWrapper
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // 设置window type
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            // 设置图片格式
            wmParams.format = PixelFormat.RGB_565;
            // 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作），且不受屏幕边界限制
            wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // 调整悬浮窗显示的停靠位置为底部
            wmParams.gravity = Gravity.BOTTOM;
            // 设置x、y初始值，相对于gravity
            wmParams.x = 0;
            wmParams.y = 0;

            // 设置悬浮窗口长宽数据
            wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
            wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            LayoutInflater inflater = LayoutInflater.from(context);
            // The image layout has no progress views and no poll handler is started, so playState
            // and progress stay as they were.
            mFloatLayout = (LinearLayout) inflater.inflate(R.layout.tianyi_surface_gallery, null);

            mWindowManager.addView(mFloatLayout, wmParams);
            mFloatView = (RelativeLayout) mFloatLayout.findViewById(R.id.showPopSurface);
            mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));

            calculateSize();

            // Same drag-and-snap behaviour as the media panel, bounded by this layout's measured
            // heights.
            mFloatView.setOnTouchListener(new View.OnTouchListener() {
                private int x;
                private int y;
                private int xOffset;
                private int yOffset;
                private int offDis;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("TestLog", "onTouch-----");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            xOffset = (int) event.getRawX();
                            yOffset = (int) event.getRawY();
                            x = wmParams.x;
                            y = wmParams.y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            offDis = y - ((int) event.getRawY() - yOffset);
                            if (offDis < -mHeight + mFloatHeight || offDis > 0) {
                                return false;
                            }
                            wmParams.y = offDis;

                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (wmParams.y > -mHeight / 2) {
                                setPullDownButtonDirction(0);
                                wmParams.y = 0;
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            } else {
                                setPullDownButtonDirction(1);
                                wmParams.y = -mHeight + mFloatHeight;
                                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            }
                            break;
                    }
                    return false;
                }
            });
             // The image panel has only the close and pull buttons; images are changed by the
             // gallery.
             mFloatLayout.findViewById(R.id.close_play_surface).setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CloseControl();
                }
            });
            mFloatLayout.findViewById(R.id.pulldown_play_surface).setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (wmParams.y == 0) {
                        wmParams.y = -mHeight + mFloatHeight;
                        setPullDownButtonDirction(1);
                    } else if (wmParams.y == -mHeight + mFloatHeight) {
                        wmParams.y = 0;
                        setPullDownButtonDirction(0);
                    }
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                }

            });
            //相册设置
            galleryFlow = (GalleryFlow) mFloatLayout.findViewById(R.id.surface_gallery);
            // The gallery shows CloudContentActivity's current file list and opens at the index
            // from the start command.
            ImageAdapter imageAdapter = new ImageAdapter(context,CloudContentActivity.getCurrentFileList());
            galleryFlow.setAdapter(imageAdapter);
            galleryFlow.setSelection(index);
            galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                // Id of the latest selection, compared by the delayed message so that only a
                // selection that stays put is played.
                private long id;

                // 延迟后仍停留在同一项时才播放
                private Handler handler = new Handler(){
                    // Runs 500 ms after a selection and plays only if nothing else was selected
                    // meanwhile; flinging past items 5 and 6 to 7 plays only 7, because the
                    // messages carrying 5 and 6 no longer match id.
                    public void handleMessage(android.os.Message msg) {
                        switch (msg.what) {
                            case WHAT_HANDLE_SELECTED:
                                long itemId = (Long) msg.obj;
                                if(id == itemId){
                                    startPlay(id);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Inside this listener, handler means the listener's own Handler field, not the
                // service's poll handler.
                @Override
                public void onItemSelected(AdapterView<?> adapter, View view,
                                           int position, long id) {
                    // The id is stored before the message is posted, which is what handleMessage
                    // compares against.
                    this.id = id;
                    Message msg = Message.obtain();
                    msg.what = WHAT_HANDLE_SELECTED;
                    msg.obj = id;
                    handler.sendMessageDelayed(msg, SEND_DELAY_TIME);
                    // The list's remote-play mark moves at once, without waiting for the delay.
                    Adapter contentAdapter = AdapterManager.getInstance().getCurrentAdapter();
                    if(contentAdapter != null && contentAdapter instanceof CloudContentAdapter){
                        ((CloudContentAdapter) contentAdapter).setRemotePlayIndex(position);
                        ((CloudContentAdapter) contentAdapter).notifyDataSetChanged();
                    }
                }

                private static final int WHAT_HANDLE_SELECTED = 0;
                // Delay in milliseconds that a selection must stay unchanged before it is played.
                private static final int SEND_DELAY_TIME =  500;
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            // Makes the strip clickable so that drag events keep reaching the touch listener.
            mFloatView.setOnClickListener( null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /****************************************************************/
    /**
     *  在子线程中投屏播放指定id的文件
     * @param id 当前播放的id
     */
    private void startPlay(final long id) {
        // Each call starts a new thread, so several requests may run at once, and mediaType is
        // read when the thread runs, not when startPlay is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cacheUrl is static, so it is shared by every call and every instance of this
                // service.
                ThrowScreenPlayUtil.playThrowScreen(context,id,mediaType,cacheUrl);
            }
        }).start();
    }


    /**
     * Must run after measure on the current panel; before that both measured heights are 0.
     */
    private void calculateSize() {
        mHeight = mFloatLayout.getMeasuredHeight();
        mFloatHeight = mFloatView.getMeasuredHeight();
    }

    /**
     * 移除服务和解绑广播接收器
     */
    public void CloseControl() {
        // Stops remote playback off the main thread, then removes the panel, stops the service and
        // resets the list and the poll.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ThrowScreenPlayManager.getInstance().finish();
                }
            }).start();
            MyLogUtil.e("关闭控制面板--------close_play_surface----------");
            // Pairs with register in onCreate, so the service keeps no receiver after closing.
            context.unregisterReceiver(receiver);
            mWindowManager.removeView(mFloatLayout);
            mWindowManager = null;
            // onDestroy only logs, so this method does all the cleanup.
            Intent intent = new Intent(context, PlayControlService.class);
            context.stopService(intent);
            // The adapter reset is posted to handlerUI and runs on the main thread after the
            // current callback returns.
            Message message = Message.obtain();
            message.what = 100;
            handlerUI.sendMessage(message);
            // Stopping the handler also clears the adapter's playing flag and drops any queued
            // poll.
            stopHandler();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the service instance on the main thread, so its messages are handled there.
     */
    Handler handlerUI = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    AdapterManager am = AdapterManager.getInstance();
                    CloudContentAdapter contentAdapter = am.getCurrentAdapter();
                    // Without a current adapter there is nothing to reset.
                    if (contentAdapter == null) {
                        break;
                    }
                    // With the playing flag cleared and index -1, the list marks no item as
                    // remotely playing.
                    contentAdapter.setRemotePlaying(false);
                    contentAdapter.setRemotePlayIndex(-1);
                    contentAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sets the handler's stop flag, which also clears the list's playing flag, and removes any
     * poll still queued.
     */
    private void stopHandler() {
        if (handler != null) {
            handler.setStoped(true);
            handler.removeMessages(PlayInfoHander.START_GET_PLAY_INFO);
        }
    }
    /**
     * Releases nothing itself; the receiver, window and poll are released in CloseControl.
     */
    @Override
    public void onDestroy() {
        MyLogUtil.e("onDestroy----------");
        super.onDestroy();
    }
    /**
     * 播放控制广播接收器
     *
     */
    private class ControlBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLogUtil.e("----------ControlBroadcastReceiver");
            // Broadcasts are ignored while no panel is attached.
            if(intent != null && mWindowManager != null){
                // Codes other than close and hide are ignored.
                int controlCode = intent.getIntExtra("play_control", 0);
                switch (controlCode) {
                    case Constant.PLAY_CONTROL_CLOSE:
                        MyLogUtil.e("----------关闭播放控制面板");
                        CloseControl();
                        break;
                    case Constant.PLAY_CONTROL_HIDE:
                        MyLogUtil.e("----------下缩播放控制面板");
                        // Collapses to the resting offset used by the pull button and the drag
                        // snap.
                        wmParams.y = -mHeight + mFloatHeight;
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                }
            }
        }
    }
    /**
     * True marks the list as not remotely playing and false as playing.
     */
    public void setAdapterPlayStateStoped(boolean isStoped){
        AdapterManager am = AdapterManager.getInstance();
        CloudContentAdapter contentAdapter = am.getCurrentAdapter();
        if(contentAdapter != null)
            contentAdapter.setRemotePlaying(!isStoped);
    }

    /**
     * 视频播放信息Android Handler子类
     *
     */
    class PlayInfoHander extends Handler {
        /**
         * Only message code; each one starts a single GetInfoTask, which then queues the next.
         */
        public static final int START_GET_PLAY_INFO = 0;
        /**
         * Milliseconds between the end of one poll and the start of the next.
         */
        private static final int GET_PLAY_INFO_INTERVAL_TIME = 500;
        /**
         * Once true, polling ends: onPostExecute ignores the result and queues nothing.
         */
        private boolean isStoped;
        private View rootView;
        private ProgressBar bar;
        private ImageView play;
        private TextView startTime;
        private TextView endTime;
        private TextView playTitle;
        private ThrowScreenPlayManager manager;

        public void setPlayTitle(String title){
            playTitle.setText(title);
        }
        public boolean isStoped() {
            return isStoped;
        }

        /**
         * Keeps the list's playing flag in line with this handler.
         */
        public void setStoped(boolean isStoped) {
            this.isStoped = isStoped;
            setAdapterPlayStateStoped(isStoped);
        }

        /**
         * Resets the bar and both time labels to the layout's default strings.
         */
        public void cleanInfoToDefault(){
            bar.setProgress(0);
            startTime.setText(R.string.play_surface_starttime);
            endTime.setText(R.string.play_surface_endtime);
        }

        /**
         * Expects the media panel's view ids under rootView; the handler only reads views inside
         * this root.
         */
        public PlayInfoHander(View rootView){
            this.rootView = rootView;
            bar = (ProgressBar) rootView.findViewById(R.id.main_progress);
            play = (ImageView) rootView.findViewById(R.id.play_scroll_play);
            startTime = (TextView) rootView.findViewById(R.id.play_surface_starttime);
            endTime = (TextView) rootView.findViewById(R.id.play_surface_endtime);
            playTitle = (TextView) rootView.findViewById(R.id.play_surface_title);
            manager = ThrowScreenPlayManager.getInstance();
            // Creating a handler marks the list as remotely playing.
            setAdapterPlayStateStoped(false);
        }

        /**
         * Queues the first poll without delay.
         */
        public void startGetPlayInfo() {
            this.sendEmptyMessage(PlayInfoHander.START_GET_PLAY_INFO);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_GET_PLAY_INFO:
                    new GetInfoTask().execute();
                    break;
            }
        }

        /**
         * Splits the position string on "&" and reads the part after "=" of each segment in order:
         * the first becomes the track duration, the second the relative time and the third the
         * absolute time.
         */
        private PlayPositionInfo getPosition(String positionInfo) {
            PlayPositionInfo info = new PlayPositionInfo();
            // A null string yields a PlayPositionInfo with only its default values.
            if (positionInfo != null) {
                String[] times = positionInfo.split("&");
                for (int i = 0; i < times.length; i++) {
                    // A segment without "=" followed by an H:M:S value is skipped and leaves its
                    // field at the default.
                    try {
                        // Example: "a=00:02:00&b=00:00:30" gives a duration of 120000 ms and a
                        // relative time of 30000 ms.
                        String value = times[i].split("=")[1];
                        formatTimeToLong(info, value, i);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
                return info;
            }
            return info;
        }

        /**
         * 将 时:分:秒 格式的时间转为毫秒，并按下标存入info
         *
         * @param info
         * @param value
         * @param i
         */
        private void formatTimeToLong(PlayPositionInfo info, String value, int i) {
            // Expects exactly H:M:S; "01:02:03" gives 3600000 + 120000 + 3000 = 3723000 ms, and a
            // malformed value throws to the catch in getPosition.
            String[] time = value.split(":");
            int hour = Integer.parseInt(time[0]);
            int min = Integer.parseInt(time[1]);
            int sec = Integer.parseInt(time[2]);
            long result = hour * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000;
            // The segment index picks the field, and segments from index 3 on are parsed but not
            // stored.
            switch (i) {
                case 0:
                    info.setTrackDuration(result);
                    info.setS_trackDuration(value);
                    break;
                case 1:
                    info.setRelTime(result);
                    info.setS_relTime(value);
                    break;
                case 2:
                    info.setAbsTime(result);
                    info.setS_absTime(value);
                    break;
            }

        }

        /**
         * Queries the remote player off the main thread and applies the result on the main thread.
         */
        class GetInfoTask extends AsyncTask<Void, Void, HandleInfo> {
            @Override
            protected HandleInfo doInBackground(Void... params) {
                HandleInfo info = new HandleInfo();
                // Locks the handler, so queries from tasks of the same handler do not overlap.
                synchronized (PlayInfoHander.this) {
                    int transportState = manager.CtrlPointGetTransportState();
                    String positionInfo = manager.CtrlPointGetPositionInfo();
                    info.setPositionInfo(positionInfo);
                    info.setTransportState(transportState);

                    return info;
                }
            }
            @Override
            protected void onPostExecute(HandleInfo result) {
                super.onPostExecute(result);
                // A handler stopped while the query ran discards the result, so an old panel's
                // task cannot change state or views.
                if(isStoped){
                    return ;
                }
                String positionInfo = result.getPositionInfo();
                int transportState = result.getTransportState();

                PlayPositionInfo info = getPosition(positionInfo);

                // The bar works in percent.
                bar.setMax(100);
                if (info.getTrackDuration() != 0) {
                    // Example: relTime 30000 and duration 120000 give (30000 / 120000) * 100 = 25.
                    int progress = (int)((1.0f * info.getRelTime() / info.getTrackDuration())*100);
                    startTime.setText(info.getS_relTime());
                    endTime.setText(info.getS_trackDuration());
                    bar.setProgress(progress);
                    MyLogUtil.i("progress----------" + progress);
                }
                // A nonzero position counts as playing, which also unblocks previous/next.
                if (info.getRelTime() != 0) {
                    playState = PlayState.playing;
                    play.setImageResource(R.drawable.tianyi_pause_button);
                    //当剩余播放时间 小于 3000的时候  将时间清零 并且 不再启动handler
                    if(info.getTrackDuration() != 0 && info.getTrackDuration()-info.getRelTime()< 3000){
                        // Example: duration 120000 and relTime 118500 leave 1500 ms, below 3000,
                        // so polling stops and the panel closes.
                        ToastUtil.show(context, "播放结束");
                        MyLogUtil.i("播放结束----------");
                        playState = PlayState.stoped;
                        setStoped(true);
                        play.setImageResource(R.drawable.tianyi_play_button);
                        cleanInfoToDefault();
                        //播放结束应该 完全关闭播放控制面板
                        CloseControl();
                    }
                }
                // State 1 is treated as paused, which overrides the playing state set above in the
                // same poll.
                if (transportState == 1) { //暂停状态
                    playState = PlayState.pause;
                    play.setImageResource(R.drawable.tianyi_play_button);
                }
                rootView.invalidate();
                // Re-arms the poll only while not stopped, so a finished track or a closed panel
                // ends the loop.
                if(!isStoped){
                    PlayInfoHander.this.sendEmptyMessageDelayed(START_GET_PLAY_INFO, GET_PLAY_INFO_INTERVAL_TIME);
                }
            }
        }
    }

}
