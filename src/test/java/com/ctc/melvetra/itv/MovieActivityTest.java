package com.ctc.melvetra.itv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.activity.MovieActivity;
import com.ctc.melvetra.itv.aidl.service.IProxyTVService;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.standin.ItvServers;
import com.ctc.melvetra.itv.widget.StickyAndExpandListViewImpl;
import com.torsazo.itv.activity.MediaPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieActivityTest {

	private ItvServers servers;

	@Before
	public void setUp() throws Exception {
		servers = TvBoxTestSupport.startTvBox();
		TvBoxTestSupport.elevenOClock();
	}

	@After
	public void tearDown() {
		TvBoxTestSupport.stop(servers);
	}

	@Test
	public void homeListsTheLiveChannels() throws Exception {
		final MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
		final StickyAndExpandListViewImpl live = (StickyAndExpandListViewImpl) activity.findViewById(ViewIds.tv_tv_listview);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListAdapter adapter = live.getScaleableView().getAdapter();
				return adapter != null && adapter.getCount() > 0;
			}
		});
		assertTrue(servers.methods.contains("AllLiveProgram"));
		// A row's toggle opens its menu part.
		ListView list = live.getScaleableView();
		int i = 0;
		while (list.getAdapter().getView(i, null, list).findViewById(ViewIds.tv_iv_mh_expand_icon) == null) i++;
		list.getAdapter().getView(i, null, list).findViewById(ViewIds.tv_iv_mh_expand_icon).performClick();
		assertEquals(View.VISIBLE, list.getAdapter().getView(i, null, list).findViewById(ViewIds.tv_rl_mh_expand_layout).getVisibility());
	}

	/** A live channel's play button plays it on the phone, at the live TV service's high-definition address. */
	@Test
	public void aLiveChannelPlaysOnThePhone() throws Exception {
		final MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
		final ListView live = ((StickyAndExpandListViewImpl) activity.findViewById(ViewIds.tv_tv_listview)).getScaleableView();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return live.getAdapter() != null && live.getAdapter().getCount() > 0;
			}
		});
		View play = null;
		for (int i = 0; play == null || play.getVisibility() != View.VISIBLE; i++) {
			ViewPager pager = (ViewPager) live.getAdapter().getView(i, null, live).findViewById(ViewIds.tv_item_pager);
			play = pager == null ? null : ((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(ViewIds.tv_btn_play);
		}
		play.performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		assertEquals(MediaPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(AppData.tysxLiveUrl.endsWith("/hd.m3u8"));
	}

	/** A bound box is unbound from the home's title. */
	@Test
	public void unbindsTheBox() throws Exception {
		AppData.stbId = ItvServers.BOX_ID;
		final MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
		activity.findViewById(ViewIds.tv_rl_title_bind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_ok).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.getString(R.string.tv_unbind_successed).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(servers.methods.contains("ClientUnbind"));
	}

	/** On Wi-Fi with no box bound, the home finds the box on the network, asks, binds it on the user's yes and hands the box's account to the host. */
	@Test
	public void bindsTheBoxFoundOnTheWifi() throws Exception {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(MovieActivity.class).setup();
		Thread.sleep(4000); // the home waits five seconds before it looks for the box
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && "您是否确定要与机顶盒建立绑定关系？".equals(
						((TextView) ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_content)).getText().toString());
			}
		});
		ShadowDialog.getLatestDialog().findViewById(ViewIds.tv_dialog_ok).performClick();
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ItvServers.BOX_ID.equals(AppData.stbId);
			}
		});
		assertTrue(servers.methods.contains("ClientAutoBindRequest"));
		JSONObject tvAccount = new JSONObject(IProxyTVService.Stub.asInterface(TvBoxTestSupport.service.onBind(new Intent()))
				.getMelvetraExtData("MelvetraTV", "TVAccount"));
		assertEquals("acc-" + ItvServers.BOX_ID, tvAccount.getString("account"));
	}

	/** The local tab counts the phone's pictures, and counts again when the gallery changes. */
	@Test
	public void localTabFollowsTheGallery() throws Exception {
		final Gallery gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		final TextView count = (TextView) Robolectric.buildActivity(MovieActivity.class).setup().get().findViewById(ViewIds.tv_tv_media_imgcount);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "(无文件)".equals(count.getText().toString());
			}
		});
		gallery.images.addRow(new Object[] {1, 204800L, "beach", "/sdcard/DCIM/beach.jpg", "beach.jpg", "image/jpeg"});
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
		TvBoxTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1张".equals(count.getText().toString());
			}
		});
	}

	/** The phone's pictures and videos as MediaStore serves them: the rows the test adds. */
	public static class Gallery extends ContentProvider {
		final MatrixCursor images = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE,
				MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE});
		final MatrixCursor videos = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION});

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor all = uri.getPath().contains("/video/media") ? videos : images;
			MatrixCursor rows = new MatrixCursor(all.getColumnNames());
			for (all.moveToPosition(-1); (all == videos || uri.getPath().contains("/images/")) && all.moveToNext();) {
				Object[] row = new Object[all.getColumnCount()];
				for (int i = 0; i < row.length; i++) row[i] = all.getString(i);
				rows.addRow(row);
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
