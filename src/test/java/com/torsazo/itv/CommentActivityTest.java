package com.torsazo.itv;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.CommentActivity;
import com.torsazo.itv.activity.SendCommentActivity;
import com.torsazo.itv.data.CommentData;
import com.torsazo.itv.http.callback.CommentSendCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	@Test
	public void aCommentSentShowsInTheProgrammesComments() throws Exception {
		Program program = new Program();
		program.detailId = 1001;
		program.topicId = 1001;
		program.flag = 1;
		program.programName = "长江七号";
		final SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SendCommentActivity.class).putExtra("program", program))
				.setup().get();
		((EditText) send.findViewById(R.id.send_content)).setText("好看 nice");
		send.findViewById(R.id.send_comment).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return send.isFinishing();
			}
		});
		Intent next = shadowOf(send).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());

		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
		final ListView list = ((ScaleListView) comments.findViewById(R.id.scalelist)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		CommentData shown = (CommentData) list.getAdapter().getItem(list.getHeaderViewsCount());
		assertEquals("好看 nice", shown.content);
	}

	/** A programme without comments that gets one while its page is open shows it on a pull-down refresh. */
	@Test
	public void refreshOfAnEmptyPageShowsANewComment() throws Exception {
		Program program = new Program();
		program.detailId = 1002;
		program.topicId = 1002;
		program.flag = 1;
		final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("program", program)).setup().get();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return comments.findViewById(R.id.comment_null).getVisibility() == View.VISIBLE;
			}
		});
		RequestController.commentSend(1002, "好看", new CommentSendCallback(null));
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return servers.methods.contains("AddTalk");
			}
		});
		comments.onScaleUp();
		final ListView list = ((ScaleListView) comments.findViewById(R.id.scalelist)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		assertEquals("好看", ((CommentData) list.getAdapter().getItem(list.getHeaderViewsCount())).content);
	}
}
