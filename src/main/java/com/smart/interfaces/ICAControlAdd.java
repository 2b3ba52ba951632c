/*
 * Control addition: set the data, then the URL and local add steps.
 */
package com.smart.interfaces;

public interface ICAControlAdd {

    void setControlData();

    boolean controlAddUrl();

    boolean controlAddLocal();

}
