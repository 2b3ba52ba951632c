package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ctc.itv.melvetra.TabMenuActivity;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;
import com.videogo.openapi.EZCloud;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yingshiservice.YingShiTransferStandIn;

/**
 * Signing in to YingShi: the main screen exchanges the platform's access token at the transfer
 * server for the YingShi token the SDK then uses; an account whose YingShi service is not opened,
 * or a transfer server that does not answer, gives no token.
 */
@RunWith(RobolectricTestRunner.class)
public class YingShiLoginTest {

    private YingShiTransferStandIn transfer;

    @Before
    public void setUp() throws Exception {
        transfer = new YingShiTransferStandIn(AppConfig.ysTransferUrl);
        transfer.start();
        EZCloud.reset();
        YingShiUtil.session = null;
        SharePrefUtils.putString3("access_token", "token-1");
    }

    @After
    public void tearDown() {
        transfer.stop();
    }

    @Test
    public void theMainScreenSignsInWithThePlatformsToken() throws Exception {
        transfer.accounts.put("token-1", "ys-token-1");
        Robolectric.buildActivity(TabMenuActivity.class).setup();
        CameraTests.await(() -> "ys-token-1".equals(EZOpenSDK.getInstance().getAccessToken()));
        assertEquals("third/convertAccessToken", transfer.methods.get(0));
    }

    @Test
    public void anAccountWithoutTheServiceOrNoServerGivesNoToken() throws Exception {
        transfer.accounts.put("token-1", null);
        Robolectric.buildActivity(TabMenuActivity.class).setup();
        CameraTests.await(() -> transfer.methods.size() == 1);
        assertNull(YingShiUtil.session);
        assertNull(EZOpenSDK.getInstance().getAccessToken());
        // the older SDK's exchange (YingShiInit) reads it the same way
        assertEquals("", TransferAPI.getYSToken("token-1"));
        transfer.stop();
        assertEquals("", TransferAPI.getYSToken("token-1"));
    }
}
