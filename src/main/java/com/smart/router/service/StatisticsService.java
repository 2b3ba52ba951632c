/*
 * Service that, on a start whose "flag" extra is "8", schedules a repeating StatsTimerTask that
 * first runs after 1 s and then every 8 minutes. The scheduled flag keeps repeated starts from
 * scheduling the same task twice, which Timer rejects with IllegalStateException. queryCpuInfo
 * builds a QUERY_CPU_INFO JSON request and sends it, routing the reply to handler through a
 * CpuInfoCallback. onDestroy cancels the task and the timer.
 */
package com.smart.router.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.melvetra.config.AppConfig;
import com.smart.router.token.MessageFactory;
import com.smart.router.token.TokenSender;
import com.smart.router.token.callback.CpuInfoCallback;
import com.smart.router.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class StatisticsService extends Service {
	private final String tag = StatisticsService.class.getSimpleName();
	private boolean scheduled = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public Handler handler = new StatsHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("444", "<<<<-s_onDestroy");
		if (timerTask != null) {
			timerTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		scheduled = false;
		super.onDestroy();
	}

	/**
	 * A cancelled Timer cannot schedule again; a recreated service gets a fresh timer and task
	 * with its new fields.
	 */
	Timer timer = new Timer();
	TimerTask timerTask = new StatsTimerTask(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {
			String flag = intent.getExtras().getString("flag", "");
			Log.i("tags", "flag---" + flag);
			if ("8".equals(flag)) {
				if (!scheduled) {
					timer.schedule(timerTask, 1 * 1000, 8 * 60 * 1000);
					scheduled = true;
				}
			} else if ("statistics".equals(flag)) {

			}
		}
		// If the process is killed the service restarts with the last intent, so a "8" flag
		// reaches the new instance and schedules again.
		return START_REDELIVER_INTENT;
	}

	/**
	 * 向网关查询 CPU 信息
	 */
	protected void queryCpuInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("\"CmdType\":\"QUERY_CPU_INFO\"");
		sb.append(",");
		// The request body looks like {"CmdType":"QUERY_CPU_INFO","SequenceId":"…"}, with the id
		// taken from AppConfig.sequenceId through StringUtil.getSqu.
		sb.append("\"SequenceId\":\"" + StringUtil.getSqu(AppConfig.sequenceId)
				+ "\"");
		sb.append("}");
		String type = sb.toString();
		Log.i("tags", "type == " + type);
		TokenSender.send(this, MessageFactory.create("QUERY_CPU_INFO",
				this, type, new CpuInfoCallback(handler)));

	}
}
