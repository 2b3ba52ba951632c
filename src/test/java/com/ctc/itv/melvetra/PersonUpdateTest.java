package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.melvetra.config.AppConfig;
import com.melvetra.dialog.DialogUpgradeVersion;
import com.smart.router.service.DownloadService;
import com.smart.router.utils.ForceUpgrade;
import com.smart.router.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.zip.ZipFile;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person page: the platform offers a newer version, the user accepts it, the package is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class PersonUpdateTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 2);
        AppConfig.updateResult = null;
    }

    @After
    public void tearDown() {
        StrictMode.disableDeathOnFileUriExposure();
        // the provider keeps the folders it serves for the process; each test has its own data folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        AppConfig.updateResult = null;
        standIn.stop();
    }

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadStarted() throws Exception {
        standIn.latestVersion = Integer.MAX_VALUE;
        final PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        waitFor(() -> person.findViewById(R.id.update_version_icon).getVisibility() == View.VISIBLE);

        person.findViewById(R.id.update_ll).performClick();
        Intent offer = shadowOf(person).getNextStartedActivity();
        assertEquals(DialogUpgradeVersion.class.getName(), offer.getComponent().getClassName());
        assertEquals("发现新版本", offer.getStringExtra("title"));
        Activity dialog = Robolectric.buildActivity(DialogUpgradeVersion.class, offer).setup().get();
        dialog.findViewById(R.id.promptdialog_confirmBtn).performClick();

        person.onActivityResult(100, shadowOf(dialog).getResultCode(), null);
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DownloadService.class.getName().equals(download.getComponent().getClassName()));
        assertEquals("https://" + standIn.host() + "/app.apk", download.getStringExtra("updateUrl"));

        // the service downloads the package and hands it to the installer
        StrictMode.enableDeathOnFileUriExposure();
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        installerOpenedOn(new File(StorageUtils.getCacheDirectory(RuntimeEnvironment.getApplication()), "app.apk"));
    }

    @Test
    public void aForcedUpdateFromTheHomeIsHandedToTheInstaller() throws Exception {
        standIn.latestVersion = Integer.MAX_VALUE;
        ContentActivity home = GatewayTestSupport.inTab(ContentActivity.class);
        waitFor(() -> AppConfig.updateResult != null);
        StrictMode.enableDeathOnFileUriExposure();
        home.onSubResult(100, 76, null); // the forced-update prompt's key
        installerOpenedOn(new File(home.getExternalCacheDir(), "update.apk"));
    }

    @Test
    public void theOldLinesForcedUpdateIsHandedToTheInstaller() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Activity menu = host.get();
        StrictMode.enableDeathOnFileUriExposure();
        new ForceUpgrade(menu, "https://" + standIn.host() + "/app.apk", menu).startDown();
        installerOpenedOn(new File(StorageUtils.getCacheDirectory(menu), "app.apk"));
        host.destroy();
    }

    /**
     * Waits for the installer to be opened and checks that it reads the downloaded package through the
     * app's provider: Android refuses a file URI that leaves the app, as it does for every app that
     * targets Android 7 or later.
     */
    private static void installerOpenedOn(File apk) throws Exception {
        final Intent[] install = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(install[0].getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(apk.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
