/*
 * Cancels the auto-bind query of one BaseActivity when it receives a broadcast.
 */
package com.ctc.melvetra.itv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.ViewIds;

public class StopAutoBindReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    public StopAutoBindReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // During a query, clearing isContinue makes the worker drop its reply, and manual binding
        // is offered instead. Otherwise the flag is set back to true so later attempts go on.
        if (activity.isAutoBinding) {
            activity.isContinue = false;
            activity.isAutoBinding = false;
            activity.finishedAutoBind = true;
            activity.showCustomDialog(ViewIds.tv_dialog_warning_wifi, "经过自动搜索，发现您的手机和盒子可能不在一个WIFI热点下，是否进行手动绑定?",
                    StringIds.tv_ok);
        } else {
            activity.isContinue = true;
        }

    }

}
