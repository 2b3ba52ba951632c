/*
 * Lists two device configuration modes, SoftAP and SmartConfig, each carrying a Chinese
 * description string.
 */
package com.galdarix.uhome.usdk.api;

@Deprecated
public enum uSDKDeviceConfigModeConst {//设备配置模式
	
	/**SoftAP配置模式*/
	CONFIG_MODE_SOFTAP("SoftAP配置模式"), 
	/**SmartConfig配置模式*/
	CONFIG_MODE_SMARTCONFIG("SmartConfig配置模式");
	private final String description;
	
	private uSDKDeviceConfigModeConst(String desc) {
		this.description = desc;
	}
}
