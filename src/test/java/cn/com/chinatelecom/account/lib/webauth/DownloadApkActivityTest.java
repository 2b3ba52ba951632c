package cn.com.chinatelecom.account.lib.webauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.com.chinatelecom.account.lib.apk.AuthResult2;

/** The e-account web sign-in screen hands its result, or the user's cancel, to the caller's messenger. */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkActivityTest {

    private final List<AuthResult2> replies = new ArrayList<AuthResult2>();

    private DownloadApkActivity open() {
        Messenger caller = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((AuthResult2) msg.obj);
            }
        });
        Intent intent = new Intent().putExtra("InstallResult", caller).putExtra("app_id", "app-1")
                .putExtra("Timestamp", "20260101120000").putExtra("sign", "s1")
                .putExtra("requestUrl", "http://127.0.0.1/login").putExtra("responseUrl", "http://127.0.0.1/back");
        return Robolectric.buildActivity(DownloadApkActivity.class, intent).setup().get();
    }

    @Test
    public void theSignInPagesAnswerReachesTheCaller() {
        DownloadApkActivity screen = open();
        assertEquals("http://127.0.0.1/login?clientId=app-1&timeStamp=20260101120000&sign=s1",
                shadowOf(screen.webView).getLastLoadedUrl());
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView,
                "http://127.0.0.1/back?result=0&userToken=ut1&accessToken=at1&openId=o1&userId=42&userName=13300000001");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertEquals(0, replies.get(0).resultCode);
        assertEquals("at1", replies.get(0).accessToken);
        assertEquals(42L, replies.get(0).userId);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPaddedTokenIsHandedOverWhole() {
        DownloadApkActivity screen = open();
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView,
                "http://127.0.0.1/back?result=0&accessToken=YXQx==&userId=42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YXQx==", replies.get(0).accessToken);
    }

    @Test
    public void aRefusalWithoutMsgKeepsItsCodeAndDescription() {
        DownloadApkActivity screen = open();
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView,
                "http://127.0.0.1/back?result=10001&error_description=wrong-password");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10001, replies.get(0).resultCode);
        assertEquals("wrong-password", replies.get(0).resultMessage);
    }

    @Test
    public void goingBackCancelsTheSignIn() {
        DownloadApkActivity screen = open();
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16387, replies.get(0).resultCode);
        assertTrue(screen.isFinishing());
    }
}
