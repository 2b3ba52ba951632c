package com.melvetra.base.camera.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * The scanned QR codes of the five vendors' cameras, as the add screens read them: the camera id
 * (and YingShi's verify code, SaiDa's address); a code that is not a camera's gives null.
 */
public class CaptureStringTest {

    @Test
    public void readsEachVendorsCode() {
        assertEquals("3E04B52PAJ00123", CaptureString.getDHCameraId("{SN:3E04B52PAJ00123,DT:IPC-C10,RD:123}"));

        Map<String, String> ys = CaptureString.getYSCameraId("www.ys7.com\r\n512345678\r\nABCDEF\r\nCS-C2C");
        assertEquals("512345678", ys.get("serialNo"));
        assertEquals("ABCDEF", ys.get("serialVerifyCode"));
        assertTrue(CaptureString.isYSValidate(ys.get("serialNo"), ys.get("serialVerifyCode")));

        assertEquals("LD0001", CaptureString.getLDCameraId(" LD0001 "));
        assertEquals("QG_77", CaptureString.getQGCameraId("QG_77"));
        assertEquals("ddns.example:8080", CaptureString.getSDCameraUrl("saida http://ddns.example:8080/add?id=SD42&x=1"));
        assertEquals("SD42", CaptureString.getSDCameraId("http://ddns.example:8080/add?id=SD42&x=1"));
    }

    @Test
    public void aCodeThatIsNoCamerasGivesNothing() {
        assertNull(CaptureString.getDHCameraId("no braces"));
        assertNull(CaptureString.getYSCameraId("512345678\r\nno code"));
        assertFalse(CaptureString.isYSValidate("5123", "ABCDEF"));
        assertNull(CaptureString.getLDCameraId("http://x y"));
        assertNull(CaptureString.getSDCameraUrl("plain text"));
        assertNull(CaptureString.getSDCameraId("http://ddns.example/add"));
    }
}
