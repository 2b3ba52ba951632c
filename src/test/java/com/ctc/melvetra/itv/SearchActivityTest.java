package com.ctc.melvetra.itv;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.activity.SearchActivity;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.opensource.ScaleListView;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** On a phone's screen (touch mode: no view holds the focus) a tap on a suggested name searches it. */
	@Test
	public void aSuggestionTappedInTouchModeIsSearched() throws Exception {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) activity.findViewById(ViewIds.tv_edit_search)).setText("长江七号"); // the servers' stand-in suggests 大话西游 for it
		final ListView keys = ((ScaleListView) activity.findViewById(ViewIds.tv_result_list)).getScaleableView();
		TvBoxTestSupport.waitFor(() -> keys.getAdapter().getCount() > keys.getHeaderViewsCount() + keys.getFooterViewsCount());
		TvBoxTestSupport.tapWord(activity, "大话西游");
		final ListView films = ((ActionSlideExpandableListViewImpl) activity.findViewById(ViewIds.tv_movie_list)).getRefreshableView();
		TvBoxTestSupport.waitFor(() -> films.getAdapter().getCount() > films.getHeaderViewsCount() + films.getFooterViewsCount());
		assertEquals("大话西游", ((Program) films.getAdapter().getItem(films.getHeaderViewsCount())).programName);
	}

	/** The TV home's search icon opens the search, which finds films by name. */
	@Test
	public void findsFilmsByNameFromTheHome() throws Exception {
		MovieActivity home = Robolectric.buildActivity(MovieActivity.class).setup().get();
		home.findViewById(ViewIds.tv_iv_melvetra_stantard_search).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		((EditText) activity.findViewById(ViewIds.tv_edit_search)).setText("西游");
		activity.findViewById(ViewIds.tv_btn_search).performClick();

		final ListView films = ((ActionSlideExpandableListViewImpl) activity.findViewById(ViewIds.tv_movie_list))
				.getRefreshableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return films.getAdapter().getCount() > films.getHeaderViewsCount() + films.getFooterViewsCount();
			}
		});
		assertEquals("大话西游", ((Program) films.getAdapter().getItem(films.getHeaderViewsCount())).programName);
	}
}
