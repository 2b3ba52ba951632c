/*
 * Environment display: device state and environment data queries, each returning a boolean.
 */
package com.smart.interfaces;

public interface IBLEnvironmentShow {

    boolean getDeviceState();

    boolean getEnvironmentData();
}
