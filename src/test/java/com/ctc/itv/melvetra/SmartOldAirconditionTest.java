package com.ctc.itv.melvetra;

import static com.smart.SmartHome.lastCommand;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.broadlink.cloudcondition.CloudConditionLib;

import com.melvetra.bean.EntityCode;
import com.melvetra.bean.EntityControl;
import com.melvetra.db.DeviceDao;
import com.smart.SmartHome;
import com.smart.db.DbQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The old line's air-conditioner remotes: the custom modes (send, learn, add) and the cloud remote. */
@RunWith(RobolectricTestRunner.class)
public class SmartOldAirconditionTest {
    private static final String RM = "B4:43:0D:00:00:09";
    private DeviceDao dao;

    @Before
    public void setUp() {
        DbQuery.instance = null; // each test's application has a fresh database
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        dao = DeviceDao.getInstance(RuntimeEnvironment.getApplication());
        EntityControl control = new EntityControl();
        control.setControl_url_id(91);
        control.setDevice_url_id(9);
        control.setDevice_mac(RM);
        control.setControl_name("客厅空调");
        dao.insertControl(control);
    }

    private EntityCode mode(int codeId, String name, String infraredCode, String filePath) {
        EntityCode code = new EntityCode();
        code.setControl_url_id(91);
        code.setDevice_url_id(9);
        code.setCode_id(codeId);
        code.setKey_id(-1);
        code.setCode_name(name);
        code.setTemp(24);
        code.setInfrared_code(infraredCode);
        code.setFile_path(filePath);
        dao.insertCode(code);
        return code;
    }

    private static Intent remote() {
        return new Intent().putExtra("device_url_id", 9).putExtra("control_url_id", 91);
    }

