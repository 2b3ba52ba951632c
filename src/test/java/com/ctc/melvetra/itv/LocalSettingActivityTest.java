package com.ctc.melvetra.itv;

import android.os.Looper;
import android.widget.ListView;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.activity.LocalSettingActivity;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalSettingActivityTest {

	private ItvServers servers;
	private ItvServers neighbour;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
		neighbour = new ItvServers();
		servers.provinces.put("邻省", neighbour.getPort());
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
		neighbour.stop();
	}

	/** The province screen lists the locate server's provinces and switches to another, whose server then registers the phone. */
	@Test
	public void switchesToAnotherProvince() throws Exception {
		final LocalSettingActivity screen = Robolectric.buildActivity(LocalSettingActivity.class).setup().get();
		final ListView list = ((ScaleListView) screen.findViewById(R.id.tv_province_list)).getScaleableView();
		TvBoxTestSupport.waitFor(() -> list.getAdapter().getCount() == 4 && list.getChildCount() > 2);
		shadowOf(list).performItemClick(2);
		screen.findViewById(R.id.tv_complete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_ok).performClick();
		TvBoxTestSupport.waitFor(() -> screen.getString(R.string.tv_update_local_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("邻省", SharedPreferManager.getAppDataInfo(C.str.LOCALPROVINCE));
		assertTrue(neighbour.methods.contains("ClientRegister"));
	}

	/** On first use no stored province matches; complete without a pick just closes the screen. */
	@Test
	public void completeWithoutAPickCloses() throws Exception {
		SharedPreferManager.setAppDataInfo(C.str.LOCALPROVINCE, "");
		final LocalSettingActivity screen = Robolectric.buildActivity(LocalSettingActivity.class).setup().get();
		final ListView list = ((ScaleListView) screen.findViewById(R.id.tv_province_list)).getScaleableView();
		TvBoxTestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		screen.findViewById(R.id.tv_complete).performClick();
		assertTrue(screen.isFinishing());
	}

	/** When the locate server answers with an error, the province screen tells so and closes. */
	@Test
	public void locateErrorClosesTheScreen() throws Exception {
		servers.provinces.clear();
		final LocalSettingActivity screen = Robolectric.buildActivity(LocalSettingActivity.class).setup().get();
		TvBoxTestSupport.waitFor(() -> screen.isFinishing());
		assertEquals("获取归属地信息失败", ShadowToast.getTextOfLatestToast());
	}
}
