package com.galdarix.uhome.usdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galdarix.uhome.usdk.api.interfaces.ErrorCallback;
import com.galdarix.uhome.usdk.version.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Haier SDK start as the add-device screen calls it: a uSDK server binary that the native
 * integrity check cannot verify is never run; a started SDK's stop lets go of what the start
 * registered.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void anUnverifiedServerBinaryStopsTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File binary = new File(DeviceUtils.getSdkDir(app), VersionUtils.userAgent());
        FileOutputStream out = new FileOutputStream(binary);
        out.write(new byte[] { 0x7f, 'E', 'L', 'F' });
        out.close();

        final List<uSDKErrorConst> results = new ArrayList<uSDKErrorConst>();
        SdkManager2.getInstance().init(app, new ErrorCallback() {
            @Override
            public void onError(uSDKErrorConst code) {
                results.add(code);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(uSDKErrorConst.ERR_USDK_LOAD_SDK_FILES_FAILED, results.get(0));
        assertFalse(SdkManager2.getInstance().isReady());
    }

    @Test
    public void stoppingAStartedSdkUnregistersItsEventReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager2.getInstance();
        SdkManager manager = (SdkManager) ReflectionHelpers.getStaticField(SdkManager2.class, "sdkManagerApi");
        // the state a verified server start leaves
        ReflectionHelpers.callInstanceMethod(manager, "onStartSuccess", ClassParameter.from(Context.class, app));
        Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(app).getReceiversForIntent(connectivity).contains(manager.systemEventReceiver));

        manager.stopSDK();

        assertFalse(SdkManager2.getInstance().isReady());
        assertFalse(shadowOf(app).getReceiversForIntent(connectivity).contains(manager.systemEventReceiver));
    }
}
