package com.ctc.itv.yueme.mvp.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.ctc.itv.yueme.util.PrefUtil;
import com.ctc.itv.yueme.util.PrefUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {

    private YuemeStandIn standIn;
    private PersonActivity person;

    @Before
    public void setUp() throws Exception {
        standIn = YuemeTestSupport.start(true);
        MainActivity home = YuemeTestSupport.home();
        click(home.findViewById(R.id.iv_img_avatar));
        person = YuemeTestSupport.next(home, PersonActivity.class);
    }

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /** Logging out, once confirmed, forgets the account and goes back to the splash. */
    @Test
    public void logsOut() {
        click(person.findViewById(R.id.ll_relogin));
        click(YuemeTestSupport.dialog(person, "ConfirmDialog").findViewById(R.id.btn_positive));

        assertEquals("", PrefUtil2.getString("esurfing_token", "x"));
        assertFalse(PrefUtil2.getBoolean("isBind", true));
        assertEquals(LoadingActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }

    /** Unbinding frees the gateway on the web service. */
    @Test
    public void unbindsTheGateway() throws Exception {
        click(person.findViewById(R.id.ll_unbind));
        final UnbindActivity unbind = YuemeTestSupport.next(person, UnbindActivity.class);
        click(unbind.findViewById(R.id.confirmBtn));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unbind.isFinishing();
            }
        });
        assertEquals("", standIn.owner);
        assertFalse(PrefUtil2.getBoolean("isBind", true));
    }

    /** Feedback needs an e-mail address or a mobile number to answer to. */
    @Test
    public void sendsFeedback() throws Exception {
        click(person.findViewById(R.id.ll_opinion));
        final OpinionActivity opinion = YuemeTestSupport.next(person, OpinionActivity.class);
        ((EditText) opinion.findViewById(R.id.opinion_content)).setText("测速页面打不开");
        ((EditText) opinion.findViewById(R.id.opinion_contact)).setText("12345");
        click(opinion.findViewById(R.id.submit));
        assertEquals("联系方式格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIn.feedback.size());

        ((EditText) opinion.findViewById(R.id.opinion_contact)).setText("user@example.com");
        click(opinion.findViewById(R.id.submit));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return opinion.isFinishing();
            }
        });
        assertEquals("测速页面打不开", standIn.feedback.get(0).getAsJsonObject().get("content").getAsString());
    }

    /** A newer version is described and downloaded through the download manager. */
    @Test
    public void downloadsANewVersion() throws Exception {
        standIn.latestVersion = 2;
        standIn.version.addProperty("statement", "修复已知问题");
        standIn.version.addProperty("download_url", standIn.url("/ws/tywg.apk"));
        com.ctc.itv.yueme.manager.UpdateManager.VersionCache.setVersionInfo(null);
        click(person.findViewById(R.id.ll_version));
        final UpdateVerActivity update = YuemeTestSupport.next(person, UpdateVerActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "修复已知问题".equals(((TextView) update.findViewById(R.id.updateText)).getText().toString());
            }
        });
        click(update.findViewById(R.id.download));
        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(standIn.url("/ws/tywg.apk"), shadowOf(shadowOf(downloads).getRequest(PrefUtil.getLong("downloadId", -1L))).getUri().toString());
        assertTrue(update.isFinishing());
    }

    /** With no newer version the page says so, and its download button is not shown. */
    @Test
    public void saysTheVersionIsTheNewest() throws Exception {
        com.ctc.itv.yueme.manager.UpdateManager.VersionCache.setVersionInfo(null);
        click(person.findViewById(R.id.ll_version));
        final UpdateVerActivity update = YuemeTestSupport.next(person, UpdateVerActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update.findViewById(R.id.rl_nover).isShown();
            }
        });
        assertFalse(update.findViewById(R.id.download).isShown());
    }

    /** The help centre shows the FAQ that ships with the app. */
    @Test
    public void opensTheHelpPages() throws Exception {
        click(person.findViewById(R.id.ll_help));
        ProblemActivity help = YuemeTestSupport.next(person, ProblemActivity.class);
        help.getAssets().open("FAQ20180815/index.html").close();
        assertEquals("file:///android_asset/FAQ20180815/index.html",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.webView_help)).getLastLoadedUrl());
    }
}
