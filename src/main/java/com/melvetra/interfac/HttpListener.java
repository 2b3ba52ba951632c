/*
 * Request callback: a BaseDT result or an error message, each tagged with a function key.
 */
package com.melvetra.interfac;

import com.melvetra.bean.router.BaseDT;

public interface HttpListener {
    void backResult(int funKey, BaseDT result);

    void error(int funKey, String errMsg);


}
