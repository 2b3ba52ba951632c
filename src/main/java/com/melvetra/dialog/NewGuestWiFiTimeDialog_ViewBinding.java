/*
 * Binds NewGuestWiFiTimeDialog's five TextView fields to views under a root view in the
 * constructor, and clears them again in unbind, using ButterKnife's Utils helpers.
 */
package com.melvetra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ctc.itv.melvetra.R;

public class NewGuestWiFiTimeDialog_ViewBinding implements Unbinder {

    private NewGuestWiFiTimeDialog target;


    @UiThread
    public NewGuestWiFiTimeDialog_ViewBinding(NewGuestWiFiTimeDialog target, View source) {
        this.target = target;
        // Each lookup fails if the id is missing or the view is not a TextView; the quoted string
        // names the field in that error message.
        target.mTvNoLimit = Utils.findRequiredViewAsType(source, R.id.tv_time_no_limit, "field 'mTvNoLimit'", TextView.class);
        target.mTvOneHour = Utils.findRequiredViewAsType(source, R.id.tv_time_one_hour, "field 'mTvOneHour'", TextView.class);
        target.mTvFiveHour = Utils.findRequiredViewAsType(source, R.id.tv_time_five_hour, "field 'mTvFiveHour'", TextView.class);
        target.mTvOneDay = Utils.findRequiredViewAsType(source, R.id.tv_time_one_day, "field 'mTvOneDay'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target and nulling the field first makes a second unbind throw instead of
        // clearing the fields twice.
        NewGuestWiFiTimeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvNoLimit = null;
        target.mTvOneHour = null;
        target.mTvFiveHour = null;
        target.mTvOneDay = null;
        target.mTvCancel = null;
    }
}
