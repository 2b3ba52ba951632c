/*
 * Typed parser for a CheckMoney reply whose body is read as a string-to-string map. initT sets the
 * default result to "0", and parsing is delegated unchanged to BaseJsonParser.
 */
package com.ctc.melvetra.itv.http.json;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CheckMoneyParser extends BaseJsonParser<String> {

    @Override
    public void initT() {
        result = new String();
        result = "0";
    }

    /**
     * The anonymous TypeToken subclass captures the generic map type for the base parser.
     */
    @Override
    public void initType() {
        // type token describing the response map
        type = new TypeToken<HashMap<String, String>>() {
        };
    }

    @Override
    public int parse(String dataStr) {
        return super.parse(dataStr);
    }
}
