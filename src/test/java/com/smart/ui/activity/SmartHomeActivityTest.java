package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.dialog.MelveTraDialog;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.SmartHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.broadlink.blnetwork.BLNetworkLib;
import cn.com.broadlink.cloudcondition.CloudConditionLib;

/** The smart tab: the user's devices from the cloud, their SDKs, and the BroadLink sync. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeActivityTest {
    private final SmartHome home = new SmartHome();

    @Before
    public void setUp() {
        home.start();
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void listsTheUsersDevicesAndSyncsThemToBroadLink() throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 37, "B4:43:0D:00:00:01", "客厅插座");
        BLNetworkLib.bringOnline("B4:43:0D:00:00:01", "10001", "SP");

        final SmartHomeActivity screen = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> BLNetworkLib.device("B4:43:0D:00:00:01").added);

        ListView list = (ListView) screen.findViewById(R.id.listView);
        assertEquals(1, screen.equipList.size());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("客厅插座", name.getText().toString());
        assertTrue(new File(screen.getFilesDir(), "jar/bolian/BLNetwork_dex.jar").exists());
    }

    @Test
    public void listsADeviceTheUserNeverNamedUnderItsKind() throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 35, "B4:43:0D:00:00:03", null);
        SmartHomeActivity screen = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> screen.equipList.size() == 1);
        ListView list = (ListView) screen.findViewById(R.id.listView);
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name);
        assertEquals("Mini插座", name.getText().toString());
    }

    private SmartHomeActivity openWithSocket(boolean online) throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 37, "B4:43:0D:00:00:01", "客厅插座");
        BLNetworkLib.bringOnline("B4:43:0D:00:00:01", "10001", "SP").online = online;
        SmartHomeActivity screen = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> BLNetworkLib.device("B4:43:0D:00:00:01").added);
        return screen;
    }

    @Test
    public void opensAnOnlineSocketAndReportsAnOfflineOneAfterARetry() throws Exception {
        SmartHomeActivity screen = openWithSocket(true);
        screen.clickItem(null, screen.equipList.get(0));
        SmartHome.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BLSocketActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(screen.equipList.get(0).device_url_id, opened.getIntExtra("device_url_id", -1));

        BLNetworkLib.device("B4:43:0D:00:00:01").online = false;
        screen.clickItem(null, screen.equipList.get(0));
        SmartHome.await(() -> "设备不在线".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void deletesADeviceFromTheCloudAndTheList() throws Exception {
        SmartHomeActivity screen = openWithSocket(true);
        screen.deleteItem(null, screen.equipList.get(0));
        SmartHome.await(() -> screen.equipList.isEmpty());
        assertTrue(home.cloud.devices(SmartHome.ACCOUNT).isEmpty());
        assertTrue(DbQuery.queryAll(DBLocalEquipModel.class).isEmpty());
    }

    @Test
    public void renamesADeviceInTheCloudAndOnBroadLinkButNotToABlankName() throws Exception {
        SmartHomeActivity screen = openWithSocket(true);
        screen.onRenameConfirmed(" ", screen.equipList.get(0));
        assertEquals("名称不符合规则", ShadowToast.getTextOfLatestToast());

        screen.onRenameConfirmed("卧室插座", screen.equipList.get(0));
        SmartHome.await(() -> "卧室插座".equals(BLNetworkLib.device("B4:43:0D:00:00:01").name));
        SmartHome.await(() -> "修改名称成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("卧室插座", home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next().getString("alias"));
        assertEquals("卧室插座", DbQuery.queryAll(DBLocalEquipModel.class).get(0).device_alias);
    }

    @Test
    public void aRejectedTokenAsksTheUserToSignInAgain() throws Exception {
        home.cloud.tokens.clear();
        SmartHomeActivity screen = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        assertEquals(MelveTraDialog.class.getName(), dialog.getComponent().getClassName());
        assertFalse(dialog.getStringExtra("type").isEmpty());
    }

    @Test
    public void addsRenamesAndDeletesARemoteUnderAnRm() throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 36, "B4:43:0D:00:00:02", "遥控");
        SmartHomeActivity screen = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> screen.equipList.size() == 1);

        screen.onDeviceSelected(screen.equipList.get(0), "BL_TV");
        SmartHome.await(() -> "添加遥控成功".equals(ShadowToast.getTextOfLatestToast()));
        DBLocalControlModel remote = DbQuery.queryAll(DBLocalControlModel.class).get(0);
        assertEquals("智能电视", remote.control_name);
        assertTrue(home.cloud.rule(SmartHome.ACCOUNT, remote.control_url_id).getString("fileContents").contains("智能电视"));

        screen.onRenameConfirmed("客厅电视", remote);
        SmartHome.await(() -> "修改遥控名称成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.cloud.rule(SmartHome.ACCOUNT, remote.control_url_id).getString("fileContents").contains("客厅电视"));

        screen.deleteChildItem(DbQuery.queryAll(DBLocalControlModel.class).get(0));
        SmartHome.await(() -> "删除遥控成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(home.cloud.rule(SmartHome.ACCOUNT, remote.control_url_id));
        assertTrue(DbQuery.queryAll(DBLocalControlModel.class).isEmpty());
    }

    @Test
    public void learnsACloudAirConditionerFromOneKeyAndAddsItsRemote() throws Exception {
        home.cloud.addDevice(SmartHome.ACCOUNT, 36, "B4:43:0D:00:00:02", "遥控");
        BLNetworkLib.Device rm = BLNetworkLib.bringOnline("B4:43:0D:00:00:02", "10002", "RM");
        rm.toLearn.add("2600ca008d950c3a0c3a0c160c160c3a"); // a key of a Gree air conditioner's remote
        Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        files.put("gree_ac_01.json", CloudConditionLib.codeFile("gree_ac_01.json").getBytes("UTF-8"));
        home.cloud.sdkFiles.put("aircloud", files);
        SmartHomeActivity screen = SmartHome.open(SmartHomeActivity.class, new Intent());
        SmartHome.await(() -> BLNetworkLib.device("B4:43:0D:00:00:02").added);

        screen.onDeviceSelected(screen.equipList.get(0), "BL_Cloud_Air");
        SmartHome.await(() -> "云空调学习成功".equals(ShadowToast.getTextOfLatestToast()));

        DBLocalControlModel remote = DbQuery.queryAll(DBLocalControlModel.class).get(0);
        assertEquals("BL_Cloud_Air", remote.control_type);
        assertEquals("格力空调", remote.control_name);
        DBLocalCodeModel code = DbQuery.queryAll(DBLocalCodeModel.class).get(0);
        assertEquals(remote.control_url_id, code.control_url_id);
        assertTrue(new File(code.code_reserved1, "格力空调").exists());

        BLInfraredAirconditionCloudActivity remoteScreen = SmartHome.open(BLInfraredAirconditionCloudActivity.class,
                new Intent().putExtra("control_url_id", remote.control_url_id));
        remoteScreen.findViewById(R.id.iv_temprature_up).performClick();
        SmartHome.await(() -> rm.sent.size() == 1);
        assertTrue(rm.sent.get(0).startsWith("2600ca008d95"));
        SmartHome.await(() -> DbQuery.queryAll(DBLocalCodeModel.class).get(0).code_reserved6 == 21);
        assertTrue(home.cloud.rule(SmartHome.ACCOUNT, remote.control_url_id).getJSONArray("sendCodes")
                .getJSONObject(0).getString("codeContent").contains("21"));
    }
}
