package com.ctc.itv.yueme.mvp.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ctc.itv.yueme.http.webservice.ApiClient;
import com.ctc.itv.yueme.http.webservice.ResultCallback;
import com.ctc.itv.yueme.http.webservice.WSErrorResponse;
import com.ctc.itv.yueme.mvp.BasePresenter;
import com.ctc.itv.yueme.mvp.model.jsondata.BaseRtDT;
import com.ctc.itv.yueme.mvp.model.jsondata.BindResultDT;
import com.ctc.itv.yueme.mvp.view.BindView2;
import com.ctc.itv.yueme.util.StringUtil;
import com.melvetra.root.BaseApplication;

/**
 * Binding: the gateway on the phone's Wi-Fi gives its MAC and name, then the web service binds it
 * to the account. A gateway bound to another account (-18) can be taken over with that account's
 * phone number.
 */
public class BindPresenter extends BasePresenter<BindView2> {
    public String deviceName;
    /** The MAC of the gateway found, which the take-over dialog asks the user to repeat. */
    public String typeValue = "";

    static class DeviceInfo extends BaseRtDT {
        String MAC;
        String DevName;
    }

    public BindPresenter(BindView2 view) {
        super(view);
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Asks the gateway on this network for its MAC. */
    public void startSearch() {
        ApiClient.getInstance().lan("GET_DEVICE_INFO", DeviceInfo.class, new ResultCallback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo info) {
                if (view != null) {
                    typeValue = StringUtil.normalizeMac(info.MAC);
                    deviceName = info.DevName;
                    view.onDeviceInfo(true, info.MAC);
                }
            }

            @Override
            public void onError(WSErrorResponse error) {
                if (view != null) {
                    view.onDeviceInfo(false, null);
                }
            }
        });
    }

    public void bindDevice() {
        cloud("bindGateway", params("mac", typeValue), BindResultDT.class, new Reply<BindResultDT>() {
            @Override
            public void onReply(BindResultDT data, int code, String reason) {
                if (data != null) {
                    view.onBindSuccess();
                } else {
                    view.onBindFailed(code, StringUtil.isEmpty(reason) ? "绑定失败，请稍后重试" : reason);
                }
            }
        });
    }

    /** Unbinds the gateway from the account whose phone is given, so that it can be bound here. */
    public void requestChangeBind(String phone) {
        cloud("forceUnbind", params("mac", typeValue, "phone", phone), BaseRtDT.class, new Reply<BaseRtDT>() {
            @Override
            public void onReply(BaseRtDT data, int code, String reason) {
                // For -25 the reason holds the seconds left before another try.
                view.onUnbindResult(data != null, code, code == -25 ? (Object) StringUtil.toLong(reason) : reason);
            }
        });
    }
}
