/*
 * Plugin-list callback; MyBroadcastReceiver treats error key -2 as an expired token.
 */
package com.melvetra.interfac;

import com.melvetra.bean.router.PluginListDT;

public interface PlugListListener {

    void backResult(int funKey, PluginListDT result);

    void error(int funKey, String errMsg);

}
