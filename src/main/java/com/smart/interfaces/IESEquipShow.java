/*
 * Fetch all equipment and the last time, read a DB time string, save, and download SDKs.
 */
package com.smart.interfaces;

public interface IESEquipShow {

    boolean getAllEquips();

    boolean getLastTime();

    String getTimeDB();

    void saveAllEquipsToDB();

    boolean downloadAllSDK();

}
