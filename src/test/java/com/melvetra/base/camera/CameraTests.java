package com.melvetra.base.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.ctc.melvetra.itv.TvBoxTestSupport;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;
import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.base.camera.jarLoader.QGSDKLoader;
import com.melvetra.base.camera.jarLoader.SDAddLoader;
import com.melvetra.base.camera.jarLoader.SDPlayLoader;
import com.melvetra.base.camera.jarLoader.YSSDKLoader;
import com.smart.SmartHome;
import com.smart.db.DbQuery;
import com.smart.interfaces.OnEquipShowListener;
import com.smart.model.DBLocalEquipModel;
import com.smart.togic.DeviceSyncTask;
import com.smart.togic.EquipShowTask;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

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

    /** A finger's tap on 全屏 where the live view shows it; the screen then turns as the tap asked. */
    public static void tapFullScreen(ActivityController<? extends Activity> live) {
        TvBoxTestSupport.tapWord(live.get(), "全屏");
        boolean landscape = live.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(landscape ? "+land" : "+port");
        live.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the smart tab does when it opens with the camera on the smart-home account: its refresh
     * (EquipShowTask) downloads the camera's SDK files, then its sync (DeviceSyncTask) loads them and
     * signs in to the camera's platform, until signedIn holds.
     */
    public static void refreshSmartTab(SmartHome home, int modelId, String cameraId, Callable<Boolean> signedIn)
            throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, modelId, cameraId, null);
        AtomicBoolean refreshed = new AtomicBoolean();
        Application app = RuntimeEnvironment.getApplication();
        new EquipShowTask(app, new OnEquipShowListener() {
            @Override
            public void equipShowSuccess() {
                refreshed.set(true);
            }

            @Override
            public void equipShowFailure() {
            }

            @Override
            public void tokenError() {
            }
        }).operation();
        SmartHome.await(refreshed::get);
        new DeviceSyncTask(app, DbQuery.queryAll(DBLocalEquipModel.class)).operation();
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
