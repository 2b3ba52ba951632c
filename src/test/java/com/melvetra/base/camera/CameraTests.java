package com.melvetra.base.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;
import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.base.camera.jarLoader.QGSDKLoader;
import com.melvetra.base.camera.jarLoader.SDAddLoader;
import com.melvetra.base.camera.jarLoader.SDPlayLoader;
import com.melvetra.base.camera.jarLoader.YSSDKLoader;
import com.smart.SmartHome;
import com.smart.ui.activity.SmartHomeActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** What the camera tests share. */
public final class CameraTests {

    private CameraTests() {
    }

    /** Runs the main thread until the condition holds (the SDKs answer from worker threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The smart tab as the user opens it with the camera on the smart-home account: the tab
     * downloads the camera's SDK files and its sync loads them and signs in to the camera's
     * platform, until signedIn holds.
     */
    public static void openSmartTab(SmartHome home, int modelId, String cameraId, Callable<Boolean> signedIn)
            throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, modelId, cameraId, null);
        SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(signedIn);
    }

    /**
     * The SDK loaders keep the folder of the first application that asked (a process has one);
     * each test has its own application and folder, so each test starts and ends with none.
     */
    public static TestRule freshSdkLoaders() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                forgetSdkLoaders();
            }

            @Override
            protected void after() {
                try {
                    forgetSdkLoaders();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private static void forgetSdkLoaders() throws Exception {
        for (Class<?> loader : new Class<?>[]{DHSDKLoader.class, LDSDKLoader.class, QGSDKLoader.class,
                SDAddLoader.class, SDPlayLoader.class, YSSDKLoader.class}) {
            for (String name : new String[]{"instance", "classLoader"}) {
                Field field = loader.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }
}
