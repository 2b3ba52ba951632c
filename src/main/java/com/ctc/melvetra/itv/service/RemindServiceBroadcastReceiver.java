/*
 * Handles each system minute tick and turns saved programs from ProgramDao into notifications.
 * When nothing is saved it stops LiveProgramRemindService, which unregisters this receiver in
 * onDestroy. A program starting within the next minute gets an upcoming notice. A running program
 * with more than ten minutes left gets a now-live notice. Either one is then deleted, so each
 * program is reminded once. Programs further in the future stay saved for later ticks.
 */
package com.ctc.melvetra.itv.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.ctc.melvetra.itv.widget.Lunar;

public class RemindServiceBroadcastReceiver extends BroadcastReceiver {

    /**
     * One minute: the window before the start in which the upcoming notice is posted.
     */
    private static final long BEFORE_START = 1 * 60 * 1000;
    /**
     * Ten minutes: a running program needs more time left than this to get a now-live notice.
     */
    private static final long BEFORE_FINISH = 10 * 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The previous reminder, posted under the same id 105, is cleared on every tick, so a
            // notice stays up for about one minute.
            manager.cancel(105);
            ProgramDao programDao = new ProgramDao(context);

            if (programDao.findTotalCount() == 0) {//如果表没有数据，停止计时服务
                context.stopService(new Intent(context, LiveProgramRemindService.class));
                AppLog.error(RemindServiceBroadcastReceiver.class.getSimpleName(), "service stop");
                return;
            }

            Program program = programDao.findLatestProgram();
            if (program != null && StringUtils.isNotEmpty(program.startTime)) {
                long startTime = Lunar.StringDateToMills(program.startTime);
                long endTime = Lunar.StringDateToMills(program.endTime);
                long nt = endTime - System.currentTimeMillis();
                long st = startTime - System.currentTimeMillis();
                // Example: the start is 20:00 and the time is 19:59:30, so st is 30,000 ms, which
                // lies within 0 to 60,000. If st is above 60,000, neither branch below runs and
                // the program waits.
                boolean isbtime = st >= 0 && st <= BEFORE_START ? true : false;//开始
                boolean isEnd = nt > BEFORE_FINISH ? true : false;//结束

                StringBuffer time = new StringBuffer("(");
                time.append(program.start).append("-");
                time.append(program.end).append(")");

                // A program already started with 10 minutes or less left (or ended) posts nothing
                // and is dropped, so it does not hold back the reminders after it.
                if (isbtime || (st < 0 && isEnd)) {
                    String title = isbtime ? " 即将直播:" : " 正在直播:";
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(program.channelName + title).setContentText(program.programName + time.toString()).setSmallIcon(R.drawable.tv_icon);

                    Notification nt2 = builder.build();
                    nt2.flags |= Notification.FLAG_AUTO_CANCEL;
                    nt2.defaults = Notification.DEFAULT_VIBRATE; // Vibrate
                    // The fixed id 105 replaces any notice still showing and matches the cancel at
                    // the top.
                    manager.notify(105, nt2);
                    // The program is deleted after posting so the next tick does not notify it
                    // again.
                    programDao.delete(program);
                } else if (st < 0) {
                    programDao.delete(program);
                }
            }
        }
    }
}
