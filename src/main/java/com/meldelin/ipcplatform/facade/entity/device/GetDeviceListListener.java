/*
 * Callback type bound to GetDeviceListResult, so listeners for device-list requests receive that
 * result.
 */
package com.meldelin.ipcplatform.facade.entity.device;

import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;

public interface GetDeviceListListener extends ICallbackListener<GetDeviceListResult>{

}
