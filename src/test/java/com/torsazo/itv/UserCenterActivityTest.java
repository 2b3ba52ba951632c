package com.torsazo.itv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.torsazo.itv.activity.UploadHeadPhotoActivity;
import com.torsazo.itv.activity.UserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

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
	public void showsThePointsAndUploadsAPhotoFromTheCamera() throws Exception {
		final UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "100".equals(((TextView) center.findViewById(R.id.mibi_value)).getText().toString());
			}
		});

		TvBoxTestSupport.tapWord(center, center.getString(R.string.head_text));
		ShadowActivity.IntentForResult choose = shadowOf(center).getNextStartedActivityForResult();
		assertEquals(UploadHeadPhotoActivity.class.getName(), choose.intent.getComponent().getClassName());
		UploadHeadPhotoActivity chooser = Robolectric.buildActivity(UploadHeadPhotoActivity.class, choose.intent).setup().get();
		chooser.findViewById(R.id.head_photo_camera).performClick();
		Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)));
		Bitmap head = shadowOf(chooser).getResultIntent().getParcelableExtra("image");
		assertEquals(160, head.getWidth());

		shadowOf(center).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(center).getResultIntent() != null
						&& shadowOf(center).getResultIntent().getBooleanExtra(UserCenterActivity.UPLOAD_FLAG, false);
			}
		});
		int userId = SharedPreferManager.getIntUserInfo(C.str.USER_ID_KEY);
		assertTrue(servers.headPhotos.get(userId).length() > 0);
		assertTrue(SharedPreferManager.getAppDataInfo(C.str.HEADPHOTO).endsWith("/head/" + userId + ".jpg"));
	}
}
