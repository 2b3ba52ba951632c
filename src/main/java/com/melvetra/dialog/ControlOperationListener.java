package com.melvetra.dialog;

/** Told which kind of lamp the user picked in SelectControlDialog ("RGBLIGHT" or "LAMPHOLDER"). */
public interface ControlOperationListener {
    void onTypeSelected(String type);
}
