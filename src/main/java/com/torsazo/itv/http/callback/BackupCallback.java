/*
 * Reports the result of a favourites backup request to an OnBackupEventListener. Flags fixed at
 * construction send it to the channel event or the program event, and they also say which
 * operation was asked for. Success is true only for jsonErrCode 0.
 */
package com.torsazo.itv.http.callback;

import com.torsazo.itv.http.json.BackupResultParser;
import com.torsazo.itv.listener.OnBackupEventListener;

/**
 * 备份请求结果回调
 *
 *
 */
public class BackupCallback extends BaseCallback<BackupResultParser> {

    private OnBackupEventListener listener;
    // 是节目备份还是频道备份
    private boolean channelFav;
    // 操作还是还原
    private boolean isAdd;

    /**
     * Both flags are final in effect, so a new callback is needed for each kind of request. isAdd
     * is echoed unchanged to the listener on both success and error, so the listener can tell
     * which operation the result belongs to.
     */
    public BackupCallback(OnBackupEventListener listener, boolean channelFav, boolean isAdd) {
        this.listener = listener;
        this.channelFav = channelFav;
        this.isAdd = isAdd;
    }

    @Override
    protected void onResponseDelegate(BackupResultParser parse) {
        if (listener != null) {
            if (channelFav) {
                listener.eventChannelBackup(parse.jsonErrCode == 0, isAdd);
            } else {
                listener.eventProgramBackup(parse.jsonErrCode == 0, isAdd);
            }
        }
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            // The same channel-or-program choice as on success, with the flag forced to false.
            if (channelFav) {
                listener.eventChannelBackup(false, isAdd);
            } else {
                listener.eventProgramBackup(false, isAdd);
            }
        }
    }
}
