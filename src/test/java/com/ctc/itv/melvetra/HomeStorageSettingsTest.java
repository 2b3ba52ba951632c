package com.ctc.itv.melvetra;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.calvanix.CloudTestSupport;
import com.melvetra.root.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home storage's settings: Wi-Fi only is kept, and a disk's folder becomes the gateway's download folder. */
@RunWith(RobolectricTestRunner.class)
public class HomeStorageSettingsTest {
    private CloudTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new CloudTestSupport();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void wifiOnlyIsKeptAndTheRemoteDownloadSettingOpens() {
        StrongSetting settings = Robolectric.buildActivity(StrongSetting.class).setup().get();
        settings.findViewById(R.id.only_wifi_setting).performClick();
        assertTrue(BaseApplication.getShares().getBoolean("wifi_only", false));
        settings.findViewById(R.id.only_wifi_setting).performClick();
        assertFalse(BaseApplication.getShares().contains("wifi_only"));

        settings.findViewById(R.id.far_download_setting).performClick();
        Intent far = shadowOf(settings).getNextStartedActivity();
        FarDownloadSetting remote = Robolectric.buildActivity(FarDownloadSetting.class, far).setup().get();
        remote.findViewById(R.id.uploadId).performClick();
        assertEquals(Defaultdownload.class.getName(), shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiOnlyKeptOnIsTurnedOffByOneTapAfterReopening() {
        BaseApplication.getShares().edit().putBoolean("wifi_only", true).commit();
        StrongSetting settings = Robolectric.buildActivity(StrongSetting.class).setup().get();
        settings.findViewById(R.id.only_wifi_setting).performClick();
        assertFalse(BaseApplication.getShares().contains("wifi_only"));
    }

    @Test
    public void aDiskFolderChosenBecomesTheDownloadFolder() throws Exception {
        new File(support.diskRoot, "usb1/movies").mkdirs();
        Defaultdownload screen = Robolectric.buildActivity(Defaultdownload.class).setup().get();
        final ExpandableListView disks = (ExpandableListView) screen.findViewById(R.id.set_download);
        CloudTestSupport.waitFor(() -> disks.getExpandableListAdapter() != null);
        disks.expandGroup(0);
        disks.performItemClick(null, 1, 0);
        CloudTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("默认下载路径已设置为/usb1/movies", ShadowToast.getTextOfLatestToast());
    }
}
