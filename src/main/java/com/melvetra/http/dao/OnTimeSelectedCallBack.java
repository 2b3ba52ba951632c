/*
 * Callback that receives a chosen date and time as two strings.
 */
package com.melvetra.http.dao;

public interface OnTimeSelectedCallBack {
    void getSelectedTime(String date, String time);
}
