package com.calvanix.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCusExpandableListViewTest {

	/** The list ends with the "加载更多" footer, and a tap on it asks for the next page. */
	@Test
	public void theLoadMoreFooterIsShownAndLoadsOnATap() {
		MyCusExpandableListView list = new MyCusExpandableListView(RuntimeEnvironment.getApplication(), null);
		final boolean[] loaded = new boolean[1];
		list.setOnLoadListener(new MyCusExpandableListView.LoadListener() {
			@Override
			public void loadMore() {
				loaded[0] = true;
			}
		});
		list.setAdapter(new SimpleExpandableListAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Map<String, String>>(),
				android.R.layout.simple_expandable_list_item_1, new String[0], new int[0], new ArrayList<List<Map<String, String>>>(),
				android.R.layout.simple_list_item_1, new String[0], new int[0]));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		assertEquals(1, list.getFooterViewsCount());
		View footer = list.getChildAt(list.getChildCount() - 1);
		TextView loadMore = (TextView) footer.findViewById(R.id.load_more);
		assertEquals("加载更多", loadMore.getText().toString());
		footer.performClick();
		assertTrue(loaded[0]);
		assertEquals("正在加载", loadMore.getText().toString());
	}
}
