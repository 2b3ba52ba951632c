/*
 * Callback that delivers a BaseDT result tagged with an int function key.
 */
package com.melvetra.interfac;

import com.melvetra.bean.router.BaseDT;

public interface GetVersionListener {
    void backResult(int funKey, BaseDT result);

}
