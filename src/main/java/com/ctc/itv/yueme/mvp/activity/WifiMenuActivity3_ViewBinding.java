/*
 * Binds WifiMenuActivity3's two layout fields and attaches cardClick to six card views for the
 * Butter Knife library. The constructor looks each view up under a root, stores the two typed
 * fields on the activity, and keeps each clickable view here so unbind can remove its listener.
 * unbind may run only once.
 */
package com.ctc.itv.yueme.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.yueme.R;

public class WifiMenuActivity3_ViewBinding implements Unbinder {

    /**
     * Non-null until unbind, which treats null as "already cleared".
     */
    private WifiMenuActivity3 target;

    /**
     * These cards have no field on the activity, so this object holds the only references used to
     * detach their listeners.
     */
    private View setBtnView;
    private View elinkView;
    private View fangkeView;
    private View timeView;
    private View twoOneView;
    private View xingdaoView;

    /**
     * Uses the decor view as root, so the content view must already be set or the required lookups
     * throw.
     */
    @UiThread
    public WifiMenuActivity3_ViewBinding(WifiMenuActivity3 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiMenuActivity3_ViewBinding(final WifiMenuActivity3 target, View source) {
        this.target = target;

        // The field names do not follow the ids (rl_wifi_bg_text, ll_sphy_channel), so renaming a
        // layout id means updating this mapping.
        target.showTwo_one = Utils.findRequiredViewAsType(source, R.id.rl_wifi_bg_text, "field 'showTwo_one'", RelativeLayout.class);
        target.mLlSphyAndChannel = Utils.findRequiredViewAsType(source, R.id.ll_sphy_channel, "field 'mLlSphyAndChannel'", LinearLayout.class);
        // Method-only bindings skip castView, since no typed field is assigned. A missing id still
        // throws, with a message naming cardClick.
        View setBtnView = Utils.findRequiredView(source, R.id.wifi_set, "method 'cardClick'");
        this.setBtnView = setBtnView;
        // The debouncing listener suppresses an immediate repeat tap. Each listener forwards the
        // clicked view, so cardClick picks the action by id.
        setBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardClick(v);
            }
        });
        View elinkView = Utils.findRequiredView(source, R.id.wifi_elink, "method 'cardClick'");
        this.elinkView = elinkView;
        elinkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardClick(v);
            }
        });
        View fangkeView = Utils.findRequiredView(source, R.id.wifi_fangke, "method 'cardClick'");
        this.fangkeView = fangkeView;
        fangkeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardClick(v);
            }
        });
        View timeView = Utils.findRequiredView(source, R.id.wifi_time, "method 'cardClick'");
        this.timeView = timeView;
        timeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardClick(v);
            }
        });
        View twoOneView = Utils.findRequiredView(source, R.id.wifi_two_one, "method 'cardClick'");
        this.twoOneView = twoOneView;
        twoOneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardClick(v);
            }
        });
        View xingdaoView = Utils.findRequiredView(source, R.id.wifi_xingdao, "method 'cardClick'");
        this.xingdaoView = xingdaoView;
        xingdaoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cardClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiMenuActivity3 target = this.target;
        // A second unbind throws instead of repeating the clearing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showTwo_one = null;
        target.mLlSphyAndChannel = null;

        // Detaching each listener removes the anonymous class's hold on the activity. Nulling the
        // field then drops this object's view reference.
        setBtnView.setOnClickListener(null);
        setBtnView = null;
        elinkView.setOnClickListener(null);
        elinkView = null;
        fangkeView.setOnClickListener(null);
        fangkeView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        twoOneView.setOnClickListener(null);
        twoOneView = null;
        xingdaoView.setOnClickListener(null);
        xingdaoView = null;
    }
}
