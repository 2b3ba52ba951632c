/*
 * Callback receiving each talkback status change as a TalkbackStatus.
 */
package com.meldelin.ipcplatform.facade.entity.audio;

public interface OnTalkbackStatusChangeListener {
    void onTalkbackStatusChange(TalkbackStatus status);
}
