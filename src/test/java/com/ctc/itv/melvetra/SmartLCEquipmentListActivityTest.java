package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.guogu.ismartandroid2.device.Gateway;
import com.melvetra.bean.EntityControl;
import com.melvetra.content.Constant;
import com.smart.SmartHome;
import com.smart.db.DbQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import dalvik.system.DexClassLoader;
import smarthomeservice.SmartHomeStandIn;

/** The old line's lighting kit (the smart tab's kit row): a lamp added by scanning its code, then opened once it answers; its add dialog. */
@RunWith(RobolectricTestRunner.class)
public class SmartLCEquipmentListActivityTest {

    @Test
    public void aScannedLampIsAddedAndOpensOnceOnline() throws Exception {
        DbQuery.instance = null;
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        SmartHomeStandIn cloud = SmartHome.oldLineCloud();
        try {
            int kit = cloud.addDevice(SmartHome.ACCOUNT, 38, Gateway.lanGatewayMac, "照明").getInt("inDeviceInstId");
            // the LeCheng SDK as its downloaded jar leaves it loaded (its stand-in is on the class path)
            Constant.LeCheng_dexClassLoader = new DexClassLoader("", RuntimeEnvironment.getApplication().getCacheDir().getPath(),
                    null, getClass().getClassLoader());
            SmartLCEquipmentListActivity list = SmartHome.open(SmartLCEquipmentListActivity.class,
                    new Intent().putExtra("device_url_id", kit).putExtra("device_mac", Gateway.lanGatewayMac));

            list.findViewById(R.id.btn_add).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rel_lamp).performClick(); // 智能灯泡
            IntentForResult scan = shadowOf(list).getNextStartedActivityForResult();
            // A phone on silent: the scanner vibrates instead of beeping.
            ((AudioManager) list.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
            SmartScanCaptureActivity scanner = SmartHome.open(SmartScanCaptureActivity.class, scan.intent);
            scanner.handleDecode(new Result("{\"tp\":\"RGBLIGHT\",\"ad\":\"1001\",\"ver\":\"1\",\"org\":\"guogee\"}", null, null,
                    BarcodeFormat.QR_CODE), null);
            shadowOf(list).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            ListView rows = list.findViewById(R.id.listview);
            SmartHome.await(() -> rows.getAdapter().getCount() == 1);

            List<EntityControl> shown = list.controls;
            list.findViewById(R.id.right_icon).performClick(); // 刷新: the lamp answers and the list is redrawn
            SmartHome.await(() -> list.controls != shown);
            rows.getAdapter().getView(0, null, rows).findViewById(R.id.line_lamp).performClick();
            assertEquals(SmartLCLampActivity.class.getName(),
                    shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        } finally {
            cloud.stop();
            Constant.LeCheng_dexClassLoader = null;
        }
    }

    /** The add dialog shows its kinds whole; its close key reads 关闭, and a tap on the word closes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void theAddDialogShowsItsKindsWholeAndClosesFromItsWord() {
        DbQuery.instance = null;
        DbQuery.init(RuntimeEnvironment.getApplication(), "smart.db");
        SmartLCEquipmentListActivity list = SmartHome.open(SmartLCEquipmentListActivity.class,
                new Intent().putExtra("device_url_id", 9).putExtra("device_mac", Gateway.lanGatewayMac));
        list.findViewById(R.id.btn_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView lamp = (TextView) ((ViewGroup) add.findViewById(R.id.rel_lamp)).getChildAt(0);
        assertEquals("智能灯泡", lamp.getText().toString());
        assertEquals(1, lamp.getLineCount());

        TextView word = (TextView) ((ViewGroup) add.findViewById(R.id.iv_cancel).getParent()).getChildAt(1);
        assertEquals("关闭", word.getText().toString());
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isShowing());
    }

    @Test
    public void aPickedFileThatIsNoPictureGivesNoCode() throws Exception {
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        Files.write(note.toPath(), "no picture".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // it decodes to nothing, as on a phone
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT); // no beep
        ActivityController<SmartScanCaptureActivity> scanner = Robolectric.buildActivity(SmartScanCaptureActivity.class).setup();
        assertNull(scanner.get().decodeImage(note.getPath()));
        scanner.destroy();
    }
}
