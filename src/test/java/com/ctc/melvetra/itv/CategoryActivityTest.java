package com.ctc.melvetra.itv;

import android.content.Intent;
import android.widget.ListView;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.CategoryActivity;
import com.ctc.melvetra.itv.data.Category;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.widget.ActionSlideExpandableListViewImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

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
	public void listsTheFilmsOfACategory() throws Exception {
		Category films = new Category();
		films.id = 10;
		films.name = "电影";
		films.type = "normal";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("movieCategory", films);
		CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
		final ListView list = ((ActionSlideExpandableListViewImpl) activity.findViewById(ViewIds.tv_category_list))
				.getRefreshableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null
						&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("长江七号", ((Program) list.getAdapter().getItem(list.getHeaderViewsCount())).programName);
	}
}
