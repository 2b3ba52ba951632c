/*
 * Forced-unbind dialog where the user types a gateway MAC and a phone number. The MAC must equal
 * typeValue ignoring case, and the phone must pass StringUtil.isPhoneNumber. Only then does the
 * host's DialogCallback2 receive uniqueId, true and the phone. Server failures come back through
 * onRequestError, which writes into tips_error. newInstance both builds and shows the dialog under
 * the fixed tag "ChangeBindDialog", so a second call replaces the first.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.util.Analytics;
import com.ctc.itv.yueme.util.StringUtil;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback2;

public class ChangeBindDialog extends BaseDialog {

    @BindView(R.id.edit_mac)
    EditText edit_mac;
    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.tips_mac)
    TextView tips_mac;
    @BindView(R.id.tips_phone)
    TextView tips_phone;
    @BindView(R.id.tips_error)
    TextView tips_error;
    @BindView(R.id.btn_positive)
    TextView m_positiveBtn;

    @BindView(R.id.btn_negative)
    TextView m_negativeBtn;

    private DialogCallback2 callback;

    private String title;


    private String typeValue;


    /**
     * requestId becomes uniqueId and is echoed back in the callback; typeValue is the MAC the
     * input is compared against.
     */
    public static ChangeBindDialog newInstance(long requestId, String title, String typeValue, FragmentManager fm) {

        ChangeBindDialog fragment = new ChangeBindDialog();
        Bundle args = fragment.createArguments(requestId);
        args.putString("title", title);
        args.putString("type_value", typeValue);
        fragment.setArguments(args);
        showDialog(fm, fragment, "ChangeBindDialog");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog window is built, which is why it is applied
        // in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);

        Bundle args = getArguments();
        title = args.getString("title");
        typeValue = args.getString("type_value");

        // The host found by getCallbackTarget must implement DialogCallback2 as well as
        // DialogHost, otherwise this cast throws.
        callback = (DialogCallback2) getCallbackTarget();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout, binds the views and stores rootView, so its return
        // value is the same view returned here.
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


    @OnClick({R.id.img_delete_mac})
    public void onDeleteMacClick() {
        edit_mac.setText("");
    }

    @OnClick({R.id.img_delete_phone})
    public void onDeletePhoneClick() {
        edit_phone.setText("");
    }

    @OnClick({R.id.btn_positive})
    public void onPositiveClick() {

        Analytics.onEvent(getContext(), "LB_ForceUnbind_Start", "设备强制解绑点击");
        // All three tips are cleared first so a message from an earlier attempt does not remain on
        // a field that is now valid.
        tips_mac.setText("");
        tips_phone.setText("");
        tips_error.setText("");

        String mac = edit_mac.getText().toString().trim();
        String phone = edit_phone.getText().toString().trim();

        // Both fields are checked even after the first error, so one click shows every problem at
        // once.
        boolean isError = false;
        if (TextUtils.isEmpty(mac)) {
            tips_mac.setText("网关MAC地址不能为空");
            isError = true;
        } else {
            // Both sides are uppercased, so input "aa:bb" matches a typeValue of "AA:BB";
            // surrounding spaces were already trimmed.
            if (!mac.toUpperCase().equals(typeValue.toUpperCase())) {
                tips_mac.setText("请输入正确的网关MAC地址");
                isError = true;
            }
        }

        if (TextUtils.isEmpty(phone)) {
            tips_phone.setText("电话号码不能为空");
            isError = true;
        } else {
            boolean checkResult = StringUtil.isPhoneNumber(phone);
            if (!checkResult) {
                tips_phone.setText("请输入正确的手机账号");
                isError = true;
            }
        }


        if (isError) {
            return;
        }
        // The dialog stays open after a valid submit; the host either dismisses it or reports a
        // failure through onRequestError.
        callback.onCallback(uniqueId, true, phone);
    }

    @OnClick({R.id.btn_negative})
    public void onNegativeClick() {
        dismiss();
    }

    /**
     * Only codes -26 and -25 change the display; any other code leaves the tips as they are.
     */
    public void onRequestError(int code, Object data) {

        if( code==-26){
            Analytics.onEvent(getContext(), "LB_ForceUnbind_MacPhoneFailed", "设备强制解绑异常_MAC与手机匹配");
            tips_error.setText("请输入已绑定该网关的手机号");
        }else if(code==-25){
            Analytics.onEvent(getContext(), "LB_ForceUnbind_LockedFailed", "设备强制解绑异常_被锁定");
            // data must be a Long; integer division by 60 turns 150 into 2, and anything from 0 to
            // 59 gives 0, which is raised to 1 so the message never says zero.
            long seconds = ((Long) data) / 60;
            if (seconds == 0) {
                seconds = 1;
            }

            tips_error.setText("操作过于频繁，请" + seconds + "分钟后重试");
        }
    }

    @Override
    public void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_bind;
    }
}
