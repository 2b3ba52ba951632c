package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.config.AppConfig;
import com.smart.router.db.DatabaseHelper;
import com.smart.router.entity.InteHomeFurnishing;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import smartbackupservice.SmartBackupStandIn;

/** The old line's device backup: the stored devices go to the cloud as the owner's SmartDevices.zip and come back from it. */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceSynchronousTest {
    private SmartBackupStandIn cloud;
    private String smartUrl;

    @Before
    public void setUp() throws Exception {
        cloud = new SmartBackupStandIn().start();
        smartUrl = AppConfig.smart_url;
        AppConfig.smart_url = cloud.baseUrl();
        AppConfig.mobileName = "13800000001";
        AppConfig.currentGateway = new GateWayDeviceDT().new GateWayList();
        AppConfig.currentGateway.setMac("AABBCC000001");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        cloud.stop();
        AppConfig.smart_url = smartUrl;
        AppConfig.currentGateway = null;
        AppConfig.mobileName = null;
    }

    @Test
    public void uploadSendsTheStoredDevicesAsTheOwnersArchiveAndRestoreBringsThemBack() throws Exception {
        InteHomeFurnishing device = new InteHomeFurnishing();
        device.setDevice_id(3);
        device.setDevice_name("客厅RM2");
        device.setMac("b4:43:0d:00:00:0b");
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insert(device, "device");
        SmartDeviceSynchronousActivity sync = Robolectric.buildActivity(SmartDeviceSynchronousActivity.class).setup().get();

        sync.findViewById(R.id.Synchronous_upload).performClick();
        waitWhileShown(sync.findViewById(R.id.uploadProgress));
        byte[] archive = cloud.archives.get("13800000001AABBCC000001");
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive));
        ZipEntry entry = zip.getNextEntry();
        assertEquals("13800000001_AABBCC000001_AndroidManifest.xml", entry.getName());
        ByteArrayOutputStream manifest = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = zip.read(buffer)) > 0;) {
            manifest.write(buffer, 0, n);
        }
        assertTrue(manifest.toString("UTF-8").contains("\"device_name\":\"客厅RM2\""));

        // the phone loses its store: the restore brings the devices back from the cloud
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll("device");
        new File(sync.getFilesDir(), entry.getName()).delete();
        sync.findViewById(R.id.Synchronous_download).performClick();
        waitWhileShown(sync.findViewById(R.id.downloadProgress));
        assertEquals("客厅RM2 b4:43:0d:00:00:0b;", new SmartDeviceSynchronousActivity.DeviceListQuery(sync).getAllDevices());
    }

    @Test
    public void restoreTakesAnArchiveWhoseMd5StartsWithZero() throws Exception {
        DatabaseHelper store = storeTheLivingRoomRM2();
        ActivityController<SmartDeviceSynchronousActivity> controller =
                Robolectric.buildActivity(SmartDeviceSynchronousActivity.class).setup();
        try {
            SmartDeviceSynchronousActivity sync = controller.get();
            sync.findViewById(R.id.Synchronous_upload).performClick();
            waitWhileShown(sync.findViewById(R.id.uploadProgress));
            // the same archive with a zip comment chosen so that its MD5 begins with a zero digit
            byte[] archive = cloud.archives.get("13800000001AABBCC000001");
            for (int comment = 0; !md5(archive).startsWith("0"); comment++) {
                archive = withComment(archive, "" + comment);
            }
            cloud.archives.put("13800000001AABBCC000001", archive);

            store.deleteAll("device");
            sync.findViewById(R.id.Synchronous_download).performClick();
            waitWhileShown(sync.findViewById(R.id.downloadProgress));
            assertEquals("客厅RM2 b4:43:0d:00:00:0b;", new SmartDeviceSynchronousActivity.DeviceListQuery(sync).getAllDevices());
        } finally {
            controller.pause().stop().destroy();
            store.deleteAll("device");
        }
    }

    /** Empties the store, which is one for the whole run, and puts the living room's RM2 in it. */
    private static DatabaseHelper storeTheLivingRoomRM2() {
        InteHomeFurnishing device = new InteHomeFurnishing();
        device.setDevice_name("客厅RM2");
        device.setMac("b4:43:0d:00:00:0b");
        DatabaseHelper store = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        store.deleteAll("device");
        store.insert(device, "device");
        return store;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] withComment(byte[] archive, String comment) throws Exception {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(archive));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        byte[] buffer = new byte[4096];
        for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
            out.putNextEntry(new ZipEntry(entry.getName()));
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        }
        out.setComment(comment);
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void uploadThatTheServerAnswersWithAnErrorIsReportedFailed() throws Exception {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/backup", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        AppConfig.smart_url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        DatabaseHelper store = storeTheLivingRoomRM2();
        ActivityController<SmartDeviceSynchronousActivity> controller =
                Robolectric.buildActivity(SmartDeviceSynchronousActivity.class).setup();
        try {
            SmartDeviceSynchronousActivity sync = controller.get();
            sync.findViewById(R.id.Synchronous_upload).performClick();
            waitWhileShown(sync.findViewById(R.id.uploadProgress));
            assertEquals("备份上传失败", ShadowToast.getTextOfLatestToast());
        } finally {
            controller.pause().stop().destroy();
            store.deleteAll("device");
            failing.stop(0);
        }
    }

    @Test
    public void downloadForANewOwnerKeepsTheOldOwnersDevicesWhenTheyCannotBeWrittenOut() throws Exception {
        AppConfig.mobileName = "13800000002"; // the store belongs to the previous owner
        DatabaseHelper store = storeTheLivingRoomRM2();
        AppConfig.mobileName = "13800000001";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        try {
            SmartDeviceSynchronousActivity sync = Robolectric.buildActivity(SmartDeviceSynchronousActivity.class).setup().get();
            sync.findViewById(R.id.Synchronous_download).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("客厅RM2 b4:43:0d:00:00:0b;", new SmartDeviceSynchronousActivity.DeviceListQuery(sync).getAllDevices());
        } finally {
            store.deleteAll("device");
        }
    }

    private static void waitWhileShown(View progress) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (progress.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
