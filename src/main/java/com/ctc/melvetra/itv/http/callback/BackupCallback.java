/*
 * Reports the result of a favourite backup request to one listener, picking the channel or the
 * program event from the channelFav flag fixed at construction. The isAdd flag is passed through
 * unchanged, so the listener knows which operation the result belongs to. Success means
 * jsonErrCode equals 0, and a request error reports false.
 */
package com.ctc.melvetra.itv.http.callback;

import com.ctc.melvetra.itv.http.json.BackupResultParser;
import com.ctc.melvetra.itv.listener.OnBackupEventListener;

/**
 * @Title: BackupCallback
 * @Package com.ctc.melvetra.itv.http.callback
 */
public class BackupCallback extends BaseCallback<BackupResultParser> {

    private OnBackupEventListener listener;
    /**
     * True sends results to eventChannelBackup, and false sends them to eventProgramBackup.
     */
    private boolean channelFav;
    private boolean isAdd;

    public BackupCallback(OnBackupEventListener listener,
                          boolean channelFav,
                          boolean isAdd) {
        this.listener = listener;
        this.channelFav = channelFav;
        this.isAdd = isAdd;
    }

    @Override
    protected void onErrorResponseDelegate() {
        if (listener != null) {
            if (channelFav) {
                listener.eventChannelBackup(false, isAdd);
            } else {
                listener.eventProgramBackup(false, isAdd);
            }
        }
    }

    @Override
    protected void onResponseDelegate(BackupResultParser response) {
        if (listener != null) {
            if (channelFav) {
                listener.eventChannelBackup((response.jsonErrCode == 0), isAdd);
            } else {
                listener.eventProgramBackup((response.jsonErrCode == 0), isAdd);
            }
        }
    }

}
