/*
 * Callback that delivers a ClientItemDT result or an error message, each tagged with a function
 * key.
 */
package com.melvetra.interfac;

import com.melvetra.bean.router.ClientItemDT;

public interface SetOnlineDevListener {
    void backResult(int funKey, ClientItemDT result);
    void error(int funKey, String errMsg);


}
