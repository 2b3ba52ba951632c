package com.torsazo.itv;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.activity.NewGuideActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.drarito.controller.Controller;
import com.torsazo.itv.activity.AppDetailActivity;
import com.torsazo.itv.application.Launcher;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.torsazo.itv.download.DownloadHelper;
import com.torsazo.itv.download.DownloadJob;
import com.torsazo.itv.download.DownloadManager;
import com.torsazo.itv.download.Entity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** An app installed on the box is started there, and the remote opens on the box's address. */
	@Test
	public void startsTheAppOnTheBoxAndOpensTheRemote() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		SharedPreferManager.setAppDataInfo(C.str.DEVICEENTRYURL_KEY, "http://127.0.0.1:" + servers.getPort());
		final AppDetailActivity page = chessPage(true);

		page.findViewById(R.id.boutique_app_detail_download_btn).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(page).peekNextStartedActivity() != null;
			}
		});
		JSONObject order = servers.boxCommands.get(servers.boxCommands.size() - 1);
		assertEquals(3, order.getInt("command"));
		assertEquals("象棋", order.getString("appName"));
		Intent remote = shadowOf(page).getNextStartedActivity();
		assertEquals(Controller.class.getName(), remote.getComponent().getClassName());
		assertEquals("127.0.0.1", remote.getStringExtra("ip"));
	}

	/** A start that fails on the box after the user has left the page shows no dialog on the closed page. */
	@Test
	public void aStartFailingAfterThePageIsLeftShowsNoDialog() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		servers.boxInstalled.clear();
		AppDetailActivity page = chessPage(true);

		page.findViewById(R.id.boutique_app_detail_download_btn).performClick();
		page.findViewById(R.id.back).performClick();
		for (Thread request : Thread.getAllStackTraces().keySet()) {
			if (request.getClass().getName().startsWith(AppDetailActivity.class.getName())) {
				request.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, servers.boxCommands.get(servers.boxCommands.size() - 1).getInt("command"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** With no box found, the download asks to bind one, and its ok opens the binding guide. */
	@Test
	public void withNoBoxTheDownloadAsksToBindOne() throws Exception {
		servers.boxOnline = false;
		AppDetailActivity page = chessPage(true);

		page.findViewById(R.id.boutique_app_detail_download_btn).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals(page.getString(R.string.bind_warning), ((TextView) warning.findViewById(R.id.dialog_content)).getText().toString());
		warning.findViewById(R.id.dialog_ok).performClick();
		assertEquals(NewGuideActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** An app whose install on the box failed offers a retry, and its button tries the install again. */
	@Test
	public void aFailedInstallIsTriedAgainFromItsButton() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		String url = "http://127.0.0.1/chess.apk";
		DownloadJob job = new DownloadJob(RuntimeEnvironment.getApplication(), DownloadHelper.getInstance(),
				new Entity("象棋", "com.example.chess", url, "1", "1.0", ""), "com.example.chess_1.0_1", url);
		job.job_state = DownloadJob.STATE_INSTALL_FAILED;
		DownloadManager manager = DownloadManager.getInstance(Launcher.mContext);
		manager.getAllJobs().add(job);
		try {
			AppDetailActivity page = chessPage(false);
			Button retry = (Button) page.findViewById(R.id.boutique_app_detail_download_btn);
			assertEquals("安装失败,点击重试", retry.getText().toString());
			retry.performClick();
			assertTrue(manager.getActiveJobs().contains(job));
		} finally {
			manager.removeDownloadJob(job.getId(), false, false);
		}
	}

	private static AppDetailActivity chessPage(boolean installed) {
		MyFamilyAppInfo app = new MyFamilyAppInfo();
		app.mAppName = "象棋";
		app.mPackageName = "com.example.chess";
		app.mVersionName = "1.0";
		app.mVersionCode = "1";
		app.mAppSize = 1024L;
		app.mDownloadCount = "10";
		app.mPreviewMapList = "";
		app.mAppIconUrl = "";
		app.mAppDesc = "象棋";
		app.mAppShortDesc = "象棋";
		app.isInstalled = installed;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("APP_DETAIL", app);
		return Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
	}
}
