// Stand-in for the older EZVIZ camera SDK (com.videogo), loaded from a downloaded dex by reflection, which no registry serves: the talkback of one camera.
package com.videogo.voicetalk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/** Messages to the handler: 113 talk started, 115 talk stopped. */
public class VoiceTalkManager {
    private Handler handler;
    private Boolean talking = Boolean.FALSE;

    public VoiceTalkManager(Context context) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setVoiceTalkStatus(Boolean status) {
        this.talking = status;
    }

    public void send(int what) {
        if (handler != null) {
            Message.obtain(handler, what).sendToTarget();
        }
    }
}
