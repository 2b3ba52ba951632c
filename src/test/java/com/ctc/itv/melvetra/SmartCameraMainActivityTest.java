package com.ctc.itv.melvetra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.saida.bean.SDBean;
import com.smart.SmartHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;

/** The camera home screens the smart tab opens for an online DaHua, LanDing or SaiDa camera. */
@RunWith(RobolectricTestRunner.class)
public class SmartCameraMainActivityTest {

    @Before
    public void setUp() {
        new SmartHome().start().stop();
    }

    private void opensWithTheCamerasName(Class<? extends Activity> screen, Serializable camera) {
        Activity home = SmartHome.open(screen, new Intent().putExtra("CameraBean", camera));
        assertEquals("客厅", ((TextView) home.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void opensEachVendorsCameraHome() {
        DeviceBean dahua = new DeviceBean();
        dahua.setDeviceId("DH1");
        dahua.setName("客厅");
        opensWithTheCamerasName(SmartDHMainActivity.class, dahua);
        DeviceInfo landing = new DeviceInfo();
        landing.setDeviceId("LD1");
        landing.setName("客厅");
        opensWithTheCamerasName(SmartLdMainActivity.class, landing);
        SDBean saida = new SDBean();
        saida.setName("客厅");
        opensWithTheCamerasName(SmartSDMainActivity.class, saida);
    }
}
