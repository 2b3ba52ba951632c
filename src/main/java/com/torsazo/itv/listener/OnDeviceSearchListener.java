/*
 * Three outcomes of a device search: an error, a new device, or none.
 */
package com.torsazo.itv.listener;

public interface OnDeviceSearchListener {
    
    void onSearchDeviceError();
    
    void onNewDeviceFound();
    
    void onNoDeviceFound();
    
}
