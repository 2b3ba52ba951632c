package com.ctc.itv.melvetra;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.melvetra.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gatewayservice.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The person page's logout: its confirmation's 确定 forgets the gateway and opens the start screen. */
@RunWith(RobolectricTestRunner.class)
public class PersonLogoutTest {
    private GatewayStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = GatewayTestSupport.startStandIn();
        GatewayTestSupport.signedInWithGateway(standIn, 2);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void theConfirmedLogoutForgetsTheGatewayAndOpensTheStartScreen() throws Exception {
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        person.findViewById(R.id.exit_tv).performClick();
        // The dialog's window attaches on the next frame; ButterKnife's click guard resets only then.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment confirm = (DialogFragment) person.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals(person.getString(R.string.need_exit),
                ((TextView) confirm.getView().findViewById(R.id.dlg_header_hint)).getText().toString());
        confirm.getView().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AppConfig.currentGateway);
        assertEquals(LoadingActivity.class.getName(), shadowOf(person).getNextStartedActivity().getComponent().getClassName());
    }
}
