package com.smart;

import broadlinkstandin.BroadLinkStandIn;
import broadlinkstandin.CloudConditionStandIn;
import cn.com.broadlink.blnetwork.BLNetwork;
import cn.com.broadlink.cloudcondition.CloudCondition;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** BroadLink's native libraries, which cannot load on the JVM, bound to their stand-ins. */
public class BroadLinkShadows {

    @Implements(BLNetwork.class)
    public static class ShadowBLNetwork {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected String broadlink_request_dispatch(String request, String deviceId, String deviceModel) {
            return BroadLinkStandIn.dispatch(request);
        }
    }

    @Implements(CloudCondition.class)
    public static class ShadowCloudCondition {
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected String bl_match_cloud_ac(String eidStr) {
            return CloudConditionStandIn.match(eidStr);
        }

        @Implementation
        protected String bl_get_ac_control_code(String remote, int order, int isOn, int modeCode, int fanCode,
                                                int tempCode) {
            return CloudConditionStandIn.controlCode(remote, order, isOn, modeCode, fanCode, tempCode);
        }
    }
}
