/*
 * Wires MsgDialog's views. The constructor looks up both required views and sends debounced accept
 * clicks to onAcceptClick, and unbind undoes this once.
 */
package com.melvetra.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ctc.itv.melvetra.R;

public class MsgDialog_ViewBinding implements Unbinder {
    private MsgDialog target;

    private View acceptBtnView;

    @UiThread
    public MsgDialog_ViewBinding(final MsgDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout has no btn_accept.
        view = Utils.findRequiredView(source, R.id.btn_accept, "field 'm_acceptBtn' and method 'onAcceptClick'");
        target.m_acceptBtn = Utils.castView(view, R.id.btn_accept, "field 'm_acceptBtn'", Button.class);
        acceptBtnView = view;
        // The debouncing listener drops rapid repeat clicks, so onAcceptClick is not run twice for
        // one tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAcceptClick();
            }
        });
        target.m_msgTxt = Utils.findRequiredViewAsType(source, R.id.dlg_message, "field 'm_msgTxt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgDialog target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.m_acceptBtn = null;
        target.m_msgTxt = null;

        // Removing the listener ensures that a click after unbind cannot reach the released
        // dialog.
        acceptBtnView.setOnClickListener(null);
        acceptBtnView = null;
    }
}
