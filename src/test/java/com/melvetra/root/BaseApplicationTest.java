package com.melvetra.root;

import com.ixradex.vip.WifiUtil;
import com.torsazo.itv.application.Launcher;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The manifest's Application starts and sets up what the screens read. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startSetsUpTheStores() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        assertTrue(AppConfig.screenWidth > 0 && AppConfig.screenHeight > 0);
        SharePrefUtils.putString3("mobile_name", "13300000000");
        assertEquals("13300000000", SharePrefUtils.getString("mobile_name", ""));
        assertTrue(BaseApplication.getHelper().getReadableDatabase().isOpen());
        assertTrue(WifiUtil.getInstance() != null);
        assertSame(BaseApplication.getInstance(), Launcher.mContext);
    }
}
