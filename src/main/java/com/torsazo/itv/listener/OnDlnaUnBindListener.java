/*
 * Single callback telling whether unbinding by code succeeded.
 */
package com.torsazo.itv.listener;

public interface OnDlnaUnBindListener {
    
    void onUnBindByCode(boolean success);
    
}
