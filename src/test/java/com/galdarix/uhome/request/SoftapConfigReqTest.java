package com.galdarix.uhome.request;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The softap configuration request carries the hotspot and the domains it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftapConfigReqTest {

    @Test
    public void theRequestCarriesTheConfigurationItIsGiven() {
        SoftapConfigReq req = new SoftapConfigReq();
        req.setApSsid("home");
        req.setApPassword("secret12");
        req.setMainDomain("gw.example.com");
        req.setMainDomainPort(56808);

        String json = req.toJson();
        assertTrue(json, json.contains("\"apSsid\":\"home\""));
        assertTrue(json, json.contains("\"apPassword\":\"secret12\""));
        assertTrue(json, json.contains("\"mainDomain\":\"gw.example.com\""));
        assertTrue(json, json.contains("\"mainDomainPort\":56808"));
    }
}
