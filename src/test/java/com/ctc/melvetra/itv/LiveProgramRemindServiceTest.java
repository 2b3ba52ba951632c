package com.ctc.melvetra.itv;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.ProgramDao;
import com.ctc.melvetra.itv.service.LiveProgramRemindService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveProgramRemindServiceTest {

	private static Program programme(int id, String name, long startMillis, long endMillis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		Program p = new Program();
		p.detailId = id;
		p.programName = name;
		p.channelName = "CCTV-5";
		p.startTime = format.format(new Date(startMillis));
		p.endTime = format.format(new Date(endMillis));
		return p;
	}

	/** A programme on air with under ten minutes left is dropped; the next one is announced a minute ahead. */
	@Test
	public void remindsOnlyInTimeAndDropsWhatHasRunOut() {
		Application app = RuntimeEnvironment.getApplication();
		long now = System.currentTimeMillis();
		ProgramDao dao = new ProgramDao(app);
		dao.save(programme(1, "快结束的节目", now - 50 * 60000L, now + 5 * 60000L));
		dao.save(programme(2, "马上开始的节目", now + 30000L, now + 60 * 60000L));
		Robolectric.buildService(LiveProgramRemindService.class).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(manager).getNotification(105));
		assertEquals(1, dao.findTotalCount());

		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(manager).getNotification(105);
		assertTrue(shadowOf(notification).getContentTitle().toString().contains("即将直播"));
		assertEquals(0, dao.findTotalCount());
	}

	/** Started again while it runs (another reminder added), the service leaves no minute receiver once it stops. */
	@Test
	public void startedAgainLeavesNoReceiverWhenStopped() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(LiveProgramRemindService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
	}
}
