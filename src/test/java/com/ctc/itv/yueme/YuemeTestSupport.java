package com.ctc.itv.yueme;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.config.AppConfig2;
import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.util.PrefUtil2;

import androidx.test.platform.app.InstrumentationRegistry;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import yuemeservice.YuemeStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the yueme tests share: the stand-in of the web service and the gateway on this machine
 * (the settings pointed at it, as the front-end's setup hands them to ApiClient), the user signed
 * in as the splash leaves it, the home screen opened, and waiting for answers on the main thread.
 */
public final class YuemeTestSupport {

    private YuemeTestSupport() {
    }

    /** Starts the stand-in; the user is signed in, and the gateway bound to the account if bound. */
    public static YuemeStandIn start(boolean bound) throws Exception {
        openClickGuard();
        // A phone's screen is in touch mode: no field holds the focus until it is touched.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        YuemeStandIn standIn = new YuemeStandIn();
        AppConfig2.WEBSERVICE_URL = standIn.url("/ws/");
        AppConfig2.GATEWAY_LAN_URL = standIn.url("/lan/");
        ApiClient.init(RuntimeEnvironment.getApplication(), AppConfig2.WEBSERVICE_URL, AppConfig2.WEBSERVICE_NAMESPACE);
        AppConfig.currentGateway = null;
        AppConfig.pluginsLoaded = false;
        AppConfig.wifi2GInfo3 = null;
        PrefUtil2.putString("esurfing_token", standIn.esurfingToken);
        if (bound) {
            standIn.owner = standIn.phone;
        }
        return standIn;
    }

    /** Opens ButterKnife's click guard (one static flag for every @OnClick key), which an earlier test may have left closed. */
    public static void openClickGuard() {
        try {
            // The flag is package-private, so it is set through reflection.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home screen and waits until it has read the bound gateway, its Wi-Fi and the counts of its devices and access points. */
    public static MainActivity home() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppConfig.pluginsLoaded && AppConfig.wifi2GInfo3 != null
                        && ((TextView) home.findViewById(R.id.tv_current_online_value)).length() > 0
                        && ((TextView) home.findViewById(R.id.tv_ap_count_value)).length() > 0;
            }
        });
        return home;
    }

    /** Opens the screen that the given one started last, with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Clicks the view, then runs what the click posted (ButterKnife takes clicks again only once
     * its posted reset has run).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the word, dispatched through the word's parent to what lies there. */
    public static void tapOn(View word) {
        ViewGroup parent = (ViewGroup) word.getParent();
        float x = word.getLeft() + word.getWidth() / 2f, y = word.getTop() + word.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the last screen's posted work run, ends the timers its screens started, then stops the stand-in. */
    public static void stop(YuemeStandIn standIn) {
        shadowOf(Looper.getMainLooper()).idle();
        // The home's timers tick on RxJava's threads until it pauses, which no test does.
        Schedulers.shutdown();
        Schedulers.start();
        standIn.stop();
    }

    /** The view of the dialog shown under the tag. */
    public static View dialog(FragmentActivity host, String tag) {
        return dialog(host.getSupportFragmentManager(), tag);
    }

    public static View dialog(FragmentManager manager, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) manager.findFragmentByTag(tag)).getView();
    }

    /** Clicks the row of the list at the position, once the list has laid its rows out. */
    public static void clickRow(RecyclerView list, int position) {
        layOut(list);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Lays the list's rows out on a phone's screen, as they stand now. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The view of the page (a "tywg:fragment_*" key) open over the screen. */
    public static View page(FragmentActivity host, String key) {
        shadowOf(Looper.getMainLooper()).idle();
        return host.getSupportFragmentManager().findFragmentByTag(key).getView();
    }

    /** Runs the main thread's work until the condition holds (ten seconds at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
