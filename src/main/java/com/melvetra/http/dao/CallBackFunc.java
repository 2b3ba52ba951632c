/*
 * Callback interface that receives a single int key.
 */
package com.melvetra.http.dao;

public interface CallBackFunc {
    void call(int key);
}
