package com.ctc.melvetra.itv;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.ProductDialogActivity;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.standin.ItvServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductDialogActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
		// the products the box offers for a programme it refused to play unordered
		DlnaCtrlPoint.GenerateProductInfo("ProductId=M1&ContentId=c1002&Price=1990&ProductName=包月&Type=0"
				+ "&ProductId=P1&ContentId=c1002&Price=500&ProductName=单片点播&Type=1");
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	/** A monthly product is refused while the province's server does not sell it; a single order goes back to the console. */
	@Test
	public void refusesTheMonthlyProductAndOrdersASingleOne() {
		ProductDialogActivity monthly = Robolectric.buildActivity(ProductDialogActivity.class).setup().get();
		monthly.findViewById(ViewIds.tv_dialog_ok).performClick();
		assertEquals(monthly.getString(R.string.tv_product_month_disable), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(monthly).getResultCode());

		ProductDialogActivity single = Robolectric.buildActivity(ProductDialogActivity.class).setup().get();
		LinearLayout body = (LinearLayout) single.findViewById(ViewIds.tv_body);
		((ViewGroup) body.getChildAt(1)).findViewById(ViewIds.tv_product_btn).performClick();
		single.findViewById(ViewIds.tv_dialog_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
		assertEquals("P1", ((ProductInfo) shadowOf(single).getResultIntent().getSerializableExtra("checkedProduct")).productId);
	}
}
