package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.meldelin.ipcplatform.facade.util.TWApplication;
import com.meldelin.ipcplatform.support.ct.LanDingCloud;
import com.melvetra.bean.EntityDevice;
import com.melvetra.content.Constant;
import com.melvetra.db.DeviceDao;
import com.melvetra.service.SmartFloatWindowService;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.utils.SmartLanDingUtil;
import com.melvetra.view.FloatWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

/** The older smart-home screen: its stored devices, refreshed when its receiver is told; its add row opens the device picker; its floating shortcut runs while it shows. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeScreenTest {

    private static void device(Application app, int deviceUrlId, String mac) {
        device(app, deviceUrlId, mac, "BL_SP", "插座" + deviceUrlId);
    }

    private static void device(Application app, int deviceUrlId, String mac, String type, String name) {
        EntityDevice device = new EntityDevice();
        device.setDevice_url_id(deviceUrlId);
        device.setMac(mac);
        device.setType(type);
        device.setDevice_name(name);
        DeviceDao.getInstance(app).insertDevice(device);
    }

    /** Taps the listed device of that name, as a user opens it. */
    private static void tap(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(R.id.line_equipment).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void aLanDingCameraIsReportedOfflineOnlyWhenItIs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the platform's dex, downloaded, checked and loaded (SmartLoadJar.checkLDjar), and the user signed in to it
        LanDingCloud.reset();
        SharePrefUtils.putString3("access_token", "token-1");
        TWApplication.init(app, "portal_China");
        TWFacadeFactory.loadDex(new File(app.getFilesDir(), "twapi_impl.dex").getPath());
        Constant.LDSUCCESS = true;
        SmartLanDingUtil.lanDingInit();
        shadowOf(Looper.getMainLooper()).idle();
        LanDingCloud.addCamera("LD0001", "客厅");
        LanDingCloud.addCamera("LD0002", "门口").setOnline(false);
        device(app, 11, "LD0001", "SX01", "客厅");
        device(app, 12, "LD0002", "SX01", "门口");
        ActivityController<SmartHome> screen = Robolectric.buildActivity(SmartHome.class, new Intent()).setup();
        try {
            com.smart.SmartHome.await(() -> !ShadowDialog.getLatestDialog().isShowing());
            ListView list = screen.get().findViewById(R.id.listView);
            int shown = ShadowToast.shownToastCount();
            tap(list, "客厅");
            assertEquals(shown, ShadowToast.shownToastCount());
            tap(list, "门口");
            assertEquals("摄像头现已离线，请检查设备连接状况", ShadowToast.getTextOfLatestToast());
        } finally {
            screen.destroy();
            Constant.LDSUCCESS = false;
            LanDingCloud.reset();
        }
    }

    @Test
    public void listsStoredDevicesAndRefreshesWhenTold() throws Exception {
        com.smart.SmartHome cloud = new com.smart.SmartHome().start();
        Application app = RuntimeEnvironment.getApplication();
        try {
            device(app, 7, "B4:43:0D:00:00:07");
            SmartHome screen = com.smart.SmartHome.open(SmartHome.class, new Intent());
            ListView list = screen.findViewById(R.id.listView);
            assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());

            device(app, 8, "B4:43:0D:00:00:08");
            app.sendBroadcast(new Intent("com.EquipmentListFragment.HomeReceiver").putExtra("command", "refresh"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

            Intent service;
            do {
                service = shadowOf(app).getNextStartedService();
            } while (service.getComponent() == null
                    || !SmartFloatWindowService.class.getName().equals(service.getComponent().getClassName()));

            screen.findViewById(R.id.line_add).performClick();
            assertEquals(SmartFactoryEquipmentActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            screen.finish();
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void itsProgressClosesWhenTheUpdateTimeCannotBeHad() throws Exception {
        // no update time comes: nobody is signed in to ask for it
        ActivityController<SmartHome> screen = Robolectric.buildActivity(SmartHome.class, new Intent()).setup();
        try {
            com.smart.SmartHome.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            screen.destroy();
        }
    }

    @Test
    public void floatingShortcutOpensItsPanelAndFoldsBack() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        SharePrefUtils.putBoolean3("float_show", true);
        ServiceController<SmartFloatWindowService> service =
                Robolectric.buildService(SmartFloatWindowService.class).create().startCommand(0, 1);
        try {
            List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
            windows.get(windows.size() - 1).performClick();
            assertTrue(FloatWindowManager.dialog.isShowing());
            FloatWindowManager.dialog.findViewById(R.id.gateway_main).performClick();
            assertNull(FloatWindowManager.dialog);
        } finally {
            service.destroy();
        }
    }
}
