// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: binding a camera to the account; a camera sent the Wi-Fi joins at once.
package com.meldelin.ipcplatform.support.ct;

import com.meldelin.ipcplatform.facade.TWBindFacade;
import com.meldelin.ipcplatform.facade.entity.bind.BindResult;
import com.meldelin.ipcplatform.facade.entity.bind.BindState;
import com.meldelin.ipcplatform.facade.entity.bind.UnBindDeviceResult;
import com.meldelin.ipcplatform.facade.entity.bind.WifiEncryptType;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;

public class BindFacadeImpl implements TWBindFacade {

    @Override
    public void startBind(String ssid, String wifiPassword, String encryptType, String hostName, String fisrtName,
                          ICallbackListener<BindResult> context) {
        bind(hostName, fisrtName, context);
    }

    @Override
    public void startBind(String ssid, String wifiPassword, WifiEncryptType encryptType, String hostName,
                          String fisrtName, ICallbackListener<BindResult> context) {
        bind(hostName, fisrtName, context);
    }

    private void bind(String hostName, String name, ICallbackListener<BindResult> context) {
        String code = LanDingCloud.check(null);
        BindResult result = new BindResult();
        result.setState(BindState.BIND_STATUS_FAILED);
        if (LanDingCloud.OK.equals(code)) {
            synchronized (LanDingCloud.class) {
                DeviceInfo device = new DeviceInfo();
                device.setDeviceId(hostName);
                device.setName(name);
                device.setOnline(true);
                LanDingCloud.devices.put(hostName, device);
            }
            result.setState(BindState.BIND_STATUS_SUCCESS);
        }
        LanDingCloud.reply(context, result, code);
    }

    @Override
    public boolean stopBind() {
        return true;
    }

    @Override
    public void unBindDevice(String deviceId, ICallbackListener<UnBindDeviceResult> context) {
        String code = LanDingCloud.check(deviceId);
        if (LanDingCloud.OK.equals(code)) {
            synchronized (LanDingCloud.class) {
                LanDingCloud.devices.remove(deviceId);
            }
        }
        LanDingCloud.reply(context, new UnBindDeviceResult(), code);
    }
}
