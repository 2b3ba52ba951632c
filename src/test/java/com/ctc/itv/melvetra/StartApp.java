package com.ctc.itv.melvetra;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.root.BaseApplication;
import com.smart.db.DbQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would (README: mvn -q test -Dtest=StartApp): the manifest's
 * Application, then the launcher, whose signature check refuses this unsigned build; then, behind
 * the check, the main screen the launcher opens, printing what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity loading = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        System.out.println("Launcher " + launcher.activityInfo.name + ": \"" + ShadowToast.getTextOfLatestToast()
                + "\", finishing: " + loading.isFinishing());

        // Behind the check: what the launcher sets up, then its main screen and the tab it shows.
        DbQuery.init(app, "smart.db");
        BaseApplication.getInstance().initAppList();
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        System.out.println("Main screen " + tabs.getClass().getName() + ":");
        print(tabs.findViewById(R.id.tab_radiogroup), "  ");
        Intent tab = shadowOf(shadowOf((TabHost) tabs.findViewById(R.id.tabhost)).getCurrentTabSpec()).getContentAsIntent();
        Activity shown = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
                .setup().get();
        System.out.println("Tab shown, " + shown.getClass().getName() + ":");
        print(shown.getWindow().getDecorView(), "  ");
    }

    /** The texts of the visible views, in layout order. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
