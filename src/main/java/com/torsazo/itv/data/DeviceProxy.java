/*
 * Declares an empty public class with no fields or methods.
 */
package com.torsazo.itv.data;

public class DeviceProxy {
}
