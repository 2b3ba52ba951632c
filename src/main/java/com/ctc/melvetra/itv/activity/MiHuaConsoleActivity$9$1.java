/*
 * Sends one play-mode URL through the native control point on a separate thread, so the switch
 * callback does not wait for the native call, and logs the URL with the returned code.
 */
package com.ctc.melvetra.itv.activity;

import com.ctc.melvetra.itv.widget.AppLog;
import com.zalvafen.mihuatv.Ctrlptjni;

class MiHuaConsoleActivity$9$1 extends Thread {
    @Override
    public void run() {
        int result = Ctrlptjni.CtrlPointPlay(url, "video/mpeg", null, 1, 0);
        AppLog.info(MiHuaConsoleActivity.class, "url=" + url + ",result=" + result);

    }

    private final String url;

    MiHuaConsoleActivity$9$1(MiHuaConsoleActivity$9 parent, String url) {
        outer = parent;
        this.url = url;
    }

    final MiHuaConsoleActivity$9 outer;

}
