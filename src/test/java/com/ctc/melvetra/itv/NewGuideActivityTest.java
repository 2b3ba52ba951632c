package com.ctc.melvetra.itv;

import android.content.Intent;
import android.widget.EditText;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.BindSuccessActivity;
import com.ctc.melvetra.itv.activity.NewGuideActivity;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewGuideActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** A wrong number is refused; the box's number binds the phone to it. */
	@Test
	public void bindsTheBoxByItsNumber() throws Exception {
		final NewGuideActivity activity = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
		EditText number = (EditText) activity.findViewById(R.id.input_stbno);

		number.setText("87654321");
		activity.findViewById(R.id.btn_bind).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.getString(R.string.bind_failed).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", AppData.stbId);

		number.setText(ItvServers.BOX_CODE);
		activity.findViewById(R.id.btn_bind).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals(ItvServers.BOX_ID, AppData.stbId);
		assertEquals(BindSuccessActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Bound from an event's page, the guide shows the event's prize, and confirming it closes the guide. */
	@Test
	public void aBindFromAnEventShowsItsPrizeAndItsConfirmClosesTheGuide() throws Exception {
		Intent fromEvent = new Intent(RuntimeEnvironment.getApplication(), NewGuideActivity.class)
				.putExtra("activityBind", "activityBind").putExtra("activityId", 1);
		final NewGuideActivity activity = Robolectric.buildActivity(NewGuideActivity.class, fromEvent).setup().get();
		((EditText) activity.findViewById(R.id.input_stbno)).setText(ItvServers.BOX_CODE);
		activity.findViewById(R.id.btn_bind).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_ok) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_ok).performClick();
		assertTrue(activity.isFinishing());
	}
}
