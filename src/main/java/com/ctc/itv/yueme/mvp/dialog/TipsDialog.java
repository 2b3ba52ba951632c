/*
 * Single-button message dialog. show stores the id, title and a type key in the arguments,
 * onCreate reads them back and takes the callback target as a DialogCallback2, and onCreateView
 * picks the message text from the type key. The button only dismisses the dialog; onDismiss
 * decides from the type key and id whether the callback fires. The tag "TipsDialog" that show uses
 * is the same one isShowing checks.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback2;

public class TipsDialog extends BaseDialog {
	@BindView(R.id.dialog_text)
	TextView m_text;
	@BindView(R.id.dlg_header_hint)
	TextView m_headerTxt;
	@BindView(R.id.btn_positive)
	TextView m_positiveBtn;

	private String title;
	private String typeValue;
	private DialogCallback2 listener;

	public static TipsDialog show(long uniqueId, String title, String typeValue, FragmentManager fragmentManager) {
		TipsDialog dlg = new TipsDialog();
		Bundle arguments = dlg.createArguments(uniqueId);

		arguments.putString("title", title);
		arguments.putString("type_value", typeValue);
		dlg.setArguments(arguments);

		showDialog(fragmentManager, dlg, "TipsDialog");
		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);
		Bundle arguments = getArguments();
		title = arguments.getString("title");
		typeValue = arguments.getString("type_value");

		listener = (DialogCallback2) getCallbackTarget();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		m_headerTxt.setText(title);

		// Keys are matched exactly, so a key not listed here, including null, leaves whatever text
		// the layout provides.
		if ("SetSameWifiSuc".equals(typeValue)) {
			m_text.setText("修改一键同步状态将在30秒左右生效，请稍候查看组网设备状态。");
		} else if("SetSameStatusSuc".equals(typeValue)) {
			m_text.setText("修改一键开关状态将在30秒左右生效，请稍候查看组网设备状态。");
		} else if("-100".equals(typeValue)) {
			m_text.setText(getResources().getString(R.string.get_info_failed_please_retry));
		} else if("-1001".equals(typeValue)) {
			m_text.setText(getResources().getString(R.string.connect_service_failed_if_need_help));
		} else if("-1002".equals(typeValue)) {
			m_text.setText(getResources().getString(R.string.gateway_outline_if_need_help));
		} else if("LogoutWhen2".equals(typeValue)) {
			m_text.setText("您的账号长时间未登录，请重新登录");
			// The logout and token keys make the dialog non-cancelable, so back and outside
			// touches do not close it, but the button still does.
			setCancelable(false);
		} else if("LogoutWhen1000".equals(typeValue)) {
			m_text.setText("您的账号已在其他地方登录，请重新登录");
			setCancelable(false);
		} else if("checkToken1".equals(typeValue)) {
			m_text.setText("登录超时，请重试");
			setCancelable(false);
		} else if("checkToken2".equals(typeValue)) {
			m_text.setText("登录超时，请重新登录");
			setCancelable(false);
		} else if ("setPowerlevel".equals(typeValue)) {
			m_text.setText(getResources().getString(R.string.change_powerlevel_success));
		}else if ("needpermissions".equals(typeValue)) {
			m_text.setText("需要开启权限才能继续使用");
		}
		return rootView;
	}

	@OnClick(R.id.btn_positive)
	public void onPositiveClick() {
		dismiss();
	}

	/**
	 * True while a dialog tagged "TipsDialog" is showing in fm, so callers can check before
	 * opening a second one.
	 */
	public static boolean isShowing(FragmentManager fm) {
		return BaseDialog.isDialogShowing(fm, "TipsDialog");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs however the dialog is closed. It reports true with the type key for the two logout
		// keys or for id 4014; every other case closes without a callback.
		if ("LogoutWhen2".equals(typeValue)) {
			listener.onCallback(uniqueId, true, typeValue);
		} else if ("LogoutWhen1000".equals(typeValue)) {
			listener.onCallback(uniqueId, true, typeValue);
		}else if(4014L == uniqueId){
			listener.onCallback(uniqueId, true, typeValue);
		}
		// The callback is sent before the base dismissal logic runs.
		super.onDismiss(dialog);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_tips;
	}
}
