/*
 * Single callback telling whether binding by code succeeded.
 */
package com.torsazo.itv.listener;

public interface OnDlnaBindListener {
    
    void onBindByCode(boolean success);
    
}
