package com.torsazo.itv;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.AppActionActivity;
import com.torsazo.itv.data.MyFamilyAppInfo;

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
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AppActionActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** An app on the box is uninstalled from its actions; a second try is told it failed. */
	@Test
	public void uninstallsTheAppFromTheBox() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		MyFamilyAppInfo app = new MyFamilyAppInfo();
		app.mAppName = "象棋";
		app.mPackageName = "com.example.chess";
		app.mVersionName = "1.0";
		app.mVersionCode = "1";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActionActivity.class).putExtra("APP_DETAIL", app);
		AppActionActivity actions = Robolectric.buildActivity(AppActionActivity.class, intent).setup().get();

		actions.findViewById(R.id.action_uninstall).performClick();
		assertEquals("电视机上 象棋 已成功卸载!", dialogText());
		assertFalse(servers.boxInstalled.contains("com.example.chess"));

		ShadowDialog.reset();
		actions.findViewById(R.id.action_uninstall).performClick();
		assertEquals("电视机上 象棋 卸载失败!", dialogText());
	}

	/** Its words start, quit and uninstall the app on the box. */
	@Test
	public void startsQuitsAndUninstallsFromTheirWords() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		MyFamilyAppInfo app = new MyFamilyAppInfo();
		app.mAppName = "象棋";
		app.mPackageName = "com.example.chess";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActionActivity.class).putExtra("APP_DETAIL", app);
		AppActionActivity actions = Robolectric.buildActivity(AppActionActivity.class, intent).setup().get();
		String[][] words = { { "启动", "电视机上 象棋 已成功启动!" }, { "退出", "电视机上 象棋 已成功退出!" }, { "卸载", "电视机上 象棋 已成功卸载!" } };
		for (String[] word : words) {
			ShadowDialog.reset();
			TvBoxTestSupport.tapWord(actions, word[0]);
			assertEquals(word[1], dialogText());
		}
		assertFalse(servers.boxInstalled.contains("com.example.chess"));
	}

	private static String dialogText() throws Exception {
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
	}
}