    @Test
    public void customModeSendsItsCodeAndLearnsAMissingOne() {
        mode(1, "睡眠", "2600aa", "");
        mode(2, "除湿", "", "");
        SmartControlAirconditionCommonActivity remote = Robolectric.buildActivity(
                SmartControlAirconditionCommonActivity.class, remote()).setup().get();
        ListView list = (ListView) remote.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("sendCode", lastCommand().getStringExtra("command"));
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertEquals("2600aa", lastCommand().getStringExtra("infraredCode"));
        assertEquals("24°", ((TextView) remote.findViewById(R.id.txt_temperature)).getText().toString());

        list.getAdapter().getView(1, null, list).performClick();
        Intent study = lastCommand();
        assertEquals("studyCode", study.getStringExtra("command"));
        assertEquals(2, study.getIntExtra("codeId", 0));
        assertTrue(remote.busy);
        remote.sendBroadcast(new Intent(study.getStringExtra("broad")).putExtra("command", "getCodeSuccess")
                .putExtra("infraredCode", "2600bb").putExtra("keyId", -1).putExtra("codeId", 2));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "2600bb".equals(dao.queryCodes("code_id = ?", new String[]{"2"}).get(0).getInfrared_code()));
        waitFor(() -> { // the save's thread tells the screen after it stored the code
            shadowOf(Looper.getMainLooper()).idle();
            return !remote.busy;
        });
    }

    @Test
    public void customModeLearnedIsSentOnTheNextTap() {
        mode(2, "除湿", "", "");
        SmartControlAirconditionCommonActivity remote = Robolectric.buildActivity(
                SmartControlAirconditionCommonActivity.class, remote()).setup().get();
        ListView list = (ListView) remote.findViewById(R.id.listview);
        list.getAdapter().getView(0, null, list).performClick();
        Intent study = lastCommand();
        remote.sendBroadcast(new Intent(study.getStringExtra("broad")).putExtra("command", "getCodeSuccess")
                .putExtra("infraredCode", "2600bb").putExtra("keyId", -1).putExtra("codeId", 2));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !remote.busy;
        });

        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("sendCode", lastCommand().getStringExtra("command"));
        assertEquals("2600bb", lastCommand().getStringExtra("infraredCode"));
    }

    @Test
    public void switchLongPressLeavesTheCustomModes() {
        SmartControlAirconditionCommonActivity empty = Robolectric.buildActivity(
                SmartControlAirconditionCommonActivity.class, remote()).setup().get();
        empty.findViewById(R.id.image_source).performLongClick(); // no custom mode yet
        mode(1, "睡眠", "2600aa", "");
        SmartControlAirconditionCommonActivity remote = Robolectric.buildActivity(
                SmartControlAirconditionCommonActivity.class, remote()).setup().get();
        remote.findViewById(R.id.image_source).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.queryCodes("control_url_id = ? and code_id = ?", new String[]{"91", "1"}).size());
    }

    @Test
    public void switchTapLearnsItsCodeOnceAndThenSendsIt() {
        mode(1, "睡眠", "2600aa", "");
        SmartControlAirconditionCommonActivity remote = Robolectric.buildActivity(
                SmartControlAirconditionCommonActivity.class, remote()).setup().get();
        remote.findViewById(R.id.image_source).performClick();
        Intent study = lastCommand();
        assertEquals("studyCode", study.getStringExtra("command"));
        remote.sendBroadcast(new Intent(study.getStringExtra("broad")).putExtra("command", "getCodeSuccess")
                .putExtra("infraredCode", "2600cc").putExtra("keyId", study.getIntExtra("keyId", -1))
                .putExtra("codeId", study.getIntExtra("codeId", -1)));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !remote.busy;
        });

        remote.findViewById(R.id.image_source).performClick();
        assertEquals("sendCode", lastCommand().getStringExtra("command"));
        assertEquals("2600cc", lastCommand().getStringExtra("infraredCode"));
        assertEquals(1, dao.queryCodes("control_url_id = ? and key_id = ?", new String[]{"91", "-1"}).size());
    }

    @Test
    public void addedCustomModeIsStoredForTheRemote() {
        SmartAddAirconditionCommonActivity add = Robolectric.buildActivity(
                SmartAddAirconditionCommonActivity.class, remote()).setup().get();
        ((EditText) add.findViewById(R.id.edit_name)).setText("睡眠");
        add.findViewById(R.id.home_search).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return add.isFinishing();
        });
        EntityCode saved = dao.queryCodes("control_url_id = ?", new String[]{"91"}).get(0);
        assertEquals("睡眠", saved.getCode_name());
        assertEquals(20, saved.getTemp());
        assertEquals(1, saved.getCode_id());
        assertEquals(69906, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
    }

    @Test
    public void cloudRemoteRaisesTheTemperatureAndSendsANewMode() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gree_ac_01.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CloudConditionLib.codeFile("gree_ac_01.json").getBytes("UTF-8"));
        }
        mode(1, "", "", "gree_ac_01.json");
        SmartControlAirconditionCloudActivity remote = Robolectric.buildActivity(
                SmartControlAirconditionCloudActivity.class, remote()).setup().get();

        assertNotNull(((ImageView) remote.findViewById(R.id.net_control_x)).getDrawable());
        assertEquals("[]", SmartHome.keysWithoutWords(remote.findViewById(R.id.net_control_x).getRootView()).toString());
        remote.findViewById(R.id.net_control_x).performClick();
        assertEquals("25°", ((TextView) remote.findViewById(R.id.net_string_test_Temperature)).getText().toString());
        waitFor(() -> dao.queryCodes("control_url_id = ?", new String[]{"91"}).get(0).getTemp() == 25);

        remote.findViewById(R.id.ll_heating).performClick();
        Intent picker = shadowOf(remote).getNextStartedActivityForResult().intent;
        assertEquals(SmartAirconditionModelActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(remote).receiveResult(picker, 139810, new Intent().putExtra("model", 1));
        assertEquals("sendCode", lastCommand().getStringExtra("command"));
        assertEquals(RM, lastCommand().getStringExtra("mac"));
        assertNotNull(lastCommand().getStringExtra("infraredCode"));
        assertEquals("制冷", ((TextView) remote.findViewById(R.id.net_mode_text)).getText().toString());
    }

    @Test
    public void cloudRemoteSendsTheCodeOfTheNewModeAndWind() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gree_ac_01.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(CloudConditionLib.codeFile("gree_ac_01.json").getBytes("UTF-8"));
        }
        mode(1, "", "", "gree_ac_01.json");
        SmartControlAirconditionCloudActivity remote = Robolectric.buildActivity(
                SmartControlAirconditionCloudActivity.class, remote()).setup().get();

        remote.findViewById(R.id.ll_heating).performClick();
        shadowOf(remote).receiveResult(shadowOf(remote).getNextStartedActivityForResult().intent, 139810,
                new Intent().putExtra("model", 4));
        assertEquals(remote.codeEntity.getInfrared_code(), lastCommand().getStringExtra("infraredCode"));
        remote.findViewById(R.id.ll_dehumidification).performClick();
        shadowOf(remote).receiveResult(shadowOf(remote).getNextStartedActivityForResult().intent, 209715,
                new Intent().putExtra("wind", 2));
        assertEquals(remote.codeEntity.getInfrared_code(), lastCommand().getStringExtra("infraredCode"));
        waitFor(() -> dao.queryCodes("control_url_id = ?", new String[]{"91"}).get(0).getSpeed() == 2);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
