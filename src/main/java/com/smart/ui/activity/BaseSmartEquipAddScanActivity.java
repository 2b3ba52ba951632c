/*
 * Equipment-add base for scan-based screens, adding nothing to BaseSmartEquipAddActivity.
 */
package com.smart.ui.activity;

public abstract class BaseSmartEquipAddScanActivity extends BaseSmartEquipAddActivity {
    private static final String TAG5 = BaseSmartEquipAddScanActivity.class.getSimpleName();


}
