package com.ctc.itv.yueme.mvp.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ctc.itv.yueme.MainActivity;
import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.YuemeTestSupport;
import com.ctc.itv.yueme.util.PrefUtil2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static com.ctc.itv.yueme.YuemeTestSupport.click;
import static com.ctc.itv.yueme.YuemeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

    private YuemeStandIn standIn;

    @After
    public void tearDown() {
        YuemeTestSupport.stop(standIn);
    }

    /**
     * A gateway bound to another account is refused (-18); the owner's phone, asked for in the
     * change-bind dialog, frees it (a wrong one is refused, -26), and the binding is done again.
     */
    @Test
    public void takesOverAGatewayBoundElsewhere() throws Exception {
        final BindActivity bind = bindOnWifiToAGatewayBoundElsewhere();

        waitFor(shown(bind, R.id.confirmBtn_2));
        // its own confirm buttons, none of the old line's confirm page
        assertEquals("取消", ((TextView) bind.findViewById(R.id.cancelBtn_2)).getText().toString());
        assertNull(bind.findViewById(R.id.bind_tips2));
        assertNull(bind.findViewById(R.id.cancelBtn));
        click(bind.findViewById(R.id.confirmBtn_2));
        waitFor(shown(bind, R.id.ll_changebind));
        assertEquals(View.GONE, bind.findViewById(R.id.fail_btn).getVisibility());

        click(bind.findViewById(R.id.confirmBtn_3));
        final View dialog = ((DialogFragment) bind.getSupportFragmentManager().findFragmentByTag("ChangeBindDialog")).getView();
        ((EditText) dialog.findViewById(R.id.edit_mac)).setText("28:6c:07:11:22:33");
        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("13900000009");
        click(dialog.findViewById(R.id.btn_positive));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请输入已绑定该网关的手机号".equals(((TextView) dialog.findViewById(R.id.tips_error)).getText().toString());
            }
        });

        ((EditText) dialog.findViewById(R.id.edit_phone)).setText("13900000002");
        click(dialog.findViewById(R.id.btn_positive));
        waitFor(shown(bind, R.id.rl_bind_success));
        assertEquals(standIn.phone, standIn.owner);
        assertTrue(PrefUtil2.getBoolean("isBind", false));
    }

    /** Each clear key of the change-bind dialog stands beside its field, reads 清除, and a tap on the word empties that field. */
    @Test
    public void changeBindClearKeysReadTheirWord() throws Exception {
        BindActivity bind = bindOnWifiToAGatewayBoundElsewhere();
        waitFor(shown(bind, R.id.confirmBtn_2));
        click(bind.findViewById(R.id.confirmBtn_2));
        waitFor(shown(bind, R.id.ll_changebind));
        click(bind.findViewById(R.id.confirmBtn_3));
        View dialog = YuemeTestSupport.dialog(bind, "ChangeBindDialog");
        int[][] keys = {{R.id.img_delete_mac, R.id.edit_mac}, {R.id.img_delete_phone, R.id.edit_phone}};
        for (int[] k : keys) {
            ViewGroup key = (ViewGroup) dialog.findViewById(k[0]).getParent();
            EditText field = dialog.findViewById(k[1]);
            assertSame(field.getParent(), key.getParent());
            field.setText("13900000002");
            assertEquals("清除", ((TextView) key.getChildAt(1)).getText().toString());
            YuemeTestSupport.tapOn(key.getChildAt(1));
            assertEquals("", field.getText().toString());
        }
    }

    /** On Wi-Fi, with the gateway bound to another phone, the home's bind key opens the binding screen. */
    private BindActivity bindOnWifiToAGatewayBoundElsewhere() throws Exception {
        standIn = YuemeTestSupport.start(false);
        standIn.owner = "13900000002";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.tv_bind_gateway).isShown();
            }
        });
        click(home.findViewById(R.id.tv_bind_gateway));
        return YuemeTestSupport.next(home, BindActivity.class);
    }

    private static Callable<Boolean> shown(final BindActivity bind, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = bind.findViewById(id);
                return view != null && view.getVisibility() == View.VISIBLE && view.isShown();
            }
        };
    }
}
