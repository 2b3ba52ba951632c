package com.torsazo.itv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.torsazo.itv.activity.ShareToFriendsActivity;
import com.weibo.sdk.android.api.StatusesAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareToFriendsActivityTest {

	@Test
	public void theAppIsSharedToWeChatMomentsOnlyWhereWeChatIsInstalled() {
		ShareToFriendsActivity activity = Robolectric.buildActivity(ShareToFriendsActivity.class).setup().get();
		activity.findViewById(R.id.share_weixin_friends).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.versionCode = 0x21020001;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		activity = Robolectric.buildActivity(ShareToFriendsActivity.class).setup().get();
		activity.findViewById(R.id.share_weixin_friends).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.getIntExtra("wx_scene", -1));
		assertEquals(activity.getString(R.string.share_content), sent.getStringExtra("wx_text"));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void weiboSignInThenTheShareIsPosted() throws Exception {
		final ShareToFriendsActivity activity = Robolectric.buildActivity(ShareToFriendsActivity.class).setup().get();
		activity.findViewById(R.id.share_sina).performClick();
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.sina.weibo", signIn.getPackage());

		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "T1").putExtra("expires_in", "3600"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_ok).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals(activity.getString(R.string.share_content), StatusesAPI.TIMELINE.get(StatusesAPI.TIMELINE.size() - 1));
	}
}
