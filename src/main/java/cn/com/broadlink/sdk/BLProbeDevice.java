/*
 * Package-private BLDNADevice subclass that adds no fields or behaviour beyond its no-argument
 * constructor.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.sdk.data.controller.BLDNADevice;

class BLProbeDevice extends BLDNADevice {

    public BLProbeDevice() {

        super();
    }
}
