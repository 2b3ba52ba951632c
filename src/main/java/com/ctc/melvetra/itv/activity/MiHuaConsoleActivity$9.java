/*
 * Turns the switch state into a play-mode command, for example pushtype=7&cmdtype=4&playmode=1
 * when on and playmode=0 when off, and sends it from a new thread.
 */
package com.ctc.melvetra.itv.activity;

import com.ctc.melvetra.itv.widget.SwitchToggle$OnCheckedChangeListener;

class MiHuaConsoleActivity$9
        implements SwitchToggle$OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(boolean isOpen) {
        StringBuilder builder = new StringBuilder();
        builder.append("pushtype=7&cmdtype=4&playmode=");
        builder.append(isOpen ? "1" : "0");
        String url = builder.toString();
        new MiHuaConsoleActivity$9$1(this, url).start();
    }

    final MiHuaConsoleActivity activity;

    MiHuaConsoleActivity$9(MiHuaConsoleActivity activity) {
        this.activity = activity;
    }

}
