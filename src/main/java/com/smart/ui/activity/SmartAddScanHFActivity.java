/*
 * Concrete scan-to-add screen that leaves title and listener setup empty.
 */
package com.smart.ui.activity;

public class SmartAddScanHFActivity extends SmartAddScanActivity {

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initListener() {

    }
}
