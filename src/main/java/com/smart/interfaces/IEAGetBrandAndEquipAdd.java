/*
 * Brand lookup, then device-type lookup keyed by an integer brand id.
 */
package com.smart.interfaces;

public interface IEAGetBrandAndEquipAdd {

    boolean getBrand();

    boolean getDeviceType(int brandId);
}
