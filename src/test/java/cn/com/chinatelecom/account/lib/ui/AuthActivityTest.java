package cn.com.chinatelecom.account.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The China Telecom sign-in screen: its page, and the page's result handed to the app's listener. */
@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

	@Test
	public void theSignInPageShowsAndItsResultReachesTheListener() throws Exception {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		List<AuthResultModel> results = new ArrayList<AuthResultModel>();
		CtAuth.getInstance().init(app, "app-id", "app-secret");
		CtAuth.getInstance().openAuthActivity(app, new AuthResultListener() {
			public void onSuccess(AuthResultModel model) {
				results.add(model);
			}

			public void onFail(AuthResultModel model) {
				throw new AssertionError(model);
			}

			public void onCustomDeal(int type, String netId) {
				throw new AssertionError(type);
			}
		});
		Intent intent = shadowOf(app).getNextStartedActivity();
		AuthActivity screen = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();

		WebView page = findWebView(screen);
		Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
		assertEquals("file:///android_asset/ctares/auto_login.html", url.buildUpon().clearQuery().build().toString());
		String html;
		try (InputStream in = screen.getAssets().open(url.getPath().substring("/android_asset/".length()))) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(html.contains("id=\"account\"") && html.contains("type=\"password\"") && html.contains("JSKitOnClient.loginSuccess("));

		// What the page's form hands to the bridge when the user signs in as 13300000000.
		AuthActivity.JSKitOnClient bridge = (AuthActivity.JSKitOnClient) shadowOf(page).getJavascriptInterface("JSKitOnClient");
		bridge.loginWay("{\"loginWay\":\"account\"}");
		bridge.loginSuccess("{\"result\":0,\"msg\":\"成功\",\"openId\":\"13300000000\",\"desenPhone\":\"13300000000\"}");
		assertEquals(1, results.size());
		assertEquals(0, results.get(0).result);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aLinkToAnotherSiteOpensInTheBrowserNotInThePage() throws Exception {
		AuthActivity screen = startScreen();
		WebView page = findWebView(screen);
		WebViewClient client = shadowOf(page).getWebViewClient();

		// The error page's link back to the sign-in page stays in the page.
		assertTrue(client.shouldOverrideUrlLoading(page, "file:///android_asset/ctares/auto_login.html"));
		assertEquals("file:///android_asset/ctares/auto_login.html", shadowOf(page).getLastLoadedUrl());

		assertTrue(client.shouldOverrideUrlLoading(page, "https://www.example.com/help.html"));
		assertEquals("file:///android_asset/ctares/auto_login.html", shadowOf(page).getLastLoadedUrl());
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.com/help.html", browser.getDataString());
	}

	@Test
	public void thePageRedirectsOnlyWithinItsOwnPages() throws Exception {
		AuthActivity screen = startScreen();
		WebView page = findWebView(screen);
		AuthActivity.JSKitOnClient bridge = (AuthActivity.JSKitOnClient) shadowOf(page).getJavascriptInterface("JSKitOnClient");

		bridge.redirectJs("{\"toUrl\":\"error.html\"}");
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("file:///android_asset/ctares/error.html", shadowOf(page).getLastLoadedUrl());

		bridge.redirectJs("{\"toUrl\":\"https://www.example.com/\"}");
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals("file:///android_asset/ctares/error.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("https://www.example.com/", shadowOf(screen).getNextStartedActivity().getDataString());
	}

	/** A sign-in that hands back no data ends as the one failure -7005, and nothing reports it signed in after. */
	@Test
	public void aSignInWithNoDataEndsAsOneFailure() throws Exception {
		List<AuthResultModel> failures = new ArrayList<AuthResultModel>();
		AuthActivity screen = startScreen(new AuthResultListener() {
			public void onSuccess(AuthResultModel model) {
				throw new AssertionError(model);
			}

			public void onFail(AuthResultModel model) {
				failures.add(model);
			}

			public void onCustomDeal(int type, String netId) {
				throw new AssertionError(type);
			}
		});
		AuthActivity.JSKitOnClient bridge = (AuthActivity.JSKitOnClient) shadowOf(findWebView(screen)).getJavascriptInterface("JSKitOnClient");
		ShadowLog.clear();

		bridge.loginSuccess("");
		assertEquals(1, failures.size());
		assertEquals(-7005, failures.get(0).result);
		List<String> reports = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AuthLog")) {
			reports.add(item.msg);
		}
		assertEquals(1, reports.size());
		assertTrue(reports.get(0), reports.get(0).startsWith("networkAuth.do?loginSuccess -7005 "));
	}

	/** A web view that, as on a phone, refuses to be called off the thread it was made on. */
	@Implements(WebView.class)
	public static class ShadowThreadCheckedWebView extends ShadowWebView {
		boolean focused;

		@Implementation
		protected boolean requestFocus(int direction, Rect previouslyFocusedRect) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
			}
			focused = true;
			return true;
		}
	}

	/** The page asks for the keyboard from the bridge's own thread, and the page takes the focus. */
	@Test
	@Config(shadows = ShadowThreadCheckedWebView.class)
	public void thePageAsksForTheKeyboardFromTheBridgesThread() throws Exception {
		WebView page = findWebView(startScreen());
		AuthActivity.JSKitOnClient bridge = (AuthActivity.JSKitOnClient) shadowOf(page).getJavascriptInterface("JSKitOnClient");
		List<Throwable> thrown = new ArrayList<Throwable>();
		Thread javaBridge = new Thread(() -> {
			try {
				bridge.callClientKeyBoard("{}");
			} catch (Throwable e) {
				thrown.add(e);
			}
		});
		javaBridge.start();
		javaBridge.join();
		ShadowLooper.idleMainLooper();
		assertEquals(new ArrayList<Throwable>(), thrown);
		assertTrue(((ShadowThreadCheckedWebView) Shadow.extract(page)).focused);
	}

	@Test
	public void aSecurePageLoadsNoPlainHttpContent() throws Exception {
		WebView page = findWebView(startScreen());
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
	}

	@Test
	public void aLocalPageReadsNoOtherOrigin() throws Exception {
		WebView page = findWebView(startScreen());
		assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
	}

	/** The sign-in screen as the app opens it. */
	private static AuthActivity startScreen() {
		return startScreen(new AuthResultListener() {
			public void onSuccess(AuthResultModel model) {
			}

			public void onFail(AuthResultModel model) {
			}

			public void onCustomDeal(int type, String netId) {
			}
		});
	}

	private static AuthActivity startScreen(AuthResultListener listener) {
		Activity app = Robolectric.buildActivity(Activity.class).setup().get();
		CtAuth.getInstance().init(app, "app-id", "app-secret");
		CtAuth.getInstance().openAuthActivity(app, listener);
		return Robolectric.buildActivity(AuthActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	/** The screen's page: the first view of its root layout. */
	private static WebView findWebView(Activity screen) {
		return (WebView) ((LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}
}
