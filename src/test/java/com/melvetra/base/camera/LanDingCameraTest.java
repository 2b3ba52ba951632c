package com.melvetra.base.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** LanDing cameras of the account: the camera list signs in with the platform token, renames and unbinds; its rename and delete dialogs. */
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

    /** The rename and delete dialogs show their texts whole; their close key reads 关闭, and a tap on the word closes them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void theRenameAndDeleteDialogsShowTheirTextsAndCloseFromTheirWord() throws Exception {
        LanDingCloud.addCamera("LD0001", "客厅的摄像头");
        ListView list = (ListView) list().findViewById(R.id.lv_ld_main);
        View row = list.getAdapter().getView(0, null, list);

        row.findViewById(R.id.tv_update).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) rename.findViewById(R.id.device_update_name);
        assertTrue(name.getPaint().measureText("客厅的摄像头") <= name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight());
        tapTheWordOn(rename.findViewById(R.id.iv_cancel));
        assertFalse(rename.isShowing());

        row.findViewById(R.id.tv_delete).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        TextView question = (TextView) ((ViewGroup) delete.findViewById(R.id.device_delete_certain).getParent()).getChildAt(1);
        assertEquals("确定要删除设备？", question.getText().toString());
        assertEquals(1, question.getLineCount());
        tapTheWordOn(delete.findViewById(R.id.iv_cancel));
        assertFalse(delete.isShowing());
        assertEquals("客厅的摄像头", LanDingCloud.get("LD0001").getName());
    }

    /** A finger on the word 关闭 that lies on the key. */
    private static void tapTheWordOn(View key) {
        TextView word = (TextView) ((ViewGroup) key.getParent()).getChildAt(1);
        assertEquals("关闭", word.getText().toString());
        int[] at = new int[2];
        word.getLocationInWindow(at);
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        word.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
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
