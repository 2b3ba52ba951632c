package com.smart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.widget.ExpandableListView;

import com.ctc.itv.melvetra.MipcaActivityCapture;
import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartSDAddActivity;
import com.garrevan.lib.service.DeviceManager;
import com.garrevan.lib.service.UserSession;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.sdk.CtSmartSdk;
import com.garrevan.sdk.SmartSdkTest;
import com.garrevan.tools.cache.BroadcastHandler;
import com.garrevan.tools.core.Constants;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melvetra.base.camera.CameraTests;
import com.melvetra.base.camera.util.SaiDaUtil;
import com.melvetra.config.AppConfig;
import com.melvetra.utils.SharePrefUtils;
import com.smart.SmartHome;
import com.smart.db.DbQuery;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResEAGetEquipTypeModel;
import com.smart.operation.init.LoginOperation;
import com.smart.ui.adapter.SmartBrandAdapter;
import com.smart.ui.adapter.SmartEquipAddAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;

import cloudwindowservice.CloudApiServer;
import saidaservice.SaiDaDdnsStandIn;
import saidaservice.SaiDaStandIn;
import smarthomeservice.SmartHomeStandIn;

/** Adding a device: the type list, the type's SDK, the BroadLink easy-config, the Wulian gateway and a SaiDa camera by QR, each ending in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SmartEquipAddListActivityTest {
    @Rule
    public final TestRule sdkLoaders = CameraTests.freshSdkLoaders();

    private final SmartHome home = new SmartHome();
    private SmartEquipAddListActivity list;
    private CloudApiServer hufu;
    private final String apiUrl = Constants.apiUrl;

    @Before
    public void setUp() {
        home.start();
        // The gateway's Wi-Fi, as the home gateway gave it.
        AppConfig.wifiSsid = "home-wifi";
        AppConfig.wifiPassword = "secret1234";
    }

    @After
    public void tearDown() {
        home.stop();
        // The screens a test leaves open stay subscribed to HuFu's messages: a later test's bind must reach its own only.
        new BroadcastHandler().clear();
        if (hufu != null) {
            Constants.apiUrl = apiUrl;
            Constants.apiV2Url = apiUrl + "/v2.0";
            hufu.stop();
        }
    }

    /** Picks a type of a brand in the add list and opens the screen the list dispatches to. */
    private <T extends android.app.Activity> T pick(String brand, String typeName, Class<T> next) throws Exception {
        list = SmartHome.open(SmartEquipAddListActivity.class, new Intent());
        ExpandableListView types = (ExpandableListView) list.findViewById(R.id.e_lv_factory_equipment);
        SmartHome.await(() -> types.getExpandableListAdapter() != null);
        SmartEquipAddAdapter adapter = (SmartEquipAddAdapter) types.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (brand.equals(adapter.getBrand(g).codeCType) && typeName.equals(adapter.getDeviceType(g, c).typeName)) {
                    types.expandGroup(g);
                    types.performItemClick(adapter.getChildView(g, c, false, null, types),
                            types.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
                }
            }
        }
        SmartHome.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(next.getName(), opened.getComponent().getClassName());
        return SmartHome.open(next, opened);
    }

    @Test
    public void addsABroadLinkSocketByEasyConfig() throws Exception {
        SmartEquipAddConfigBolianActivity config = pick("bolian", "智能插座", SmartEquipAddConfigBolianActivity.class);
        config.findViewById(R.id.line_fastunion).performClick();

        DBLocalEquipModel stored = SmartHome.first(DBLocalEquipModel.class, "device_mac", "b4:43:0d:00:00:01");
        JSONObject added = home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next();
        assertEquals("b4:43:0d:00:00:01", added.getString("mac"));
        assertEquals("BL_SP", stored.device_type);
        assertTrue(stored.device_url_id > 0);
    }

    @Test
    public void easyConfigGivesUpWhenNoNewDeviceJoins() throws Exception {
        home.broadLinkDevice(37, "b4:43:0d:00:00:01", "10001");
        SmartEquipAddConfigBolianActivity config = pick("bolian", "智能插座", SmartEquipAddConfigBolianActivity.class);
        config.findViewById(R.id.line_fastunion).performClick();
        SmartHome.await(() -> "快联失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, home.cloud.devices(SmartHome.ACCOUNT).size());
    }

    @Test
    public void oldLineEasyConfigOffersNoDeviceAlreadyAdded() throws Exception {
        home.broadLinkDevice(37, "b4:43:0d:00:00:01", "10001");
        // the socket's type and model, as the old line's device picker passes them
        ActivityController<BLConfigActivity> screen = Robolectric.buildActivity(BLConfigActivity.class,
                new Intent().putExtra("equipTypeId", 4).putExtra("equipId", 37)).setup();
        try {
            home.cloud.requests.clear();
            screen.get().findViewById(R.id.line_fastunion).performClick();
            SmartHome.await(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(home.cloud.requests.contains(SmartHomeStandIn.DEVICE_ADD));
            assertEquals(1, home.cloud.devices(SmartHome.ACCOUNT).size());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /**
     * HuFu's cloud, whose product catalogue ties the list's Wulian types to how they bind, reached
     * as the app starts HuFu's SDK; the Wulian brand shown as the gateway home leaves it.
     */
    private CloudApiServer hufuCloud() throws Exception {
        hufu = new CloudApiServer();
        JSONArray models = new JSONArray();
        for (String model : new String[]{"wl_gateway", "wl_gateway_mini"}) {
            models.put(new JSONObject().put("modelId", model).put("addType", "scan").put("firm", "wulian")
                    .put("product", "gateway").put("model", model).put("icon", "gw.png"));
        }
        // a brand with no models yet comes before the gateways' brand
        hufu.putCatalog("1", new JSONObject().put("data", new JSONArray().put(new JSONObject().put("children",
                new JSONArray().put(new JSONObject().put("icon", "none.png").put("children", new JSONArray()))
                        .put(new JSONObject().put("icon", "gw.png").put("children", models))))));
        hufu.start();
        Constants.apiUrl = hufu.getApiUrl();
        Constants.apiV2Url = Constants.apiUrl + "/v2.0";
        UserSession.saveLogin(SmartHome.ACCOUNT, "k", "uid1", SmartHome.TOKEN);
        SmartSdkTest.bindLinkedService(new SmartSdkTest.LinkedService());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new LoginOperation(RuntimeEnvironment.getApplication()).operation();
        SmartHome.await(() -> FileUtil.fileExists("products", "1.json"));
        SharePrefUtils.putBoolean3("hufu_wulian_show", true);
        return hufu;
    }

    @Test
    public void offersTheWulianMiniAndOpensItsSetUp() throws Exception {
        hufuCloud();
        pick("wulian", "mini物联网关", SmartEquipAddConfigHFWulianActivity.class);
    }

    @Test
    public void theOldPickerBindsAWulianTypeToItsCatalogueModel() throws Exception {
        hufuCloud();
        EquipAddActivity picker = SmartHome.open(EquipAddActivity.class, new Intent());
        SmartBrandAdapter adapter = (SmartBrandAdapter) ((ExpandableListView) picker.findViewById(R.id.e_lv_factory_equipment)).getExpandableListAdapter();
        SmartHome.await(() -> adapter.getGroupCount() > 0);
        ResEAGetEquipTypeModel.DeviceType gateway = null;
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if ("wl_gateway".equals(adapter.getDeviceType(g, c).modelId)) gateway = adapter.getDeviceType(g, c);
            }
        }
        assertEquals("wulian", gateway.firm);
        assertEquals("wl_gateway", gateway.model);
        assertEquals("scan", gateway.addType2);
        picker.finish();
    }

    @Test
    public void addsAWulianGatewayByItsQrCode() throws Exception {
        hufuCloud().addDevice("50294D203A11", "物联网关", "wl_gateway", false);

        // A phone on silent: the scanner vibrates instead of beeping.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SmartEquipAddScanActivity scanner = pick("wulian", "物联网关", SmartEquipAddScanActivity.class);
        scanner.handleDecode(new Result("50294D203A11", null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(list).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent bind = shadowOf(list).getNextStartedActivity();
        assertEquals(SmartEquipAddScanHFWulianActivity.class.getName(), bind.getComponent().getClassName());
        SmartHome.open(SmartEquipAddScanHFWulianActivity.class, bind);

        assertEquals("WL_Gateway", SmartHome.first(DBLocalEquipModel.class, "device_mac", "50294D203A11").device_type);
        assertTrue(hufu.isBound("50294D203A11"));
        assertEquals("50294D203A11", home.cloud.devices(SmartHome.ACCOUNT).values().iterator().next().getString("mac"));
    }

    @Test
    public void scanningAWulianGatewayAlreadyAddedKeepsIt() throws Exception {
        hufuCloud().addDevice("50294D203A11", "物联网关", "wl_gateway", true);
        CtSmartSdk.getInstance().refreshDevices();
        SmartHome.await(() -> DeviceManager.getInstance().getDevice("50294D203A11") != null);
        DBLocalEquipModel added = new DBLocalEquipModel();
        added.device_mac = "50294D203A11";
        DbQuery.save(added);

        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        SmartEquipAddScanActivity scanner = pick("wulian", "物联网关", SmartEquipAddScanActivity.class);
        scanner.handleDecode(new Result("50294D203A11", null, null, BarcodeFormat.QR_CODE), null);
        shadowOf(list).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        SmartEquipAddScanHFWulianActivity bind = SmartHome.open(SmartEquipAddScanHFWulianActivity.class,
                shadowOf(list).getNextStartedActivity());

        SmartHome.await(bind::isFinishing);
        assertEquals("设备重复添加", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2000); // an unbind, were one sent, has long reached the cloud
        assertTrue(hufu.isBound("50294D203A11"));
    }

    @Test
    public void addsASaiDaCameraByItsQrCode() throws Exception {
        // The account on the SaiDa platform; the camera is on line at the DDNS host its QR code names.
        String ddnsUrl = AppConfig.setting("saidaDdnsUrl");
        SaiDaStandIn platform = new SaiDaStandIn(AppConfig.saidaUrl);
        SaiDaDdnsStandIn ddns = new SaiDaDdnsStandIn(ddnsUrl);
        try {
            platform.accounts.put(SmartHome.TOKEN, new LinkedHashMap<String, String>());
            ddns.online.add("SD0003");
            MipcaActivityCapture scanner = pick("saida", "赛达摄像头", MipcaActivityCapture.class);
            scanner.handleDecode(new Result(ddnsUrl + "/?id=SD0003", null, null, BarcodeFormat.QR_CODE), null);
            Intent add = shadowOf(scanner).getNextStartedActivity();
            assertEquals(SmartSDAddActivity.class.getName(), add.getComponent().getClassName());
            SmartSDAddActivity adding = SmartHome.open(SmartSDAddActivity.class, add);

            SmartHome.await(adding::isFinishing);
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
            assertTrue(platform.accounts.get(SmartHome.TOKEN).containsKey("SD0003"));
            assertEquals(47, SmartHome.first(DBLocalEquipModel.class, "device_mac", "SD0003").device_type_id);
        } finally {
            SaiDaUtil.getInstance().loginOut();
            ddns.stop();
            platform.stop();
        }
    }
}
