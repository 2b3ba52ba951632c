/*
 * Socket display: device state and socket data queries, each returning a boolean.
 */
package com.smart.interfaces;

public interface IBLSocketShow {

    boolean getDeviceState();

    boolean getSocketData();
}
