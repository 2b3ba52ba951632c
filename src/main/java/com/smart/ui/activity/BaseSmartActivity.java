/*
 * Base activity for the smart-home screens. bindView drives a fixed four-step setup that
 * subclasses fill in. A shared messageHandler routes incoming messages either to token-error
 * handling or to an overridable hufu hook, and subclasses attach and detach it themselves through
 * registerHandler and unregisterHandler. Two lookup helpers fetch the first locally stored
 * equipment or control record for a URL id, and a toast helper posts non-blank text to the UI
 * thread.
 */
package com.smart.ui.activity;

import android.os.Message;
import android.util.Log;

import com.smart.db.DbQuery;
import com.smart.db.Logger;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.StringUtils;
import com.garrevan.tools.cache.BroadcastHandler;

import java.util.List;

public abstract class BaseSmartActivity extends BaseActivity {
    private static final String TAG = BaseSmartActivity.class.getSimpleName();
    /**
     * Messages whose what is 1021 trigger TokenError; every other message goes to
     * handleHufuMessage, which subclasses may override.
     */
    public BroadcastHandler messageHandler = new BroadcastHandler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1021) {
                Logger.logInfo(TAG, "hufu token error");
                TokenError();
            } else {
                handleHufuMessage(msg);
            }
        }
    };

    @Override
    public void bindView() {
        super.bindView();
        initData2();
        initTitle();
        initView();
        initListener();
    }

    protected abstract void initData2();

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void initListener();

    protected DBLocalEquipModel getLocalEquip(int id) {
        List<DBLocalEquipModel> localEquipModels;
        // An id of -1 returns null without querying. Otherwise the first row whose device_url_id
        // equals the id as text is returned, or null when nothing matches.
        if (id == -1) {
            return null;
        }

        localEquipModels = DbQuery.query(DBLocalEquipModel.class, "device_url_id", id + "");
        if (localEquipModels != null && localEquipModels.size() > 0) {
            return localEquipModels.get(0);
        }
        return null;
    }

    protected DBLocalControlModel getLocalControl(int id) {
        List<DBLocalControlModel> localControlModels;
        // Same rule as getLocalEquip, matched on control_url_id instead.
        if (id == -1) {
            return null;
        }

        localControlModels = DbQuery.query(DBLocalControlModel.class, "control_url_id", id + "");
        if (localControlModels != null && localControlModels.size() > 0) {
            return localControlModels.get(0);
        }
        return null;
    }


    protected void showToastIfNotEmpty(final String hintStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Blank text is skipped so no empty toast appears; the check runs on the UI thread
                // together with the toast.
                if (!StringUtils.isBlank(hintStr)) {
                    toast(hintStr);
                }
            }
        });

    }


    // 华夫部分
    protected void handleHufuMessage(Message msg) {
        Log.e("dawn", "hufu handler");
    }

    public void registerHandler() {
        Log.i("dawn", "hufu handler add self");
        messageHandler.addSelf(messageHandler);
    }


    public void unregisterHandler() {
        Log.i("dawn", "hufu handler remove self");
        // Pending messages and callbacks are cleared first, then the handler is removed through
        // removeSelf.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler.removeSelf(messageHandler);
    }
}
