package com.melvetra.database;

import android.database.sqlite.SQLiteException;

import com.melvetra.bean.router.GateWayDeviceDT;
import com.melvetra.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The stored gateway of the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class RouterDbHelperTest {

    @Test
    public void aGatewayThatCannotBeSavedLeavesTheStoreUsable() {
        SharePrefUtils.putString3("mobile_name", "13300000000");
        RouterDbHelper helper = new RouterDbHelper(RuntimeEnvironment.getApplication());
        try {
            helper.saveGateway(gateway("1C25E1000001"));
            try {
                // The gateway has no MAC yet: the stored row's MAC may not be empty.
                helper.saveGateway(gateway(null));
            } catch (SQLiteException expected) {
            }
            helper.saveGateway(gateway("1C25E1000002"));

            assertEquals("1C25E1000002", helper.queryGateway("13300000000").getMac());
        } finally {
            helper.close();
        }
    }

    private static GateWayDeviceDT.GateWayList gateway(String mac) {
        GateWayDeviceDT.GateWayList gate = new GateWayDeviceDT().new GateWayList();
        gate.setDevice_type("E8-C");
        gate.setMac(mac);
        return gate;
    }
}
