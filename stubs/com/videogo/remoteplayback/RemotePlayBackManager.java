// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the player of a camera's recordings.
package com.videogo.remoteplayback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class RemotePlayBackManager {
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private boolean soundOpen;
    List<?> files = new ArrayList<Object>();

    public RemotePlayBackManager(Context context) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPlaySurface(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void openSound() {
        soundOpen = true;
    }

    public void closeSound() {
        soundOpen = false;
    }

    /** The recordings found by the last playback task. */
    public List<?> getRemoteFileInfoList() {
        return files;
    }

    /** A stopped task reports nothing more: its messages not yet handled are dropped. */
    void stop() {
        if (handler != null) {
            handler.removeMessages(214);
            handler.removeMessages(205);
        }
    }

    void send(int what, int arg1, int arg2) {
        if (handler != null) {
            Message.obtain(handler, what, arg1, arg2).sendToTarget();
        }
    }
}
