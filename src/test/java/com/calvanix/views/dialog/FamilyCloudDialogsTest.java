package com.calvanix.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn21.sdk.gateway.netapi.bean.Family;
import com.ctc.itv.melvetra.R;
import com.melvetra.utils.SharePrefUtils;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FamilyCloudDialogsTest {

	@Test
	public void familyChosenGivesItsCloudToken() {
		ArrayList<Family> families = new ArrayList<Family>();
		for (String name : new String[] { "home", "parents" }) {
			Family family = new Family();
			family.remarkName = name;
			family.accessToken = "token-" + name;
			families.add(family);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EcloudFamilyNameListDialog.class).putExtra("ecloudList", families);
		EcloudFamilyNameListDialog dialog = Robolectric.buildActivity(EcloudFamilyNameListDialog.class, intent).setup().get();
		ListView list = (ListView) dialog.findViewById(R.id.fEcloudList);
		assertEquals("parents", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.ecloudName)).getText().toString());
		list.performItemClick(null, 1, 1);
		assertEquals("token-parents", SharePrefUtils.getString("eCloudtoken", ""));
		assertEquals(201, shadowOf(dialog).getResultCode());
	}

	@Test
	public void backOnTheSeveralGatewaysNoticeClosesTheFamilyCloud() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogCloudDownLoad.class).putExtra("type", "account");
		DialogCloudDownLoad notice = Robolectric.buildActivity(DialogCloudDownLoad.class, intent).setup().get();
		notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(201, shadowOf(notice).getResultCode());
		assertTrue(notice.isFinishing());
	}
}
