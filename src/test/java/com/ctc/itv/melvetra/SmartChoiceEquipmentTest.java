package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.melvetra.config.AppConfig;
import com.smart.SmartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The old line's device picker: brands and types from the cloud; a type asks for its SDK, fetches it and opens the add screen. */
@RunWith(RobolectricTestRunner.class)
public class SmartChoiceEquipmentTest {

    @Test
    public void pickedTypeDownloadsItsSdkAndOpensTheAddScreen() throws Exception {
        SmartHome home = new SmartHome().start();
        AppConfig.mobileName = SmartHome.ACCOUNT;
        try {
            SmartChoiceEquipmentActivity picker = SmartHome.open(SmartChoiceEquipmentActivity.class, new Intent());
            ExpandableListView list = picker.findViewById(R.id.EquipmentElv);
            SmartHome.await(() -> list.getExpandableListAdapter() != null);
            assertEquals("博联", picker.groups.get(0).getCodeName());

            list.performItemClick(null, 2, 0); // BroadLink's second type
            SmartHome.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.btn_certain) != null);
            ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_certain)).performClick();
            SmartHome.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
            Intent open = shadowOf(picker).getNextStartedActivity();
            assertEquals(SmartAddEquipmentActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(1, open.getIntExtra("factoryId", -1));
            assertEquals(36, open.getIntExtra("messageId", -1));
            assertTrue(new File(picker.getFilesDir(), "jar/" + picker.typeList.get(0).getFileName()).length() > 0);
        } finally {
            AppConfig.mobileName = null;
            home.stop();
        }
    }
}
