/*
 * Has only an empty constructor and holds no fields or behaviour.
 */
package com.ctc.melvetra.itv.data;

/*
*
*保存设备信息
*
 */

public class DeviceProxy {

	public DeviceProxy() {
	}
}
