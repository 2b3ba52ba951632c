package com.ctc.itv.melvetra;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvetra.dialog.LoadingBarDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import gatewayservice.GatewayStandIn;

import static com.ctc.itv.melvetra.GatewayTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering: the gateway's LOID from the province screen (OpenDevice2, on the LAN) and from the bind screen (OpenDevice, through the cloud relay; its title and check), the account's captcha (TyRegisterActivity). */
@RunWith(RobolectricTestRunner.class)
public class GatewayRegistrationTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.afterLoading();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theLoidIsRegisteredWithTheChosenProvince() throws Exception {
        OpenDevice2 screen = Robolectric.buildActivity(OpenDevice2.class).setup().get();
        screen.findViewById(R.id.nextBtnId).performClick();
        assertEquals("逻辑ID不能为空", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.city_cation_ll).performClick();
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) cities.getContentView().findViewById(R.id.cities_pop);
        list.performItemClick(null, 2, 2);
        ((EditText) screen.findViewById(R.id.lgidEdit)).setText("loid0002");
        ((EditText) screen.findViewById(R.id.lgpasswdEdit)).setText("123456");
        screen.findViewById(R.id.nextBtnId).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent progress = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoadingBarDialog2.class.getName(), progress.getComponent().getClassName());
        assertEquals("REGISTER", standIn.lastCommand);
        assertEquals("loid0002", standIn.info.getString("LOID"));

        // the progress screen asks the gateway for the registration's state until it ends
        final LoadingBarDialog2 dialog = Robolectric.buildActivity(LoadingBarDialog2.class, progress).setup().get();
        waitFor(() -> ((SeekBar) dialog.findViewById(R.id.rectBar)).getProgress() == 50);
        waitFor(dialog::isFinishing);
        assertEquals(1012, shadowOf(dialog).getResultCode());
        shadowOf(screen).receiveResult(progress, 1012, null);
        assertEquals("openDevice", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("type"));
    }

    @Test
    public void theBindScreenOpensWithItsTitleAndAsksForTheLoid() throws Exception {
        OpenDevice screen = Robolectric.buildActivity(OpenDevice.class).setup().get();
        assertEquals("网关绑定", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        screen.findViewById(R.id.title_text).performClick(); // the old line's title bar: a tap on it does nothing
        assertNull(screen.findViewById(R.id.city_cation_ll)); // the province is OpenDevice2's choice
        screen.findViewById(R.id.nextBtnId).performClick();
        assertEquals("逻辑ID不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoidRegistersThroughTheCloudRelayUntilTheEndTheGatewayGives() throws Exception {
        GatewayTestSupport.signedInWithGateway(standIn, 2);
        standIn.registerEnd = "REGISTER_OLT_FAIL";
        OpenDevice screen = Robolectric.buildActivity(OpenDevice.class).setup().get();
        shadowOf(screen).getNextStartedActivityForResult(); // off the gateway's Wi-Fi: the timeout notice
        ((EditText) screen.findViewById(R.id.lgidEdit)).setText("loid0003");
        screen.findViewById(R.id.nextBtnId).performClick();

        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent progress = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoadingBarDialog2.class.getName(), progress.getComponent().getClassName());
        assertEquals("loid0003", standIn.info.getString("LOID"));
        final LoadingBarDialog2 dialog = Robolectric.buildActivity(LoadingBarDialog2.class, progress).setup().get();
        waitFor(dialog::isFinishing);
        shadowOf(screen).receiveResult(progress, shadowOf(dialog).getResultCode(), null);
        assertEquals("在OLT上注册失败，请检查光纤是否插好、宽带识别码和密码是否正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCaptchaAnswerIsShown() throws Exception {
        TyRegisterActivity screen = Robolectric.buildActivity(TyRegisterActivity.class).setup().get();
        screen.findViewById(R.id.button1).performClick();
        waitFor(() -> standIn.captchas == 1);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("验证码已发送"));
    }
}
