package com.ctc.itv.melvetra;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melvetra.bean.router.GetDDNSDT.DDNSListDT;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Dynamic DNS: a new entry is stored on the gateway and switched from the list; the list takes five at most. */
@RunWith(RobolectricTestRunner.class)
public class DDNSTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 3);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void aNewEntryIsStoredOnTheGatewayAndSwitchedFromTheList() throws Exception {
        final DDNSSetActivity form = Robolectric.buildActivity(DDNSSetActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_username)).setText("user1");
        ((EditText) form.findViewById(R.id.et_pwd)).setText("secret1");
        ((EditText) form.findViewById(R.id.et_duankou)).setText("8080");
        ((EditText) form.findViewById(R.id.et_yu)).setText("home.example");
        ((EditText) form.findViewById(R.id.et_hostname)).setText("cam");
        form.findViewById(R.id.ddns_confirm).performClick();

        waitFor(() -> form.isFinishing());
        assertEquals(77, shadowOf(form).getResultCode());
        JSONObject entry = standIn.ddns.getJSONObject(0);
        assertEquals("cam", entry.getString("DDNSHostName"));
        assertEquals("8080", entry.getString("ServicePort"));

        // the list shows it running, its switch on; a tap turns it off, another on again
        final DDNSActivity list = Robolectric.buildActivity(DDNSActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.ddns_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.client_image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.client_image_err).getVisibility());
        row.findViewById(R.id.client_image).performClick();
        waitFor(() -> "1".equals(entry.getString("DDNSCfgEnabled")));
        // the screen flips its own copy once the gateway's answer is in
        waitFor(() -> "1".equals(((DDNSListDT) rows.getAdapter().getItem(0)).DDNSCfgEnabled));
        row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.GONE, row.findViewById(R.id.client_image_err).getVisibility());
        row.findViewById(R.id.client_image).performClick();
        waitFor(() -> "0".equals(entry.getString("DDNSCfgEnabled")));
        waitFor(() -> "0".equals(((DDNSListDT) rows.getAdapter().getItem(0)).DDNSCfgEnabled));
    }

    @Test
    public void aSixthEntryIsRefusedOnTheScreen() throws Exception {
        for (int i = 0; i < 5; i++) {
            standIn.ddns.put(new JSONObject().put("DDNSHostName", "h" + i).put("DDNSProvider", "ORAY")
                    .put("DDNSCfgEnabled", "0").put("Username", "u").put("Password", "p")
                    .put("ServicePort", "80").put("DDNSDomainName", "d.example"));
        }
        final DDNSActivity list = Robolectric.buildActivity(DDNSActivity.class).setup().get();
        waitFor(() -> ((ListView) list.findViewById(R.id.ddns_list)).getAdapter() != null);
        assertEquals(5, ((ListView) list.findViewById(R.id.ddns_list)).getAdapter().getCount());

        list.findViewById(R.id.ddns_add).performClick();
        assertEquals("最多添加5个DDNS", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
