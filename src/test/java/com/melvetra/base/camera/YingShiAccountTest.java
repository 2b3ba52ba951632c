package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartYSAddActivity;
import com.ctc.itv.melvetra.TabMenuActivity;
import com.melvetra.base.camera.dialog.SmartYSSmsDialog;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.base.camera.yingshi.api.TransferAPI;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;
import com.videogo.openapi.EZCloud;
import com.videogo.openapi.EZOpenSDK;
import com.smart.SmartHome;
import com.smart.ui.activity.SmartHomeActivity;

import com.smart.db.DbQuery;
import com.smart.model.DBLocalEquipModel;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import smarthomeservice.SmartHomeStandIn;
import yingshiservice.YingShiTransferStandIn;

/**
 * The YingShi account: the main screen exchanges the platform's access token at the transfer
 * server for the YingShi token the SDK then uses (an account whose YingShi service is not opened,
 * or a transfer server that does not answer, gives none); the smart tab keeps the account's
 * cameras in the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class YingShiAccountTest {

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
    public void theSmartTabListsTheAccountsCamerasAndDropsARemovedOne() throws Exception {
        SmartHome home = new SmartHome().start();
        try {
            transfer.accounts.put(SmartHome.TOKEN, "ys-token-1");
            EZCloud.addCamera("C12345678", "客厅摄像头", 1);
            home.cloud.addDevice(SmartHome.ACCOUNT, 40, "C87654321", "旧摄像头");
            SmartHome.open(SmartHomeActivity.class, new Intent());
            SmartHome.await(() -> home.cloud.devices(SmartHome.ACCOUNT).size() == 1
                    && "C12345678".equals(home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next().getString("mac")));
            assertEquals(40, home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next().getInt("deviceId"));
            SmartHome.await(() -> DbQuery.queryAll(DBLocalEquipModel.class).size() == 1 // the one row may still be the removed camera's
                    && DbQuery.query(DBLocalEquipModel.class, "device_mac", "C87654321").isEmpty());
            assertEquals("C12345678", DbQuery.queryAll(DBLocalEquipModel.class).get(0).device_mac);
            // opening the tab reads the account's list once (a sync that runs while the new camera's
            // registration is on its way may ask again, and the cloud holds a device once)
            synchronized (home.cloud) {
                assertEquals(1, Collections.frequency(home.cloud.requests, SmartHomeStandIn.USER_DEVICES));
            }
        } finally {
            home.stop();
        }
    }

    @Test
    public void aCameraIsAddedOverWiFiOnceTheServiceIsOpenedBySms() throws Exception {
        SmartHome home = new SmartHome().start();
        try {
            transfer.accounts.put(SmartHome.TOKEN, null);
            SmartYSAddActivity add = SmartHome.open(SmartYSAddActivity.class,
                    new Intent().putExtra("GetCameraId", "C12345678").putExtra("GetCameraPwd", "ABCDEF"));
            SmartHome.await(() -> ShadowDialog.getLatestDialog() instanceof SmartYSSmsDialog);
            Dialog sms = ShadowDialog.getLatestDialog();
            ((EditText) sms.findViewById(R.id.smscode)).setText(transfer.smsSent.get(SmartHome.TOKEN));
            sms.findViewById(R.id.iknow).performClick();

            SmartHome.await(add::isFinishing);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
            assertEquals("ys-" + SmartHome.TOKEN, EZOpenSDK.getInstance().getAccessToken());
            assertEquals("C12345678", EZOpenSDK.getInstance().getDeviceInfo("C12345678").getDeviceSerial());
            assertEquals("C12345678", home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next().getString("mac"));
        } finally {
            home.stop();
        }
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
