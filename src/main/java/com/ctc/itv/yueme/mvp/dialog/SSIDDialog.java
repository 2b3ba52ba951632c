/*
 * Dialog for editing a single text value. show packs an id, title, current value and optional
 * input type into the fragment arguments. onCreate reads those arguments back and casts the
 * callback target to DialogCallback<String>, and onCreateView configures the edit field according
 * to the id. The button handlers then report the outcome through that callback. For ids 4000 and
 * 4001 on gateway versions below 2, a "ChinaNet-" prefix is removed before editing and added back
 * on confirm, and for both ids the buttons are disabled while dismissal is delayed.
 */
package com.ctc.itv.yueme.mvp.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ctc.itv.yueme.R;
import com.ctc.itv.yueme.config.AppConfig;
import com.ctc.itv.yueme.http.timing.DelayScheduler;
import com.ctc.itv.yueme.http.timing.ResultCallback;
import com.ctc.itv.yueme.mvp.dialog.callback.DialogCallback;

public class SSIDDialog extends BaseDialog {
	@BindView(R.id.dlg_header_hint)
	TextView m_headerTxt;
	@BindView(R.id.dialog_edit_text)
	EditText m_editText;
	@BindView(R.id.btn_positive)
	TextView m_positiveBtn;
	@BindView(R.id.btn_negative)
	TextView m_negativeBtn;
	@BindView(R.id.iv_img_delete)
	ImageView mIvDelete;
	@BindView(R.id.gatename)
	TextView gatename;

	private DialogCallback<String> callback;

	private String title;
	private String oldValue;
	private int inputType = 0;
	
	public static SSIDDialog show(long uniqueId, String title, String oldValue, int inputType,
			FragmentManager fragmentManager) {
		SSIDDialog dlg = new SSIDDialog();
		Bundle arguments = dlg.createArguments(uniqueId);
		arguments.putString("title", title);
		arguments.putString("old_value", oldValue);
		// Only a positive input type is stored. onCreate defaults to 0, which equals
		// InputType.TYPE_NULL, so onCreateView then keeps the layout's own input type.
		if (inputType > 0) {
			arguments.putInt("input_type", inputType);
		}
		dlg.setArguments(arguments);

		showDialog(fragmentManager, dlg, "SSIDDialog");
		return dlg;
	}

	public static SSIDDialog show(long uniqueId, String title, String oldValue, FragmentManager fragmentManager) {
		return show(uniqueId, title, oldValue, 0, fragmentManager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(android.support.v4.app.DialogFragment.STYLE_NO_TITLE, R.style.dialog_notitlebar_transparent);
		Bundle arguments = getArguments();
		title = arguments.getString("title");
		oldValue = arguments.getString("old_value");
		inputType = arguments.getInt("input_type", 0);

		callback = (DialogCallback<String>) getCallbackTarget();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		m_headerTxt.setText(title);
		if (inputType != InputType.TYPE_NULL) {
			m_editText.setInputType(inputType);
		}
		if (uniqueId == 4000L || uniqueId == 4001L) {
			// The "ChinaNet-" prefix is shown separately; only the suffix is edited
			if (AppConfig.gatewayVersion < 2) {
				gatename.setVisibility(View.VISIBLE);
				oldValue = removeChinaNetPrefix(oldValue);
				// 23 characters plus the 9-character "ChinaNet-" prefix added back on confirm
				// gives at most 32.
				m_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
			} else {
				m_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
			}
		} else if (uniqueId == 4004L || uniqueId == 4005L) {
			m_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
		} else if (uniqueId == 3001L) {
			m_editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
		}

		m_editText.setText(oldValue);
		// Places the cursor after the prefilled text.
		m_editText.setSelection(m_editText.getText().toString().length());
		return rootView;
	}

	@OnClick(R.id.btn_positive)
	public void onPositiveClick() {
		String str = m_editText.getText().toString().trim();
		if (str.equals("")) {
			m_editText.setError("名称不能为空");
			return;
		}
		
		// oldValue may be the stripped suffix here, so the comparison is against what the field
		// was filled with. An unchanged value closes the dialog without any callback.
		if(str.equals(oldValue)){
			dismiss();
			return;
		}

		if (uniqueId != 4000L && uniqueId != 4001L) {
			dismiss();
			callback.onDialogResult(uniqueId, true, str);
			return;
		}

		// Put back the prefix that was stripped for editing
		String ssidWithChinaNetPrefix = AppConfig.gatewayVersion < 2 ? "ChinaNet-" + str : str;
		// Both buttons are disabled while the result is reported, so neither can fire again during
		// the delay before dismissal.
		m_positiveBtn.setEnabled(false);
		m_negativeBtn.setEnabled(false);
		callback.onDialogResult(uniqueId, true, ssidWithChinaNetPrefix);
		DelayScheduler.delay(1000, new ResultCallback<Long>() {
			@Override
			public void onSuccess(Long result) {
				SSIDDialog.this.dismiss();
			}
		});
	}

	@OnClick(R.id.btn_negative)
	public void onNegativeClick() {
		// Cancel reports false with oldValue, which for stripped ids is the suffix rather than the
		// full name.
		dismiss();
		callback.onDialogResult(uniqueId, false, oldValue);
	}

	@OnClick(R.id.iv_img_delete)
	public void onIvDeleteClick() {
		m_editText.setText("");
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_ssid;
	}

	private String removeChinaNetPrefix(String old) {
		if (old == null)
		{
			return "";
		}
		if (old.startsWith("ChinaNet")) {
			// Removes 9 characters, the 8 of "ChinaNet" plus one separator, capped at the string
			// length: "ChinaNet-home" gives "home", and "ChinaNet" alone gives an empty string.
			return old.substring(Math.min("ChinaNet".length() + 1, old.length()));
		}
		return old;
	}
}
