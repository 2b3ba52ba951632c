// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: sign-in with the app's platform token.
package com.meldelin.ipcplatform.support.ct;

import com.meldelin.ipcplatform.facade.TWUserFacade4Third;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.user.AddProfile4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.GetSms4ThridResult;
import com.meldelin.ipcplatform.facade.entity.user.Login4ThridRsult;
import com.meldelin.ipcplatform.facade.entity.user.RegisterUser4ThridResult;

public class UserFacade4ThirdImpl implements TWUserFacade4Third {

    @Override
    public void registerUser4Thrid(String username, String password, String projectName, ICallbackListener<RegisterUser4ThridResult> context) {
        LanDingCloud.reply(context, new RegisterUser4ThridResult(), LanDingCloud.OK);
    }

    @Override
    public void registerUser4Thrid(String username, String securitycode, ICallbackListener<RegisterUser4ThridResult> context) {
        LanDingCloud.reply(context, new RegisterUser4ThridResult(), LanDingCloud.OK);
    }

    @Override
    public void login4Thrid(String username, String password, ICallbackListener<Login4ThridRsult> context) {
        login4Thrid(username, context);
    }

    /** An empty platform token is refused ("1002"); any other opens the account. */
    @Override
    public void login4Thrid(String username, ICallbackListener<Login4ThridRsult> context) {
        Login4ThridRsult result = new Login4ThridRsult();
        if (username == null || username.length() == 0) {
            LanDingCloud.reply(context, result, "1002");
            return;
        }
        synchronized (LanDingCloud.class) {
            LanDingCloud.token = "ld-" + Integer.toHexString(username.hashCode());
        }
        result.setToken(LanDingCloud.token);
        result.setAccountId(username);
        LanDingCloud.reply(context, result, LanDingCloud.OK);
    }

    @Override
    public void loginProfile4Thrid(String userId, ICallbackListener<AddProfile4ThridResult> context) {
        LanDingCloud.reply(context, new AddProfile4ThridResult(), LanDingCloud.check(null));
    }

    @Override
    public void getSms4Thrid(String username, ICallbackListener<GetSms4ThridResult> context) {
        LanDingCloud.reply(context, new GetSms4ThridResult(), LanDingCloud.OK);
    }
}
