// Stand-in for the LanDing camera platform implementation (com.meldelin.ipcplatform.support.ct), loaded at run time from the downloaded twapi_impl.dex, which no registry serves: the platform's own accounts, which the app does not use beyond answering.
package com.meldelin.ipcplatform.support.ct;

import com.meldelin.ipcplatform.facade.TWUserFacade;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.user.GetEmailSmsResult;
import com.meldelin.ipcplatform.facade.entity.user.GetMobileSmsResult;
import com.meldelin.ipcplatform.facade.entity.user.LoginProfileResult;
import com.meldelin.ipcplatform.facade.entity.user.LoginResult;
import com.meldelin.ipcplatform.facade.entity.user.RegisterResult;

public class UserFacadeImpl implements TWUserFacade {
    @Override
    public void registerUser(String username, String password, String securitycode, ICallbackListener<RegisterResult> context) {
        LanDingCloud.reply(context, new RegisterResult(), LanDingCloud.OK);
    }

    @Override
    public void login(String userName, String password, ICallbackListener<LoginResult> listener) {
        LanDingCloud.reply(listener, new LoginResult(), LanDingCloud.OK);
    }

    @Override
    public void loginProfile(String loginInfoId, ICallbackListener<LoginProfileResult> context) {
        LanDingCloud.reply(context, new LoginProfileResult(), LanDingCloud.OK);
    }

    @Override
    public void getEmailRegisterSms(String email, ICallbackListener<GetEmailSmsResult> context) {
        LanDingCloud.reply(context, new GetEmailSmsResult(), LanDingCloud.OK);
    }

    @Override
    public void getRegisterSmsCode(String mobileNum, ICallbackListener<GetMobileSmsResult> context) {
        LanDingCloud.reply(context, new GetMobileSmsResult(), LanDingCloud.OK);
    }
}
