// Stand-in for the QingGuo camera SDK (com.netease.qingguo), which the app loads from a downloaded dex (no registry serves it).
package com.netease.qingguo.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The QingGuo player view: plays an RTMP session; here a plain frame, lit while a session runs. */
public class QGVideoView extends View {
    private String cameraId;
    private String session;
    private boolean canScale;

    public QGVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void init(String id, int mode) {
        this.cameraId = id;
    }

    public void setCanScale(boolean flag) {
        this.canScale = flag;
    }

    public void startSession(String url) {
        this.session = url;
        setBackgroundColor(url != null && url.length() > 0 ? Color.rgb(40, 90, 140) : Color.DKGRAY);
    }

    public void stopSession() {
        this.session = null;
        setBackgroundColor(Color.DKGRAY);
    }

    public String getSession() {
        return session;
    }

    public String getCameraId() {
        return cameraId;
    }
}
