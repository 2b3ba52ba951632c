/*
 * Shows a bottom overlay window that controls a song pushed to a remote player through the native
 * Ctrlptjni calls, and tracks its progress. onStartCommand builds a push command from the intent.
 * showPushLayoutInWindow then inflates and adds the overlay, and shuaiKalaokSong runs the blocking
 * play call off the main thread and picks the UI state from its result code. On success startPlay
 * schedules RefreshSbCommand once a second on a worker thread; it writes the shared fields max and
 * currentPb and hands display updates to kalaokHandler on the main thread. playDone is the
 * teardown used on close, at song end, before a new push and in onDestroy: it stops polling,
 * removes the overlay and sends a stop.
 */
package com.torsazo.itv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.widget.Lunar;
import com.torsazo.itv.widget.MySlidingDrawer;
import com.ctc.melvetra.itv.widget.SwitchToggle;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class KaLaOkConsoleService extends Service implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	private ImageView iv_kalaok_closeshuai;
	private ImageView iv_kalaok_playsong;
	private ImageView iv_kalaok_presong;
	private ImageView iv_kalaok_nextsong;
	private ImageView iv_kalaok_toggle;
	private ImageView iv_pushlayout_moremenu;
	private TextView tv_pushlayout_songtitle;
	private TextView tv_pushlayout_retry;
	private LinearLayout ll_pushlayout_tiplayout;
	private LinearLayout ll_pushlayout_control;
	private LinearLayout ll_pushlayout_loading;
	private TextView tv_pushlayout_starttime;
	private TextView tv_pushlayout_endtime;
	private SeekBar sb_pushlayout_seek;
	
	private RelativeLayout rl_kalaok_voice_layout;
	private SeekBar sb_kalaok_voice_control;
	private SwitchToggle st_kalaok_voice_toggle;
	
	private WindowManager wm;
	private View view;
	private WindowManager.LayoutParams params;
	
	private MySlidingDrawer kalaok_msd;
	
	/**
	 * Set from the intent on each start: 1 pushes one program and disables previous/next, 2 pushes
	 * a playlist, and any other value shows nothing. It must be set before initViews, because
	 * setListener reads it.
	 */
	private int cmdtype;
	private final String mimeType = "video/mpeg";
	private String songName = "unknow";
	
	public static final int SET_SONG_MAX = 60;
	public static final int SET_CURRENT_PROGRESS = 62;
	
	/**
	 * Whole seconds, like max; both are written by the polling thread and read by the handler on
	 * the main thread.
	 */
	private int currentPb;
	public static final int REFRESH_SEEKBAR_TIME = 1000;
	private ScheduledExecutorService executorService;
	private RefreshSbCommand command;
	private int max;
	
	/**
	 * Polls the remote player's position. There is one instance per playback session, and the
	 * outer field command names the live one.
	 */
	private class RefreshSbCommand implements Runnable
	{
		/**
		 * The duration is taken only once per session; after it arrives, max stays fixed.
		 */
		private boolean firstSetMax = true;

		public RefreshSbCommand()
		{
			// Resets the outer fields so a new session does not end at once from the previous
			// song's values.
			currentPb=0;
			max=0;
		}

		public void run()
		{
			// Expects at least two "&"-separated "key=value" pairs: duration first, then elapsed
			// time. Any other reply is skipped, and the next period reads again.
			String versionInfo = Ctrlptjni.CtrlPointGetPositionInfo();
			String track;
			String relTime;
			try
			{
				// For example "a=0:03:30&b=0:01:05" gives track "0:03:30" and relTime "0:01:05". A
				// reply missing "&" or "=", or a null reply, throws a RuntimeException, and the
				// catch turns it into a skipped period.
				track = versionInfo.split("&")[0].split("=")[1];
				relTime = versionInfo.split("&")[1].split("=")[1];
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
				return;
			}
			// Zero durations are ignored so the seek bar max is not set to 0 and the song is not
			// judged finished before the player reports a real length.
			if(track!=null&&!"00:00:00".equals(track)&&!"0:00:00.000".equals(track))
			{
				if(firstSetMax)
				{
					// If getMillis returns 210000 for "0:03:30", max becomes 210 and the seek bar
					// runs from 0 to 210.
					max = Lunar.getMillis(track)/1000;//转为秒
					
					Message msg = Message.obtain();
					msg.obj = track;
					msg.what = SET_SONG_MAX;
					kalaokHandler.sendMessage(msg);
					firstSetMax = false;
				}
			}
			// A zero elapsed time keeps the previous currentPb.
			if(relTime!=null&&!"00:00:00".equals(relTime)&&!"0:00:00.000".equals(relTime))
			{
				currentPb = Lunar.getMillis(relTime)/1000;
			}
			
			// Reaching the stored duration, once it is known, counts as the song's end and tears
			// everything down through playDone on the main thread.
			if(!firstSetMax&&currentPb>=max)//歌曲播放完成
			{
				kalaokHandler.post(new Runnable() {
					@Override
					public void run() {
						// The identity check drops a post from a session that playDone or a new
						// startPlay has already replaced, so a stale poll cannot tear down the
						// next song. The end condition stays true every period until shutdown, so
						// several posts can queue; once the first playDone nulls command, the rest
						// do nothing.
						if (command == RefreshSbCommand.this) {
							playDone();
						}
					}
				});
			}
			else//还没有播放完成
			{
				Message msg = Message.obtain();
				msg.obj = relTime;
				msg.what = SET_CURRENT_PROGRESS;
				kalaokHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Created with the service on the main thread, so handleMessage runs where the views may be
	 * touched. max and currentPb are read from the fields at handling time, not carried in the
	 * message.
	 */
	public Handler kalaokHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SET_SONG_MAX:
				{
					String track = (String) msg.obj;
					tv_pushlayout_endtime.setText(track); 
					sb_pushlayout_seek.setMax(max);
			
				}break;
				
				case SET_CURRENT_PROGRESS:
				{
					String relTime = (String) msg.obj;
					tv_pushlayout_starttime.setText(relTime);
					// When the value changes, setProgress also fires onProgressChanged, which
					// rewrites the start time from the seek bar value.
					sb_pushlayout_seek.setProgress(currentPb);
				}break;
				
				default:
					break;
			}
		}
		
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		init();
	}
	
	/**
	 * Called from initViews for each freshly inflated overlay, so every push binds listeners to
	 * its new views.
	 */
	private void setListener() {
		iv_kalaok_closeshuai.setOnClickListener(this);
		iv_kalaok_toggle.setOnClickListener(this);
		iv_pushlayout_moremenu.setOnClickListener(this);
		
		// These listeners keep the toggle icon and the drawer's clickability in step however the
		// drawer moves.
		kalaok_msd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				iv_kalaok_toggle.setBackgroundResource(R.drawable.btn_localmedia_col);
				kalaok_msd.setClickable(true);
			}
		});
		
		kalaok_msd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				kalaok_msd.setClickable(false);
				iv_kalaok_toggle.setBackgroundResource(R.drawable.btn_localmedia_expend);
			}
		});
		sb_pushlayout_seek.setOnSeekBarChangeListener(this);
		iv_kalaok_playsong.setOnClickListener(this);
		
		// A single program has no neighbours, so previous and next get disabled images and no
		// listener.
		if(cmdtype==1)
		{
			iv_kalaok_presong.setBackgroundResource(R.drawable.btn_pre_disable);
			iv_kalaok_nextsong.setBackgroundResource(R.drawable.btn_next_disable);
			iv_kalaok_presong.setOnClickListener(null);
			iv_kalaok_nextsong.setOnClickListener(null);
		}
		else
		{
			iv_kalaok_presong.setBackgroundResource(R.drawable.btn_pre_selector);
			iv_kalaok_nextsong.setBackgroundResource(R.drawable.btn_next_selector);
			iv_kalaok_presong.setOnClickListener(this);
			iv_kalaok_nextsong.setOnClickListener(this);
		}
		
		st_kalaok_voice_toggle.setOnCheckedChangeListener(new SwitchToggle.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean isChecked) {
				
				
			}
		});;
		sb_kalaok_voice_control.setOnSeekBarChangeListener(this);
	}

	private void init() {
		//初始化WindowManager
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		cmdtype = -1;
		String programid = "-1";;
		int replay = -1;
		String playlisturl = "";
		if(intent!=null)
		{
			cmdtype = intent.getIntExtra("cmdtype", -1);
			programid = intent.getStringExtra("contentid");
			replay = intent.getIntExtra("replay", -1);
			playlisturl = intent.getStringExtra("playlisturl");
			songName = intent.getStringExtra("songName");
		}
		
		String url = "";
		// For example, cmdtype 1 with contentid "42" gives
		// "pushtype=7&cmdtype=1&programid=42&breakpoint=0".
		if(cmdtype==1)
		{
			url = "pushtype=7&cmdtype="+1+"&programid="+programid+"&breakpoint="+0;
		}
		else if(cmdtype==2)
		{
			url = "pushtype=7&cmdtype="+2+"&replay="+replay+"&playlistid="+""+"&playlisturl="+playlisturl;
		}
		else
		{
			AppLog.error(KaLaOkConsoleService.class, "cmdtype error : "+cmdtype);
		}
		
		if(TextUtils.isEmpty(url))
		{
			AppLog.error(KaLaOkConsoleService.class, "play url error is null");
		}
		else
		{
			showPushLayoutInWindow(url);
		}
		
		
		return super.onStartCommand(intent, 1, startId);
	}
	
	public void showPushLayoutInWindow(final String url) {
		if (params != null) {
			params = null;
		}
		// The overlay from an earlier push is removed first, and its polling and playback stopped,
		// so a second push replaces it rather than stacking a new one on top.
		if (view != null) {
			playDone();
		}
		// initViews must run before addView; it also wires the listeners, which read cmdtype.
		initViews();
		initParams();

		wm.addView(view, params);
		
		shuaiKalaokSong(url);
	}
	
	private void shuaiKalaokSong(final String stringExtra) {
		new AsyncTask<Void, Void, Integer>() {

			@Override
			protected void onPreExecute() {
				// Opening the drawer and showing the loading tip gives feedback while the blocking
				// play call runs.
				if (view != null && view.getVisibility() == View.GONE) {
					view.setVisibility(View.VISIBLE);
				}
				if (!kalaok_msd.isOpened()) {
					kalaok_msd.open();
				}
				ll_pushlayout_tiplayout.setVisibility(View.VISIBLE);
				ll_pushlayout_control.setVisibility(View.GONE);

				ll_pushlayout_loading.setVisibility(View.VISIBLE);

				tv_pushlayout_retry.setVisibility(View.GONE);
				super.onPreExecute();
			}

			@Override
			protected Integer doInBackground(Void... arg0) {
				// execute() runs this on AsyncTask's serial executor, the same one playDone queues
				// its stop on, so a stop from a replaced session reaches the player before this
				// play.
				int resultCode = Ctrlptjni.CtrlPointPlay(stringExtra, mimeType, null,
						1, 0);
				return Integer.valueOf(resultCode);
			}

			@Override
			protected void onPostExecute(Integer resultCode) {
				// Every result, success or not, is broadcast with the command type and URL before
				// the UI reacts.
				Intent it = new Intent();
				it.setAction("com.zalvafen.mihuatv");
				it.putExtra("cmdtype", cmdtype);
				it.putExtra("resultcode", resultCode);
				it.putExtra("playurl", stringExtra);
				sendBroadcast(it);
				AppLog.info(KaLaOkConsoleService.class, "url=  "+stringExtra +",resultcode="+resultCode);
				// 0 starts progress polling; 724 only folds the drawer and leaves the loading tip;
				// 721 shows a no-permission message; any other code shows a failure message with
				// the number.
				if (resultCode.intValue() == 0) {
					startPlay();
				} else if (724 == resultCode.intValue()) {
					if(kalaok_msd.isOpened())
					{
						kalaok_msd.close();
					}
				} else if (721 == resultCode.intValue()) {
					ll_pushlayout_loading.setVisibility(View.GONE);
					tv_pushlayout_retry.setVisibility(View.VISIBLE);
					tv_pushlayout_retry.setText("暂无权限");
				} else {
					ll_pushlayout_loading.setVisibility(View.GONE);
					tv_pushlayout_retry.setVisibility(View.VISIBLE);
					tv_pushlayout_retry.setText("甩屏失败,result=" + resultCode);
				}
				super.onPostExecute(resultCode);
			}

		}.execute();
	}
	
	/**
	 * Switches from the loading tip to the controls, resets both times to 00:00:00 and starts
	 * polling from position 0.
	 */
	private void startPlay() {
		if(!kalaok_msd.isOpened())
		{
			kalaok_msd.open();
		}
		ll_pushlayout_tiplayout.setVisibility(View.GONE);;
		ll_pushlayout_control.setVisibility(View.VISIBLE);
		rl_kalaok_voice_layout.setVisibility(View.GONE);
		
		tv_pushlayout_songtitle.setText(songName);
		tv_pushlayout_starttime.setText("00:00:00");
		tv_pushlayout_endtime.setText("00:00:00");
		startExecutorService(0);
	}

	private void startExecutorService(final int currentPlayPb) {
		sb_pushlayout_seek.setProgress(currentPlayPb);
		// The executor is reused while it exists. Each call schedules a fresh command and replaces
		// the field, and the first poll runs one second after scheduling. With a fixed delay,
		// polls of one command never overlap, even though the pool has ten threads.
		if (executorService == null) {
			executorService = Executors.newScheduledThreadPool(10);
		}
		command = new RefreshSbCommand();
		executorService.scheduleWithFixedDelay(command, REFRESH_SEEKBAR_TIME, REFRESH_SEEKBAR_TIME, TimeUnit.MILLISECONDS);
	}
	
	private void initParams() {
		params = new WindowManager.LayoutParams();
		params.gravity = Gravity.BOTTOM;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Not focusable, so key events keep going to the app underneath; the screen stays on while
		// the overlay is shown.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
	}
	
	private void initViews() {
		view = View.inflate(getApplicationContext(),
				R.layout.kalaok_shuaiping_console, null);
		kalaok_msd = (MySlidingDrawer) view.findViewById(R.id.kalaok_msd);
		kalaok_msd.setHandleId(R.id.tv_kalaok_pushtitle);
		kalaok_msd.setTouchableIds(new int[] {
				R.id.iv_kalaok_closeshuai,
				R.id.iv_kalaok_toggle});
		//top	
		iv_kalaok_closeshuai = (ImageView) view
				.findViewById(R.id.iv_kalaok_closeshuai);
		iv_kalaok_toggle = (ImageView) view.findViewById(R.id.iv_kalaok_toggle);
		//bottom
		iv_pushlayout_moremenu = (ImageView) view.findViewById(R.id.iv_pushlayout_moremenu);
		tv_pushlayout_songtitle = (TextView) view.findViewById(R.id.tv_pushlayout_songtitle);
		tv_pushlayout_retry = (TextView) view.findViewById(R.id.tv_pushlayout_retry);
		ll_pushlayout_tiplayout = (LinearLayout) view.findViewById(R.id.ll_pushlayout_tiplayout);
		ll_pushlayout_control = (LinearLayout) view.findViewById(R.id.ll_pushlayout_control);
		ll_pushlayout_loading = (LinearLayout) view.findViewById(R.id.ll_pushlayout_loading);
		sb_pushlayout_seek = (SeekBar) view.findViewById(R.id.sb_pushlayout_seek);
		tv_pushlayout_starttime = (TextView) view.findViewById(R.id.tv_pushlayout_starttime);
		tv_pushlayout_endtime = (TextView) view.findViewById(R.id.tv_pushlayout_endtime);
		iv_kalaok_presong = (ImageView) view.findViewById(R.id.iv_kalaok_presong);
		iv_kalaok_playsong = (ImageView) view.findViewById(R.id.iv_kalaok_playsong);
		iv_kalaok_nextsong = (ImageView) view.findViewById(R.id.iv_kalaok_nextsong);
		
		rl_kalaok_voice_layout = (RelativeLayout) view.findViewById(R.id.rl_kalaok_voice_layout);
		sb_kalaok_voice_control = (SeekBar) view.findViewById(R.id.sb_kalaok_voice_control);
		st_kalaok_voice_toggle = (SwitchToggle) view.findViewById(R.id.st_kalaok_voice_toggle);
		setListener();
		
	}
	
	private void cancleExecutorService() {
		if(executorService!=null)
		{
			// command is cleared before shutdown so that queued end-of-song posts see a mismatch.
			// Under the executor's default policy, shutdown keeps the periodic task from running
			// again, though a poll already in progress can finish.
			command = null;
			executorService.shutdown();
			executorService = null;
		}
	}
	
	/**表示歌曲进行完成，或者取消了**/
	public void playDone() {
		cancleExecutorService();
		// view is null when the overlay was already closed, so repeated calls skip removeView.
		if(view!=null)
		{
			wm.removeView(view);
			view = null;
		}
		// Stop is sent even when there is no overlay. It runs off the caller, on the executor that
		// the next push's play task runs on, so it reaches the box before that play.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable(){
			public void run() {
				Ctrlptjni.CtrlPointStop();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_kalaok_closeshuai: {
				playDone();
			} break;
			case R.id.iv_kalaok_toggle: {
				if (kalaok_msd.isOpened()) {
					iv_kalaok_toggle.setBackgroundResource(R.drawable.btn_localmedia_expend);
					kalaok_msd.close();
				} else {
					iv_kalaok_toggle.setBackgroundResource(R.drawable.btn_localmedia_col);
					kalaok_msd.open();
				}
			} break;
			case R.id.iv_pushlayout_moremenu: {
				// The voice panel toggles on each press, and its switch labels are set every time
				// it is shown.
				if(rl_kalaok_voice_layout.getVisibility()==View.GONE)
				{
					st_kalaok_voice_toggle.setTextFalse("伴唱");
					st_kalaok_voice_toggle.setTextTrue("原唱");
					rl_kalaok_voice_layout.setVisibility(View.VISIBLE);
				}
				else
				{
					rl_kalaok_voice_layout.setVisibility(View.GONE);
				}
			} break; 
		}

	}

	@Override
	public void onDestroy() {
		playDone();
		super.onDestroy();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Both seek bars share this listener, and only the playback bar updates text. Progress is
		// in seconds, so for example 65 becomes 65000 ms for Lunar.getTime.
		switch (seekBar.getId()) {
		case R.id.sb_pushlayout_seek:{
			String seekProgress = Lunar.getTime(progress * 1000);
			tv_pushlayout_starttime.setText(seekProgress);
			
		}break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
