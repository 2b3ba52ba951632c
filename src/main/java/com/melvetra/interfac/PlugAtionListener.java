/*
 * Plugin-action callback; MyBroadcastReceiver reads the success value as install progress.
 */
package com.melvetra.interfac;

public interface PlugAtionListener {
    void backResult(int value);

    void error(int funKey, String errMsg);
}
