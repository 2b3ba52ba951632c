package com.ctc.itv.melvetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melvetra.bean.ClientItem;
import com.melvetra.bean.router.ClientItemDT;
import com.melvetra.dialog.NameEdit;
import com.melvetra.utils.SharePrefUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewaySettingsTest.open;
import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One online device's page: its name, blocking it, its bandwidth, its internet time; the older list and the help. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDeviceSettingsTest {
    private GatewayStandIn standIn;
    private JSONObject phone;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 3);
        phone = standIn.hosts.getJSONObject(0);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** The device page as the device tab opens it, for the gateway's first device. */
    private OnlineEquipMsgActivity devicePage() throws Exception {
        OnlineEquipActivity2 list = GatewayTestSupport.inTab(OnlineEquipActivity2.class);
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 4000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(list.getParent()).getNextStartedActivityForResult().intent;
        return (OnlineEquipMsgActivity) open(page, OnlineEquipMsgActivity.class);
    }

    @Test
    public void aDeviceIsRenamedAndBlockedFromItsPage() throws Exception {
        final OnlineEquipMsgActivity page = devicePage();
        page.findViewById(R.id.rl_name).performClick();
        Intent nameEdit = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(NameEdit.class.getName(), nameEdit.getComponent().getClassName());
        shadowOf(page).receiveResult(nameEdit, 1000, new Intent().putExtra("deviceName", "客厅手机"));
        waitFor(() -> "客厅手机".equals(phone.getString("DevName")));
        waitFor(() -> "客厅手机".equals(((TextView) page.findViewById(R.id.text_name)).getText().toString()));

        page.findViewById(R.id.black_onoff).performClick();
        waitFor(() -> "0".equals(phone.getString("InternetAccess")));
        waitFor(() -> GatewaySettingsTest.icon(page, R.id.black_onoff) == R.drawable.ym_any_toggle_on); // the page took the answer
    }

    @Test
    public void aRenameTheGatewayRefusesIsNotReported() throws Exception {
        final OnlineEquipMsgActivity page = devicePage();
        standIn.hosts.remove(0); // the gateway no longer knows the device
        page.findViewById(R.id.rl_name).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, 1000,
                new Intent().putExtra("deviceName", "客厅手机"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        page.onBackPressed();
        assertNotEquals(1000, shadowOf(page).getResultCode());
    }

    @Test
    public void theOnlineNoticeOfADeviceThatGaveNoneIsSwitchedOn() throws Exception {
        Intent intent = devicePage().getIntent();
        ((ClientItemDT) intent.getSerializableExtra("DeviceName")).DeviceOnlineNofication = null;
        OnlineEquipMsgActivity page = (OnlineEquipMsgActivity) open(intent, OnlineEquipMsgActivity.class);
        page.findViewById(R.id.attention_onoff).performClick();
        waitFor(() -> "1".equals(phone.optString("DeviceOnlineNofication")));
    }

    @Test
    public void aBandwidthLimitIsSetForTheDevice() throws Exception {
        OnlineEquipMsgActivity page = devicePage();
        page.findViewById(R.id.dev_speed).performClick();
        final Activity speed = open(shadowOf(page).getNextStartedActivityForResult().intent, DevSpeedActivity.class);
        ((TextView) speed.findViewById(R.id.speed_up)).setText("2MB/s");
        speed.findViewById(R.id.toolbar_right).performClick();

        waitFor(speed::isFinishing);
        assertEquals(1001, shadowOf(speed).getResultCode());
        assertEquals("16384", phone.getString("MaxUSBandwidth"));
        assertEquals("0", phone.getString("MaxDSBandwidth"));
    }

    @Test
    public void anOvernightInternetTimeIsStoredInTwoParts() throws Exception {
        OnlineEquipMsgActivity page = devicePage();
        page.findViewById(R.id.dev_time).performClick();
        final Activity list = open(shadowOf(page).getNextStartedActivityForResult().intent, DevTimeListActivity.class);
        waitFor(() -> "GET_LANHOST_TIMER".equals(standIn.lastCommand) && ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() != null);
        list.findViewById(R.id.btn_add).performClick();
        final Activity time = open(shadowOf(list).getNextStartedActivityForResult().intent, DevTimeActivity.class);

        time.findViewById(R.id.toolbar_right).performClick();
        assertEquals("断网时间与恢复时间不能一样", ShadowToast.getTextOfLatestToast());

        // each row opens its picker and shows the picked time inside it
        assertEquals("22:00", pick(time, R.id.rl_time_break, R.id.time_break, 22, 0));
        assertEquals("07:00", pick(time, R.id.rl_time_recovery, R.id.time_recovery, 7, 0));
        time.findViewById(R.id.toolbar_right).performClick();
        waitFor(() -> standIn.hostTimers.length() == 2);
        waitFor(time::isFinishing); // the page took the answer
        JSONObject evening = standIn.hostTimers.getJSONObject(0), morning = standIn.hostTimers.getJSONObject(1);
        assertEquals("22:00-23:59", evening.getString("StartTime") + "-" + evening.getString("EndTime"));
        assertEquals("00:00-07:00", morning.getString("StartTime") + "-" + morning.getString("EndTime"));
        assertEquals(evening.getString("GroupID"), morning.getString("ContinueID"));
        assertEquals(phone.getString("MAC").replace(":", ""), morning.getString("MAC")); // as the device list gave it
    }

    @Test
    public void theOlderClientPageRenamesTheDeviceFromItsName() throws Exception {
        ClientItemDT device = new ClientItemDT(phone.getString("DevName"), "", phone.getString("MAC").replace(":", ""),
                phone.getString("IP"), 3, 0, "", "", "", "1"); // as the older list gives it
        Activity page = Robolectric.buildActivity(ClientItemActivity.class, new Intent().putExtra("DeviceName", device)).setup().get();
        page.findViewById(R.id.text_name).performClick();
        Intent nameEdit = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(NameEdit.class.getName(), nameEdit.getComponent().getClassName());
        shadowOf(page).receiveResult(nameEdit, 1000, new Intent().putExtra("deviceName", "客厅手机"));
        waitFor(() -> "客厅手机".equals(phone.getString("DevName")));
    }

    /** Picks a time through the row, as a user does; returns what the row then shows. */
    static String pick(Activity screen, int row, int value, int hour, int minute) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("base_bottom_dialog")).getView();
        TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) screen.findViewById(row).findViewById(value)).getText().toString();
    }

    @Test
    public void theOlderClientListShowsTheDevicesOpensOneAndTheHelp() throws Exception {
        SharePrefUtils.putString3("MAC", phone.getString("MAC")); // this phone's, as the home tab stores it
        final ClientStateListView list = Robolectric.buildActivity(ClientStateListView.class).setup().get();
        final ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.net_online_listview);
        waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals("phone", ((ClientItem) groups.getExpandableListAdapter().getChild(0, 0)).getDevName());

        list.findViewById(R.id.net_guide).performClick();
        open(shadowOf(list).getNextStartedActivity(), ClientGuideActivity.class).findViewById(R.id.close).performClick();

        // a row opens the device's page, which shows what the list holds of it
        View row = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 480, row.getMeasuredHeight()); // the name stands above the address, which can't squeeze it out
        assertTrue(row.findViewById(R.id.dev_name).getBottom() <= row.findViewById(R.id.rl_device_msg).getTop());
        // this phone's row shows this phone's picture
        assertEquals(R.drawable.phone_my, shadowOf(((ImageView) row.findViewById(R.id.dev_image)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.linearLayout1).performClick();
        Intent started;
        do { // the list's own guide, opened on each refresh, comes first
            started = shadowOf(list).getNextStartedActivityForResult().intent;
        } while (started.getComponent().getClassName().equals(ClientGuideActivity.class.getName()));
        Activity page = open(started, ClientItemActivity.class);
        assertEquals("phone", GatewaySettingsTest.text(page, R.id.text_name));
        assertEquals(phone.getString("IP"), GatewaySettingsTest.text(page, R.id.msg_ip));
        assertEquals(phone.getString("MAC").replace(":", "").replaceAll("(..)(?!$)", "$1-").toUpperCase(),
                GatewaySettingsTest.text(page, R.id.msg_mac));
    }
}
