package com.garrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.garrevan.lib.CloudApplication;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.process.CloudService;
import com.garrevan.tools.cache.ICloudCallback;
import com.garrevan.tools.cache.ICloudService;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.domain.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cloudwindowservice.CloudApiServer;

/**
 * The cloud HTTP API as the smart-home screens reach it through SmartSdk: device list, rename,
 * unbind and bind.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSdkTest {

    private final CloudApiServer api = new CloudApiServer();

    /** The cloud link service's binder, standing for a link that is up. */
    public static class LinkedService extends ICloudService.Stub {
        public final List<String> sent = new ArrayList<String>();

        public void registerCallback(ICloudCallback callback) { }
        public void unregisterCallback(ICloudCallback callback) { }
        public void start() { }
        public void stop() { }
        public void pause() { }
        public void resume() { }
        public boolean isReady() { return true; }
        public void setLogEnabled(boolean enabled, String path) { }
        public void setSyncEnabled(boolean enabled) { }
        public void connect(String host, String key, int timeout) { }
        public boolean isConnected() { return false; }
        public int queryStatus(String cmd) { return 1; }
        public void syncUser(User user, int flag) { }
        public void setToken(String token) { }
        public String getToken() { return null; }
        public boolean isLoggedIn() { return false; }
        public void putSetting(String name, String value) { }
        public void saveUser(User user) { }
        public void removeTask(String json) { sent.add(json); }
    }

    public static void bindLinkedService(LinkedService service) {
        // The SDK's device and type lists outlive a test (a process has one): an earlier test's types would be fetched again.
        DeviceManager.getInstance().clearDevices();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudService.class), service);
        CloudApplication.cloudService.bindService();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Before
    public void setUp() throws Exception {
        UserSession.saveLogin("13800000000", "k", "uid1", "token");
        api.addDevice("dev1", "Fridge", "m1", true);
        api.addDevice("dev2", "Oven", "m2", false);
        api.start();
        Constants.apiUrl = api.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
        bindLinkedService(new LinkedService());
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void listsRenamesUnbindsAndBindsDevices() throws Exception {
        SmartSdk sdk = CtSmartSdk.getInstance();
        sdk.refreshDevices();
        await(new Callable<Boolean>() {
            public Boolean call() { return DeviceManager.getInstance().getDevice("dev1") != null; }
        });

        sdk.renameDevice("dev1", "Kitchen fridge");
        await(new Callable<Boolean>() {
            public Boolean call() { return "Kitchen fridge".equals(DeviceManager.getInstance().getDevice("dev1").getName()); }
        });

        sdk.deleteDevice("dev1");
        await(new Callable<Boolean>() {
            public Boolean call() { return DeviceManager.getInstance().getDevice("dev1") == null; }
        });
        assertFalse(api.isBound("dev1"));

        sdk.registerDevice("m2", "dev2", null, "pin", null, null, null);
        await(new Callable<Boolean>() {
            public Boolean call() { return DeviceManager.getInstance().getDevice("dev2") != null; }
        });
        assertEquals("Oven", DeviceManager.getInstance().getDevice("dev2").getName());
        assertNull(DeviceManager.getInstance().getDevice("dev3"));
    }
}
