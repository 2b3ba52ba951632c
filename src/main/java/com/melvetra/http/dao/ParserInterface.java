/*
 * Contract that parses a JSON string for a key into an int status code and carries a Handler.
 */
package com.melvetra.http.dao;

import android.os.Handler;

public interface ParserInterface {

    public static int GET_DATA_ERROR = -1;
    public static int GET_DATA_SUCCESS = 0;
    public static int TOKEN_ERROR = -2;
    int parser(String key, String json);

    Handler getHandlerObj();

    void setHandlerObj(Handler handlerObj);
}
