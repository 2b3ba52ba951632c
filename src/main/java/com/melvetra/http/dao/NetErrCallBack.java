/*
 * Callback interface whose one method shows a network-error view.
 */
package com.melvetra.http.dao;

public interface NetErrCallBack {

    void addNetWorkErrView();//网络错误界面
}
