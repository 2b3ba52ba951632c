package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.hikvision.TestLdActivity;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.meldelin.ipcplatform.facade.util.TWApplication;
import com.meldelin.ipcplatform.support.ct.LanDingCloud;
import com.melvetra.service.SmartService;
import com.melvetra.utils.SharePrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** LanDing cameras of the account: the camera list signs in with the platform token, renames and unbinds. */
@RunWith(RobolectricTestRunner.class)
public class LanDingCameraTest {

    @Before
    public void setUp() {
        LanDingCloud.reset();
        SharePrefUtils.putString3("access_token", "token-1");
        // the platform's dex, downloaded and checked (SmartLoadJar.checkLDjar)
        TWApplication.init(RuntimeEnvironment.getApplication(), "portal_China");
        TWFacadeFactory.loadDex(new File(RuntimeEnvironment.getApplication().getFilesDir(), "twapi_impl.dex").getPath());
        // the smart-home service the smart tab starts, which reports the SDK checks
        Robolectric.buildService(SmartService.class).create().startCommand(0, 1);
    }

    private static TestLdActivity list() throws Exception {
        TestLdActivity screen = Robolectric.buildActivity(TestLdActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_ld_main);
        CameraTests.await(() -> list.getAdapter() != null || screen.isFinishing());
        return screen;
    }

    @Test
    public void theListRenamesAndUnbindsACamera() throws Exception {
        LanDingCloud.addCamera("LD0001", "客厅");
        ListView list = (ListView) list().findViewById(R.id.lv_ld_main);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("客厅", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("在线", ((TextView) row.findViewById(R.id.tv_online)).getText().toString());

        row.findViewById(R.id.tv_update).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.device_update_name)).setText("卧室");
        rename.findViewById(R.id.tv_certain).performClick();
        CameraTests.await(() -> "卧室".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("卧室", LanDingCloud.get("LD0001").getName());

        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.device_delete_certain).performClick();
        CameraTests.await(() -> row.getVisibility() == View.GONE);
        assertNull(LanDingCloud.get("LD0001"));
    }

    @Test
    public void anAccountWithoutCamerasOrTokenClosesTheList() throws Exception {
        assertTrue(list().isFinishing());
        assertEquals("账号下没有兰丁摄像头", ShadowToast.getTextOfLatestToast());
        SharePrefUtils.putString3("access_token", "");
        assertTrue(list().isFinishing());
        assertEquals("error 1002", ShadowToast.getTextOfLatestToast());
    }
}
