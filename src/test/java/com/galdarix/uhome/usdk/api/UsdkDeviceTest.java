package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galdarix.uhome.usdk.api.interfaces.DeviceErrorCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import usdkservice.UsdkServer;

/**
 * Behind the server's integrity check (which a test cannot pass, see SdkStartTest): the SDK talks
 * to the uSDK server, configures a device as the add-device screen asks, asks a connected device
 * for all its properties and alarms, and delivers its attribute changes to the device's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class UsdkDeviceTest {

    private static final String DEV_ID = "0007A8001122";
    private static final String UPLUS_ID = "0123456789abcdef0123456789abcdef";

    private final UsdkServer server = new UsdkServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        UsdkEngine.serverPort = server.getPort();
    }

    @After
    public void tearDown() {
        // the SDK goes back to unstarted, as SdkStartTest finds it
        SdkManager2.getInstance();
        ((SdkManager) ReflectionHelpers.getStaticField(SdkManager2.class, "sdkManagerApi")).stopSDK();
        UsdkEngine.getInstance().release();
        server.stop();
    }

    private static void await(List<?> list) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void configuresADeviceAndReportsItsAttributes() throws Exception {
        uSDKDevice device = configureADevice();

        final List<String> changes = new ArrayList<String>();
        device.setListener(new IuSDKDeviceListener() {
            public void onDeviceChanged(uSDKDevice d) { }
            public void onDeviceStatusChanged(uSDKDevice d, uSDKDeviceStatusConst status, int code) { }
            public void onDeviceAlarm(uSDKDevice d, List<uSDKDeviceAlarm> alarms) { }
            public void onDeviceAttributesChanged(uSDKDevice d, List<uSDKDeviceAttribute> attributes) {
                for (uSDKDeviceAttribute attribute : attributes) {
                    changes.add(attribute.getName() + "=" + attribute.getValue());
                }
            }
        });
        server.pushAttribute(DEV_ID, "temperature", "22");
        await(changes);
        assertEquals("temperature=22", changes.get(0));
        assertNotNull(DeviceManager.getInstance().getDevice(DEV_ID));
    }

    @Test
    public void aConnectedDeviceIsAskedForAllItsPropertiesAndAlarms() throws Exception {
        uSDKDevice device = configureADevice();

        ReflectionHelpers.callInstanceMethod(server, "send",
                ClassParameter.from(String.class, "device_state_notify"),
                ClassParameter.from(JSONObject.class, new JSONObject().put("devId", DEV_ID).put("onlineState", "STATUS_CONNECTED")));
        long end = System.currentTimeMillis() + 15000;
        while (!(server.getOperations().contains(DEV_ID + ":getAllProperty") && server.getOperations().contains(DEV_ID + ":getAllAlarm"))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(server.getOperations().contains(DEV_ID + ":getAllProperty"));
        assertTrue(server.getOperations().contains(DEV_ID + ":getAllAlarm"));

        // the properties arrive, and the device is ready
        server.pushAttribute(DEV_ID, "temperature", "22");
        end = System.currentTimeMillis() + 15000;
        while (device.getStatus() != uSDKDeviceStatusConst.STATUS_READY && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(uSDKDeviceStatusConst.STATUS_READY, device.getStatus());
    }

    /** Starts the SDK against the stand-in server and configures a device onto the network. */
    private uSDKDevice configureADevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final UsdkEngine engine = UsdkEngine.getInstance();
        final Application context = app;
        final List<uSDKErrorConst> handshakes = new ArrayList<uSDKErrorConst>();
        // the SDK talks to its server off the main thread, as its start does
        new Thread() {
            public void run() {
                engine.connect();
                uSDKErrorConst result = uSDKErrorConst.ERR_USDK_TIMEOUT;
                for (int i = 0; i < 10 && result != uSDKErrorConst.RET_USDK_OK; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    result = engine.initialize(context, null);
                }
                handshakes.add(result);
            }
        }.start();
        await(handshakes);
        uSDKErrorConst handshake = handshakes.get(0);
        assertEquals(uSDKErrorConst.RET_USDK_OK, handshake);
        // the state a verified server start leaves
        Field api = SdkManager2.class.getDeclaredField("sdkManagerApi");
        api.setAccessible(true);
        SdkManager2.getInstance();
        ((SdkManager) api.get(null)).setState(uSDKState.STATE_STARTED);

        server.addConfigurableDevice(DEV_ID, UPLUS_ID);
        final List<uSDKDevice> added = new ArrayList<uSDKDevice>();
        final List<uSDKErrorConst> errors = new ArrayList<uSDKErrorConst>();
        DeviceManager.getInstance().addDevice("home-wifi", "password", 40, new DeviceErrorCallback() {
            @Override
            public void onDeviceError(uSDKDevice device, uSDKErrorConst errorCode) {
                errors.add(errorCode);
                added.add(device);
            }
        });
        await(errors);
        assertEquals(uSDKErrorConst.RET_USDK_OK, errors.get(0));
        uSDKDevice device = added.get(0);
        assertEquals(DEV_ID, device.getDeviceId());
        return device;
    }
}
