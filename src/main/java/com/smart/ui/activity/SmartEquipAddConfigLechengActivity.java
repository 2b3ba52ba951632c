/*
 * Reuses the HF config screen with empty start and stop hooks.
 */
package com.smart.ui.activity;

public class SmartEquipAddConfigLechengActivity extends SmartEquipAddConfigHFActivity {
	@Override
	protected void onConfigStart() {
	}
	
	@Override
	protected void onConfigStop() {
	}
}
