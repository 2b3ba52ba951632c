package com.torsazo.itv;

import android.widget.EditText;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.SuggestData;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.FeedBackActivity;
import com.torsazo.itv.http.callback.FeedbackListCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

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
	public void feedbackSentFollowsTheServicesGreeting() throws Exception {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		final ListView list = ((ScaleListView) activity.findViewById(R.id.scalelist)).getScaleableView();
		final EditText input = (EditText) activity.findViewById(R.id.feedback_input);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() > list.getFooterViewsCount();
			}
		});
		input.setText("画面卡顿 lag");
		activity.findViewById(R.id.feedback_send).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return input.getText().length() == 0;
			}
		});
		assertTrue(servers.methods.contains("AddSuggest"));
		assertEquals(activity.getString(R.string.suggest_default), ((SuggestData) list.getAdapter().getItem(0)).replyContent);
		SuggestData last = (SuggestData) list.getAdapter().getItem(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
		assertEquals("画面卡顿 lag", last.replyContent);
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	/** With eleven messages, a pull-up after the first page of ten brings the eleventh. */
	@Test
	public void pullUpAfterAFullPageBringsTheNextMessage() throws Exception {
		for (int i = 1; i <= 11; i++) {
			RequestController.feedbackSend("意见 " + i, new FeedbackListCallback(null));
		}
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				synchronized (servers) {
					return Collections.frequency(servers.methods, "AddSuggest") == 11;
				}
			}
		});
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		final ListView list = ((ScaleListView) activity.findViewById(R.id.scalelist)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 11; // ten messages and the greeting
			}
		});
		activity.onScaleDown();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() - list.getFooterViewsCount() == 12;
			}
		});
	}
}
