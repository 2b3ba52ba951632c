package com.melvetra.http;

/*
* 通信接口回调
* 得到通信后的报文
* */
public interface OnJsonResponse {
    /*
    * 通信回传方法
    *
    * what 队列报文接头  每个队列不同头   识别回传数据
    *
    * json json 报文
    *
    * 正常状态  100
    *
    * */
    void onJsonReceived(String what, int result, String json);
}
