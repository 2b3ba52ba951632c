package com.norbenex.smart.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.norbenex.smart.entity.DeviceEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The LeCheng lamp list: an online lamp's row shows its name without the offline label, an
 * offline one shows the label; tapping a row, its delete and its rename reach the listener with
 * that lamp.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLeChengDeviceAdapterTest {

    private final List<String> calls = new ArrayList<String>();

    @Test
    public void rowsShowTheLampsStateAndReportTaps() {
        DeviceEntity online = DeviceEntity.parse("{\"type\":\"RGBLIGHT\",\"mac\":\"aa:01\",\"name\":\"Hall lamp\",\"version\":\"2\"}");
        DeviceEntity offline = DeviceEntity.parse("{\"type\":\"LAMPHOLDER\",\"mac\":\"aa:02\"}");
        List<DeviceEntity> lamps = new ArrayList<DeviceEntity>();
        lamps.add(online);
        lamps.add(offline);
        Map<String, String> status = new HashMap<String, String>();
        status.put("aa:01", "online");

        SmartLeChengDeviceAdapter adapter = new SmartLeChengDeviceAdapter(RuntimeEnvironment.getApplication(), lamps,
                R.layout.item_smart_lc_equipment, status);
        adapter.setListener(new AdapterListener() {
            @Override
            public void onLampClicked(DeviceEntity entity) {
                calls.add("open " + entity.getMac());
            }

            @Override
            public void onDeleteLamp(DeviceEntity entity) {
                calls.add("delete " + entity.getMac());
            }

            @Override
            public void onUpdateLamp(DeviceEntity entity) {
                calls.add("rename " + entity.getMac());
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row0 = adapter.getView(0, null, parent);
        assertEquals("Hall lamp", ((TextView) row0.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, row0.findViewById(R.id.tv_status).getVisibility());
        View row1 = adapter.getView(1, null, parent);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.smart_lamp_holder),
                ((TextView) row1.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.tv_status).getVisibility());

        // a recycled row is the same view, bound again
        assertSame(row0, adapter.getView(1, row0, parent));
        row0.findViewById(R.id.line_lamp).performClick();
        row0.findViewById(R.id.tv_delete).performClick();
        row0.findViewById(R.id.tv_update).performClick();
        assertEquals("[open aa:02, delete aa:02, rename aa:02]", calls.toString());
        assertEquals(2, Integer.parseInt(online.getVersion()));
    }
}
