package com.melvetra.utils;

import android.app.Application;

import com.smart.operation.lecheng.SdkPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;

/** The LeCheng SDK that is loaded as code comes from the app's own folder, not from the card. */
@RunWith(RobolectricTestRunner.class)
public class SmartLoadJarTest {

    @Test
    public void copyAllTakesNoLeChengJarFromTheCard() throws Exception {
        File storage = Files.createTempDirectory("card").toFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File card = new File(storage, "dawn_dex");
        card.mkdirs();
        Files.write(new File(card, "ismartandroidlibDex.jar").toPath(), "sdk".getBytes("UTF-8"));
        Files.write(new File(card, "libiSmartAndroid2.so").toPath(), "lib".getBytes("UTF-8"));
        Application app = RuntimeEnvironment.getApplication();

        new SmartLoadJar(app).copyAll();
        assertFalse(new File(SdkPaths.jarPath(app)).exists());
        assertFalse(new File(SdkPaths.soPath(app)).exists());
    }
}
