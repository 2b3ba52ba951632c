package com.meldelin.ipcplatform.facade.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meldelin.ipcplatform.facade.entity.bind.BindResult;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceDetailResult;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListListener;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceListResult;
import com.meldelin.ipcplatform.facade.entity.user.Login4ThridRsult;
import com.meldelin.ipcplatform.facade.util.TWApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * LanDing cameras through the TW facade, as LanDingUtil and TestLdActivity use it: the facades
 * come from the platform dex (loadDex), the platform token logs in, a camera bound over Wi-Fi is
 * listed; a camera not bound has no detail.
 */
@RunWith(RobolectricTestRunner.class)
public class LanDingFacadeTest {

    private static final class Holder<T extends com.meldelin.ipcplatform.facade.entity.common.IResult> implements ICallbackListener<T> {
        T result;
        @Override
        public void onListenerResult(T result) {
            this.result = result;
        }
    }

    @Test
    public void loginBindAndList() {
        TWApplication.init(RuntimeEnvironment.getApplication(), "portal_China");
        TWFacadeFactory.loadDex(new File(RuntimeEnvironment.getApplication().getFilesDir(), "jar/twapi_impl.dex").getPath());

        Holder<Login4ThridRsult> login = new Holder<Login4ThridRsult>();
        TWFacadeFactory.createUserThirdFacade().login4Thrid("platform-token", login);
        assertEquals("0", login.result.getResultCode());
        assertTrue(login.result.getToken().length() > 0);

        Holder<BindResult> bind = new Holder<BindResult>();
        TWFacadeFactory.createBindFacade().startBind("home", "pw", "WPA", "LD0001", "Hall", bind);
        assertEquals("0", bind.result.getResultCode());

        final GetDeviceListResult[] list = new GetDeviceListResult[1];
        TWFacadeFactory.createDeviceFacade().getDeviceList(new GetDeviceListListener() {
            @Override
            public void onListenerResult(GetDeviceListResult result) {
                list[0] = result;
            }
        });
        assertEquals("0", list[0].getResultCode());
        assertEquals("Hall", list[0].getDevice().get(0).getName());

        Holder<GetDeviceDetailResult> detail = new Holder<GetDeviceDetailResult>();
        TWFacadeFactory.createDeviceFacade().getDeviceDetail("LD9999", detail);
        assertEquals("2001", detail.result.getResultCode());
    }
}
