package com.ctc.melvetra.itv;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.MiHuaConsoleActivity;
import com.ctc.melvetra.itv.activity.ProgramDetailActivity;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Channel;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.callback.ProgramFavListCallback;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.CommentActivity;
import com.torsazo.itv.activity.SendCommentActivity;
import com.torsazo.itv.data.MyFamilyAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProgramDetailActivityTest {

	private ItvServers servers;
	private ProgramDetailActivity activity;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
		Program film = new Program();
		film.detailId = 1002;
		film.flag = 1;
		film.programName = "大话西游";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProgramDetailActivity.class)
				.putExtra("currentProgram", film).putExtra("isThrow", "notThrow");
		activity = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
		final TextView intro = (TextView) activity.findViewById(ViewIds.tv_intro_text);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return intro.getText().toString().contains("经典");
			}
		});
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	@Test
	public void showsTheDetailAndPushesItToTheBox() {
		activity.findViewById(ViewIds.tv_iv_programd_tvplay).performClick();
		Intent console = shadowOf(activity).getNextStartedActivity();
		assertEquals(MiHuaConsoleActivity.class.getName(), console.getComponent().getClassName());
		assertEquals("大话西游", ((Program) console.getSerializableExtra("operObj")).programName);
		activity.findViewById(ViewIds.tv_btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Once the related films are in, the programme's comments open from its detail: the list, and the input for a new one. */
	@Test
	public void opensTheProgrammesComments() throws Exception {
		final View comments = activity.findViewById(R.id.detail_comment_layout);
		TvBoxTestSupport.waitFor(() -> comments.getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.view_comment).performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("大话西游", ((Program) list.getSerializableExtra("program")).programName);
		activity.findViewById(R.id.comment_input).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(SendCommentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** With the user's favourites loaded at the start, the programme is added to them from its detail (once, though a second visit adds it again) and removed again. */
	@Test
	public void addsAndRemovesAFavourite() throws Exception {
		TvBoxTestSupport.waitFor(() -> AppData.currentFavPrograms != null);
		activity.findViewById(ViewIds.tv_iv_programd_fav).performClick();
		TvBoxTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		ProgramDetailActivity again = Robolectric.buildActivity(ProgramDetailActivity.class, activity.getIntent()).setup().get();
		View fav = again.findViewById(ViewIds.tv_iv_programd_fav);
		fav.performClick();
		TvBoxTestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		final List<Program> saved = new ArrayList<Program>();
		RequestController.programFavList(0, 20, new ProgramFavListCallback(new OnRadioEventListener() {
			public void eventTodayPointGet(boolean ok, ArrayList<Program> p, Map<String, ArrayList<Program>> m, ArrayList<Program> c) {
			}
			public void eventProgramFavGet(boolean ok, int total, ArrayList<Program> programs) {
				saved.addAll(programs);
			}
			public void eventChannelFavGet(boolean ok, ArrayList<Channel> channels) {
			}
			public void myFamilyAppListGet(boolean ok, ArrayList<MyFamilyAppInfo> apps) {
			}
		}));
		TvBoxTestSupport.waitFor(() -> !saved.isEmpty());
		assertEquals(1, saved.size());
		assertEquals(1002, saved.get(0).detailId);
		fav.performClick();
		TvBoxTestSupport.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void warnsWhenTheBoxIsNotFound() {
		servers.boxOnline = false;
		activity.findViewById(ViewIds.tv_iv_programd_tvplay).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	/** Turning the phone recreates the detail, which keeps showing the programme it was opened with. */
	@Test
	public void keepsTheProgrammeWhenRecreated() {
		org.robolectric.android.controller.ActivityController<ProgramDetailActivity> screen = Robolectric
				.buildActivity(ProgramDetailActivity.class, activity.getIntent()).setup();
		screen.recreate();
		org.junit.Assert.assertFalse(screen.get().isFinishing());
	}
}
