/*
 * Callback receiving the int result code of a nickname update.
 */
package com.ctc.melvetra.itv.listener;

public interface OnUpdateUserNickListener {
    void eventUpdateNick(int resultCode);
}
