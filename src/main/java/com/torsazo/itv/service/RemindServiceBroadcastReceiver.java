/*
 * Runs once a minute on the system time tick and posts at most one live-program reminder. The
 * reminder always uses notification id 105, so each tick replaces the last one. It checks the
 * program returned by ProgramDao.findLatestProgram and stops LiveProgramRemindService when the
 * table is empty. A program is deleted once notified, so it is announced one time.
 */
package com.torsazo.itv.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.Program;
import com.torsazo.itv.database.ProgramDao;
import com.torsazo.itv.widget.AppLog;
import com.torsazo.itv.widget.Lunar;
import com.torsazo.itv.widget.StringUtils;

/**
 * 
 * 系统广播接收器 定时接收时间的变换，通知提醒
 *
 */
public class RemindServiceBroadcastReceiver extends BroadcastReceiver
{
	// 节目直播开始前1分钟提醒
	private static final long BEFORE_START = 1 * 60 * 1000;

	// 节目直播结束前10分钟
	private static final long BEFORE_FINISH = 10 * 60 * 1000;

	public RemindServiceBroadcastReceiver()
	{
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		String action = intent.getAction();
		// 每分钟遍历一次数据库
		if (action.equals("android.intent.action.TIME_TICK"))
		{
			/** 取消之前已经显示的通知 */
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clearing first means a reminder stays up for one tick at most.
			manager.cancel(105);

			ProgramDao dao = new ProgramDao(context);
			int totalCount = dao.findTotalCount();
			if (totalCount == 0)// 查询数据库，如果没有数据就停掉服务
			{
				context.stopService(new Intent(context, LiveProgramRemindService.class));
				AppLog.error(RemindServiceBroadcastReceiver.class.getSimpleName(), "service stop");
			}
			else
			{
				Program program = dao.findLatestProgram();
				if (program != null && StringUtils.isNotEmpty(program.startTime))
				{
					long startTime = Lunar.StringDateToMills(program.startTime);
					long endTime = Lunar.StringDateToMills(program.endTime);
					long finishOffset = endTime - System.currentTimeMillis();
					long startOffset = startTime - System.currentTimeMillis();
					// A reminder goes out when the start is 0 to 60 s away, e.g. startOffset 30000
					// gives "即将直播". It also goes out when the show has begun and more than 10
					// minutes remain, e.g. ending in 40 min gives finishOffset 2400000 > 600000
					// and "正在直播". A started show with 10 minutes or less left is neither shown nor
					// deleted.
					boolean isTimeToRemind = (startOffset >= 0 && startOffset <= BEFORE_START);
					boolean isTimeToFinish = (finishOffset > BEFORE_FINISH);
					StringBuffer sb = new StringBuffer();
					sb.append("(").append(program.start).append("-");
					sb.append(program.end).append(")");
					if (isTimeToRemind || (startOffset < 0 && isTimeToFinish))
					{
						String title = program.channelName;
						String text = " 正在直播:";
						if (isTimeToRemind)
						{
							text = " 即将直播:";
						}
						Notification notification = new NotificationCompat.Builder(context)
					    .setContentTitle(title + text)
					    .setContentText(program.programName + sb.toString())
					    .setSmallIcon(R.drawable.icon).build();
						// 点击通知后自动清除
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						// 通知时振动
						notification.defaults = Notification.DEFAULT_VIBRATE;
						manager.notify(105, notification);
						// Deleting the row stops the next tick from announcing the same program
						// again.
						dao.delete(program);
					}
				}
			}
		}
	}

}
