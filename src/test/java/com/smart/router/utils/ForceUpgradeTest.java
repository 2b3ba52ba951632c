package com.smart.router.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.KeyStore;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import gatewayservice.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forced upgrade's download, behind its progress dialog. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpgradeTest {

    @Test
    public void aFailedDownloadTakesDownItsProgressDialog() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        try {
            Activity screen = host.get();
            // nothing listens on port 1: the download fails at once
            new ForceUpgrade(screen, "http://127.0.0.1:1/app.apk", screen).startDown();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            long end = System.currentTimeMillis() + 20000;
            while (!screen.isFinishing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(progress.isShowing());
            assertTrue(screen.isFinishing());
        } finally {
            host.destroy();
        }
    }

    @Test
    public void aFinishedDownloadOpensTheInstallerOnThePackage() throws Exception {
        // the platform's stand-in serves the package over HTTPS with the tests' certificate
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(getClass().getResourceAsStream("/gateway-standin.p12"), "standin".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        GatewayStandIn platform = new GatewayStandIn(ssl, 0).start(0);
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        // Android refuses a file URI that leaves the app, as it does for every app that targets Android 7 or later
        StrictMode.enableDeathOnFileUriExposure();
        try {
            Activity screen = host.get();
            new ForceUpgrade(screen, "https://" + platform.host() + "/app.apk", screen).startDown();
            long end = System.currentTimeMillis() + 20000;
            while (!screen.isFinishing() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent install = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // the installer reads the package through the app's provider
            File apk = new File(StorageUtils.getCacheDirectory(screen), "app.apk");
            try (Cursor c = screen.getContentResolver().query(install.getData(), null, null, null, null)) {
                assertTrue(c.moveToFirst());
                assertEquals("app.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
            }
            try (ZipFile zip = new ZipFile(apk)) {
                assertNotNull(zip.getEntry("AndroidManifest.xml"));
            }
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
            // the provider keeps the folders it serves for the process; each test has its own data folder
            ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
            host.destroy();
            platform.stop();
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
        }
    }
}
