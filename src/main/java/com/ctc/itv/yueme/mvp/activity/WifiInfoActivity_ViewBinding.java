/*
 * Wires WifiInfoActivity's layout views into the activity's fields and routes their clicks back to
 * the activity for the Butter Knife library. The two-argument constructor looks up each view under
 * a root view, checks its type, stores it in the matching field on the target, and attaches a
 * click listener to the clickable ones. Eighteen clickable views call the activity's wifiClick,
 * and the no-data button calls reDataClick. The clickable views are also kept in this object's own
 * fields. unbind later clears the activity fields and those listeners. It may be called once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

/**
 * Implements Unbinder so the activity can hold one handle and release all these bindings in one
 * call to unbind.
 */
public class WifiInfoActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind also uses null here as its "already cleared"
     * marker.
     */
    private WifiInfoActivity target;

    /**
     * Holds each view that got a listener, so unbind can detach it even after the activity's own
     * fields have been nulled.
     */
    private View onoff2View;
    private View onoff5View;
    private View iconPwdEye2View;
    private View iconPwdEye5View;
    private View hide2View;
    private View hide5View;
    private View ssid2View;
    private View ssid5View;
    private View pwd2View;
    private View pwd5View;
    private View plLow2View;
    private View plLow5View;
    private View plMid2View;
    private View plMid5View;
    private View plHigh2View;
    private View plHigh5View;
    private View plCq2View;
    private View plCq5View;
    private View btnNoDataView;

    /**
     * Uses the window's decor view as the lookup root, so it must run after the activity has set
     * its content view; otherwise the first required lookup throws.
     */
    @UiThread
    public WifiInfoActivity_ViewBinding(WifiInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Looks up views in the order written, and any missing id or wrong view type throws at once. A
     * failure partway through leaves the earlier fields set and their listeners attached, with no
     * unbinder returned to undo them.
     */
    @UiThread
    public WifiInfoActivity_ViewBinding(final WifiInfoActivity target, View source) {
        this.target = target;

        // Plain lookup-and-cast for views that only need a field, with no click handling.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'title'", TextView.class);
        target.right = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'right'", TextView.class);
        // Clickable views take two steps: one lookup returns the raw View, which is then cast into
        // the field and also given a listener. The description string names both the field and the
        // method, so a failure message points at both uses.
        View onoff2View = Utils.findRequiredView(source, R.id.onoff2, "field 'onoff2' and method 'wifiClick'");
        target.onoff2 = Utils.castView(onoff2View, R.id.onoff2, "field 'onoff2'", ImageView.class);
        // Kept on this object so unbind can later remove the listener set just below.
        this.onoff2View = onoff2View;
        // The debouncing listener suppresses a second click arriving in quick succession, so one
        // tap cannot run the handler twice. The anonymous class captures target, which is why
        // unbind has to remove it.
        onoff2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view itself, which is the only thing that lets wifiClick tell
                // its eighteen sources apart.
                target.wifiClick(v);
            }
        });
        // Same lookup, cast, store and listen sequence as onoff2, for the "5" counterpart.
        View onoff5View = Utils.findRequiredView(source, R.id.onoff5, "field 'onoff5' and method 'wifiClick'");
        target.onoff5 = Utils.castView(onoff5View, R.id.onoff5, "field 'onoff5'", ImageView.class);
        this.onoff5View = onoff5View;
        onoff5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        // The ssid and pwd icons are display-only, with no listener.
        target.icon_ssid2 = Utils.findRequiredViewAsType(source, R.id.icon_ssid2, "field 'icon_ssid2'", ImageView.class);
        target.icon_ssid5 = Utils.findRequiredViewAsType(source, R.id.icon_ssid5, "field 'icon_ssid5'", ImageView.class);
        target.icon_pwd2 = Utils.findRequiredViewAsType(source, R.id.icon_pwd2, "field 'icon_pwd2'", ImageView.class);
        target.icon_pwd5 = Utils.findRequiredViewAsType(source, R.id.icon_pwd5, "field 'icon_pwd5'", ImageView.class);
        // Unlike the icons above, the eye icons are clickable and feed wifiClick.
        View iconPwdEye2View = Utils.findRequiredView(source, R.id.icon_pwd_eye2, "field 'icon_pwd_eye2' and method 'wifiClick'");
        target.icon_pwd_eye2 = Utils.castView(iconPwdEye2View, R.id.icon_pwd_eye2, "field 'icon_pwd_eye2'", ImageView.class);
        this.iconPwdEye2View = iconPwdEye2View;
        iconPwdEye2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View iconPwdEye5View = Utils.findRequiredView(source, R.id.icon_pwd_eye5, "field 'icon_pwd_eye5' and method 'wifiClick'");
        target.icon_pwd_eye5 = Utils.castView(iconPwdEye5View, R.id.icon_pwd_eye5, "field 'icon_pwd_eye5'", ImageView.class);
        this.iconPwdEye5View = iconPwdEye5View;
        iconPwdEye5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        // The powerlevel and hide icons are display-only. The clickable hide2/hide5 views bound
        // next are separate views with their own ids.
        target.icon_powerlevel2 = Utils.findRequiredViewAsType(source, R.id.icon_powerlevel2, "field 'icon_powerlevel2'", ImageView.class);
        target.icon_powerlevel5 = Utils.findRequiredViewAsType(source, R.id.icon_powerlevel5, "field 'icon_powerlevel5'", ImageView.class);
        target.icon_hide2 = Utils.findRequiredViewAsType(source, R.id.icon_hide2, "field 'icon_hide2'", ImageView.class);
        target.icon_hide5 = Utils.findRequiredViewAsType(source, R.id.icon_hide5, "field 'icon_hide5'", ImageView.class);
        View hide2View = Utils.findRequiredView(source, R.id.hide2, "field 'hide2' and method 'wifiClick'");
        target.hide2 = Utils.castView(hide2View, R.id.hide2, "field 'hide2'", ImageView.class);
        this.hide2View = hide2View;
        hide2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View hide5View = Utils.findRequiredView(source, R.id.hide5, "field 'hide5' and method 'wifiClick'");
        target.hide5 = Utils.castView(hide5View, R.id.hide5, "field 'hide5'", ImageView.class);
        this.hide5View = hide5View;
        hide5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        // The text_ssid labels are display-only, while ssid2/ssid5 just below are clickable and
        // also call wifiClick.
        target.text_ssid2 = Utils.findRequiredViewAsType(source, R.id.text_ssid2, "field 'text_ssid2'", TextView.class);
        target.text_ssid5 = Utils.findRequiredViewAsType(source, R.id.text_ssid5, "field 'text_ssid5'", TextView.class);
        View ssid2View = Utils.findRequiredView(source, R.id.ssid2, "field 'ssid2' and method 'wifiClick'");
        target.ssid2 = Utils.castView(ssid2View, R.id.ssid2, "field 'ssid2'", TextView.class);
        this.ssid2View = ssid2View;
        ssid2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View ssid5View = Utils.findRequiredView(source, R.id.ssid5, "field 'ssid5' and method 'wifiClick'");
        target.ssid5 = Utils.castView(ssid5View, R.id.ssid5, "field 'ssid5'", TextView.class);
        this.ssid5View = ssid5View;
        ssid5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        // Same label-then-clickable pairing as the ssid rows, here for the pwd views.
        target.text_pwd2 = Utils.findRequiredViewAsType(source, R.id.text_pwd2, "field 'text_pwd2'", TextView.class);
        target.text_pwd5 = Utils.findRequiredViewAsType(source, R.id.text_pwd5, "field 'text_pwd5'", TextView.class);
        View pwd2View = Utils.findRequiredView(source, R.id.pwd2, "field 'pwd2' and method 'wifiClick'");
        target.pwd2 = Utils.castView(pwd2View, R.id.pwd2, "field 'pwd2'", TextView.class);
        this.pwd2View = pwd2View;
        pwd2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View pwd5View = Utils.findRequiredView(source, R.id.pwd5, "field 'pwd5' and method 'wifiClick'");
        target.pwd5 = Utils.castView(pwd5View, R.id.pwd5, "field 'pwd5'", TextView.class);
        this.pwd5View = pwd5View;
        pwd5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        // Each of the "2" and "5" sides gets four clickable pl options (low, mid, high, cq), so
        // eight listeners are added here. All of them call wifiClick, so adding an option means
        // adding a field, a listener and a matching unbind entry.
        target.text_pl2 = Utils.findRequiredViewAsType(source, R.id.text_pl2, "field 'text_pl2'", TextView.class);
        target.text_pl5 = Utils.findRequiredViewAsType(source, R.id.text_pl5, "field 'text_pl5'", TextView.class);
        View plLow2View = Utils.findRequiredView(source, R.id.pl_low2, "field 'pl_low2' and method 'wifiClick'");
        target.pl_low2 = Utils.castView(plLow2View, R.id.pl_low2, "field 'pl_low2'", TextView.class);
        this.plLow2View = plLow2View;
        plLow2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View plLow5View = Utils.findRequiredView(source, R.id.pl_low5, "field 'pl_low5' and method 'wifiClick'");
        target.pl_low5 = Utils.castView(plLow5View, R.id.pl_low5, "field 'pl_low5'", TextView.class);
        this.plLow5View = plLow5View;
        plLow5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View plMid2View = Utils.findRequiredView(source, R.id.pl_mid2, "field 'pl_mid2' and method 'wifiClick'");
        target.pl_mid2 = Utils.castView(plMid2View, R.id.pl_mid2, "field 'pl_mid2'", TextView.class);
        this.plMid2View = plMid2View;
        plMid2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View plMid5View = Utils.findRequiredView(source, R.id.pl_mid5, "field 'pl_mid5' and method 'wifiClick'");
        target.pl_mid5 = Utils.castView(plMid5View, R.id.pl_mid5, "field 'pl_mid5'", TextView.class);
        this.plMid5View = plMid5View;
        plMid5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View plHigh2View = Utils.findRequiredView(source, R.id.pl_high2, "field 'pl_high2' and method 'wifiClick'");
        target.pl_high2 = Utils.castView(plHigh2View, R.id.pl_high2, "field 'pl_high2'", TextView.class);
        this.plHigh2View = plHigh2View;
        plHigh2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View plHigh5View = Utils.findRequiredView(source, R.id.pl_high5, "field 'pl_high5' and method 'wifiClick'");
        target.pl_high5 = Utils.castView(plHigh5View, R.id.pl_high5, "field 'pl_high5'", TextView.class);
        this.plHigh5View = plHigh5View;
        plHigh5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View plCq2View = Utils.findRequiredView(source, R.id.pl_cq2, "field 'pl_cq2' and method 'wifiClick'");
        target.pl_cq2 = Utils.castView(plCq2View, R.id.pl_cq2, "field 'pl_cq2'", TextView.class);
        this.plCq2View = plCq2View;
        plCq2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        View plCq5View = Utils.findRequiredView(source, R.id.pl_cq5, "field 'pl_cq5' and method 'wifiClick'");
        target.pl_cq5 = Utils.castView(plCq5View, R.id.pl_cq5, "field 'pl_cq5'", TextView.class);
        this.plCq5View = plCq5View;
        plCq5View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wifiClick(v);
            }
        });
        // Remaining layout containers and labels that are toggled or filled by the activity and
        // need no listener.
        target.text_hide2 = Utils.findRequiredViewAsType(source, R.id.text_hide2, "field 'text_hide2'", TextView.class);
        target.text_hide5 = Utils.findRequiredViewAsType(source, R.id.text_hide5, "field 'text_hide5'", TextView.class);
        target.ll_wifi5 = Utils.findRequiredViewAsType(source, R.id.ll_wifi5, "field 'll_wifi5'", LinearLayout.class);
        target.rl_ssid_hide2 = Utils.findRequiredViewAsType(source, R.id.rl_ssid_hide2, "field 'rl_ssid_hide2'", RelativeLayout.class);
        target.rl_ssid_hide5 = Utils.findRequiredViewAsType(source, R.id.rl_ssid_hide5, "field 'rl_ssid_hide5'", RelativeLayout.class);
        target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
        // The field name differs from the layout id (tv_no_data_des), so renaming either side must
        // keep this mapping in step.
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field 'tv_no_data'", TextView.class);
        // The only click here that goes to reDataClick instead of wifiClick. Its field is bound
        // from the id tv_no_data_btn.
        View btnNoDataView = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field 'btn_no_data' and method 'reDataClick'");
        target.btn_no_data = Utils.castView(btnNoDataView, R.id.tv_no_data_btn, "field 'btn_no_data'", TextView.class);
        this.btnNoDataView = btnNoDataView;
        btnNoDataView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reDataClick(v);
            }
        });
        // Bound last. If this lookup fails, every listener above is already attached.
        target.text_sphy = Utils.findRequiredViewAsType(source, R.id.text_sphy, "field 'text_sphy'", TextView.class);
    }

    /**
     * Marked CallSuper so a subclass that overrides unbind still runs this clearing.
     */
    @Override
    @CallSuper
    public void unbind() {
        WifiInfoActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets below so that the already-cleared check trips on any
        // later call.
        this.target = null;

        // Nulls every field the constructor assigned, so the activity keeps no view references
        // after unbinding. A field added in the constructor must also be reset here.
        target.toolbar = null;
        target.title = null;
        target.right = null;
        target.onoff2 = null;
        target.onoff5 = null;
        target.icon_ssid2 = null;
        target.icon_ssid5 = null;
        target.icon_pwd2 = null;
        target.icon_pwd5 = null;
        target.icon_pwd_eye2 = null;
        target.icon_pwd_eye5 = null;
        target.icon_powerlevel2 = null;
        target.icon_powerlevel5 = null;
        target.icon_hide2 = null;
        target.icon_hide5 = null;
        target.hide2 = null;
        target.hide5 = null;
        target.text_ssid2 = null;
        target.text_ssid5 = null;
        target.ssid2 = null;
        target.ssid5 = null;
        target.text_pwd2 = null;
        target.text_pwd5 = null;
        target.pwd2 = null;
        target.pwd5 = null;
        target.text_pl2 = null;
        target.text_pl5 = null;
        target.pl_low2 = null;
        target.pl_low5 = null;
        target.pl_mid2 = null;
        target.pl_mid5 = null;
        target.pl_high2 = null;
        target.pl_high5 = null;
        target.pl_cq2 = null;
        target.pl_cq5 = null;
        target.text_hide2 = null;
        target.text_hide5 = null;
        target.ll_wifi5 = null;
        target.rl_ssid_hide2 = null;
        target.rl_ssid_hide5 = null;
        target.rl_no_data = null;
        target.tv_no_data = null;
        target.btn_no_data = null;
        target.text_sphy = null;

        // Removing each listener drops the view-to-target link held by its anonymous class.
        // Nulling the stored view then releases this object's own reference.
        onoff2View.setOnClickListener(null);
        onoff2View = null;
        onoff5View.setOnClickListener(null);
        onoff5View = null;
        iconPwdEye2View.setOnClickListener(null);
        iconPwdEye2View = null;
        iconPwdEye5View.setOnClickListener(null);
        iconPwdEye5View = null;
        hide2View.setOnClickListener(null);
        hide2View = null;
        hide5View.setOnClickListener(null);
        hide5View = null;
        ssid2View.setOnClickListener(null);
        ssid2View = null;
        ssid5View.setOnClickListener(null);
        ssid5View = null;
        pwd2View.setOnClickListener(null);
        pwd2View = null;
        pwd5View.setOnClickListener(null);
        pwd5View = null;
        plLow2View.setOnClickListener(null);
        plLow2View = null;
        plLow5View.setOnClickListener(null);
        plLow5View = null;
        plMid2View.setOnClickListener(null);
        plMid2View = null;
        plMid5View.setOnClickListener(null);
        plMid5View = null;
        plHigh2View.setOnClickListener(null);
        plHigh2View = null;
        plHigh5View.setOnClickListener(null);
        plHigh5View = null;
        plCq2View.setOnClickListener(null);
        plCq2View = null;
        plCq5View.setOnClickListener(null);
        plCq5View = null;
        // The reDataClick listener is released in the same way as the wifiClick ones.
        btnNoDataView.setOnClickListener(null);
        btnNoDataView = null;
    }
}
