/*
 * Connects the activity's annotated fields and click methods to its layout. The constructor looks
 * up each view by id in the given root, checks its type, and stores it in the matching activity
 * field. Every clickable view gets a debouncing listener that calls wifiClick, or reDataClick for
 * the retry button, and is kept in a field here. unbind then clears all activity fields, detaches
 * those listeners, and throws if it is called a second time.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
 * Activity绑定
 */
public class ELinkInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind, so a null value means the bindings are
     * already cleared.
     */
    private ELinkInfoActivity target;

    /**
     * The ten views that got click listeners: nine route to wifiClick and one to reDataClick. They
     * are kept so unbind can detach each listener.
     */
    private View viewOnoff2;
    private View viewOnoff5;
    private View viewIconPwdEye2;
    private View viewIconPwdEye5;
    private View viewSsid2;
    private View viewSsid5;
    private View viewPwd2;
    private View viewPwd5;
    private View viewDeviceName;
    private View viewNoDataBtn;

    /**
     * Uses the window's decor view as the root, so every id below is searched across the
     * activity's whole view tree.
     */
    @UiThread
    public ELinkInfoActivity_ViewBinding(ELinkInfoActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    /**
     * Each lookup fails with an exception naming the field and method in its description string
     * when the id is missing or the view has the wrong type. A layout change therefore breaks
     * binding at once instead of leaving a null field.
     */
    @UiThread
    public ELinkInfoActivity_ViewBinding(final ELinkInfoActivity target, View source){
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field \'title\'",
                TextView.class);
        // The local view is reused for each clickable view: it is found, cast into the field,
        // saved for unbind, then given a listener.
        View view = Utils.findRequiredView(source, R.id.onoff2, "field \'onoff2\' and method \'wifiClick\'");
        target.onoff2 = Utils.castView(view, R.id.onoff2, "field \'onoff2\'", ImageView.class);
        viewOnoff2 = view;
        // DebouncingOnClickListener drops repeat taps that arrive before it re-arms. This keeps a
        // double tap from opening two dialogs or sending two switch requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.onoff5, "field \'onoff5\' and method \'wifiClick\'");
        target.onoff5 = Utils.castView(view, R.id.onoff5, "field \'onoff5\'", ImageView.class);
        viewOnoff5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        // Views without a click method are found and cast in a single call, and no reference to
        // them is kept here.
        target.icon_ssid2 = Utils.findRequiredViewAsType(source, R.id.icon_ssid2, "field \'icon_ssid2\'",
                ImageView.class);
        target.icon_ssid5 = Utils.findRequiredViewAsType(source, R.id.icon_ssid5, "field \'icon_ssid5\'",
                ImageView.class);
        target.icon_pwd2 = Utils.findRequiredViewAsType(source, R.id.icon_pwd2, "field \'icon_pwd2\'",
                ImageView.class);
        target.icon_pwd5 = Utils.findRequiredViewAsType(source, R.id.icon_pwd5, "field \'icon_pwd5\'",
                ImageView.class);
        view = Utils.findRequiredView(source, R.id.icon_pwd_eye2, "field \'icon_pwd_eye2\' and " +
                "method \'wifiClick\'");
        target.icon_pwd_eye2 = Utils.castView(view, R.id.icon_pwd_eye2, "field \'icon_pwd_eye2\'",
                ImageView.class);
        viewIconPwdEye2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_pwd_eye5, "field \'icon_pwd_eye5\' and " +
                "method \'wifiClick\'");
        target.icon_pwd_eye5 = Utils.castView(view, R.id.icon_pwd_eye5, "field \'icon_pwd_eye5\'",
                ImageView.class);
        viewIconPwdEye5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        target.text_ssid2 = Utils.findRequiredViewAsType(source, R.id.text_ssid2, "field \'text_ssid2\'",
                TextView.class);
        target.text_ssid5 = Utils.findRequiredViewAsType(source, R.id.text_ssid5, "field \'text_ssid5\'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.ssid2, "field \'ssid2\' and method \'wifiClick\'");
        target.ssid2 = Utils.castView(view, R.id.ssid2, "field \'ssid2\'", TextView.class);
        viewSsid2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ssid5, "field \'ssid5\' and method \'wifiClick\'");
        target.ssid5 = Utils.castView(view, R.id.ssid5, "field \'ssid5\'", TextView.class);
        viewSsid5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        target.text_pwd2 = Utils.findRequiredViewAsType(source, R.id.text_pwd2, "field \'text_pwd2\'", TextView.class);
        target.text_pwd5 = Utils.findRequiredViewAsType(source, R.id.text_pwd5, "field \'text_pwd5\'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pwd2, "field \'pwd2\' and method \'wifiClick\'");
        target.pwd2 = Utils.castView(view, R.id.pwd2, "field \'pwd2\'", TextView.class);
        viewPwd2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pwd5, "field \'pwd5\' and method \'wifiClick\'");
        target.pwd5 = Utils.castView(view, R.id.pwd5, "field \'pwd5\'", TextView.class);
        viewPwd5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.devive_name, "field \'devive_name\' and method " +
                "\'wifiClick\'");
        target.devive_name = Utils.castView(view, R.id.devive_name, "field \'devive_name\'",
                TextView.class);
        viewDeviceName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wifiClick(p0);
            }
        });
        target.vendor = Utils.findRequiredViewAsType(source, R.id.vendor, "field \'vendor\'", TextView.class);
        target.mac = Utils.findRequiredViewAsType(source, R.id.mac, "field \'mac\'", TextView.class);
        target.ll_wifi5 = Utils.findRequiredViewAsType(source, R.id.ll_wifi5, "field \'ll_wifi5\'",
                LinearLayout.class);
        target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field \'rl_no_data\'",
                RelativeLayout.class);
        // The field name tv_no_data does not match the layout id tv_no_data_des, so the lookup
        // uses the id, while the description string quotes the field.
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data_des, "field \'tv_no_data\'",
                TextView.class);
        // The only view that routes to reDataClick, the retry action in the no-data panel.
        view = Utils.findRequiredView(source, R.id.tv_no_data_btn, "field \'btn_no_data\' and method " +
                "\'reDataClick\'");
        target.btn_no_data = Utils.castView(view, R.id.tv_no_data_btn, "field \'btn_no_data\'",
                TextView.class);
        viewNoDataBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reDataClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ELinkInfoActivity activity = this.target;
        if (activity == null) {
            // A second call lands here because target was already set to null by the first call.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before the fields makes any later call fail the null check above.
            this.target = null;
            activity.title = null;
            activity.onoff2 = null;
            activity.onoff5 = null;
            activity.icon_ssid2 = null;
            activity.icon_ssid5 = null;
            activity.icon_pwd2 = null;
            activity.icon_pwd5 = null;
            activity.icon_pwd_eye2 = null;
            activity.icon_pwd_eye5 = null;
            activity.text_ssid2 = null;
            activity.text_ssid5 = null;
            activity.ssid2 = null;
            activity.ssid5 = null;
            activity.text_pwd2 = null;
            activity.text_pwd5 = null;
            activity.pwd2 = null;
            activity.pwd5 = null;
            activity.devive_name = null;
            activity.vendor = null;
            activity.mac = null;
            activity.ll_wifi5 = null;
            activity.rl_no_data = null;
            activity.tv_no_data = null;
            activity.btn_no_data = null;
            // Removing the listeners matters because each anonymous listener captures the
            // activity. Views that outlive the binding would otherwise keep the activity
            // reachable.
            this.viewOnoff2.setOnClickListener(null);
            this.viewOnoff2 = null;
            this.viewOnoff5.setOnClickListener(null);
            this.viewOnoff5 = null;
            this.viewIconPwdEye2.setOnClickListener(null);
            this.viewIconPwdEye2 = null;
            this.viewIconPwdEye5.setOnClickListener(null);
            this.viewIconPwdEye5 = null;
            this.viewSsid2.setOnClickListener(null);
            this.viewSsid2 = null;
            this.viewSsid5.setOnClickListener(null);
            this.viewSsid5 = null;
            this.viewPwd2.setOnClickListener(null);
            this.viewPwd2 = null;
            this.viewPwd5.setOnClickListener(null);
            this.viewPwd5 = null;
            this.viewDeviceName.setOnClickListener(null);
            this.viewDeviceName = null;
            this.viewNoDataBtn.setOnClickListener(null);
            this.viewNoDataBtn = null;
        }
    }
}
