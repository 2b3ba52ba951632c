/*
 * Activity shown as a dialog for editing a name, with its behaviour set by the "type" extra:
 * "device" fills the field from the "deviceName" extra, and "spinner" starts empty under a
 * different title. onCreate sizes the container from AppConfig's screen size, caps the input
 * length and calls setListeners. The text watcher then screens each typed character, and onClick
 * checks the text and hands it back to the caller through setResult before finishing.
 */
package com.melvetra.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.StringUtils;

public class NameEdit extends BaseActivity implements View.OnClickListener {
	private EditText nameEdit;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Read once in onCreate and checked again in onClick; any value other than "device" or
	 * "spinner" leaves the title unchanged and makes the confirm button do nothing.
	 */
	private String type;
	/**
	 * Only set in the "device" branch; onClick compares against it so an unchanged name closes
	 * without a result.
	 */
	private String originalName;

	@Override
	protected int getLayoutId() {
		return R.layout.ym_name_dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn);
		int screenWidth = AppConfig.screenWidth;
		int screenHeight = AppConfig.screenHeight;
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams layoutParams = layout1.getLayoutParams();
		// Integer division runs before the multiply, so a 1080 x 1920 screen gives 1080/4*3 = 810
		// wide and 1920/10*3 = 576 high, and any remainder of the division is lost.
		layoutParams.width = screenWidth / 4 * 3;
		layoutParams.height = screenHeight / 10 * 3;

		Intent mIntent = getIntent();
		type = mIntent.getStringExtra("type");

		nameEdit = (EditText) findViewById(R.id.routernameedit);
		TextView mTextView = (TextView) findViewById(R.id.dialog_title);
		if ("device".equals(type)) {
			mTextView.setText("名称修改");
			originalName=getIntent().getStringExtra("deviceName");
			nameEdit.setText(originalName);
		} else if ("spinner".equals(type)) {
			mTextView.setText("智能组网名称修改");
		}

		// The 23-character cap is installed after the setText above, so a longer prefilled device
		// name is shown in full; the filter only limits later edits.
		nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});

		// Puts the cursor after the last character so typing appends to the prefilled name.
		nameEdit.setSelection(nameEdit.getText().toString().length());
		setListeners();
	}

	public void setListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Drop the character just typed if StringUtils rejects it
				int index = nameEdit.getSelectionStart() - 1;
				if (index >= 0) {
					char temp = s.charAt(index);
					if (StringUtils.isValidXmlChar(temp)) {
						// Deleting inside afterTextChanged fires this watcher again, which then
						// looks at the new character before the cursor.
						nameEdit.getText().delete(index, index + 1);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.promptdialog_cancelBtn:
				finish();
				break;
			case R.id.promptdialog_confirmBtn:
				if ("device".equals(type)) {
					String name1 = nameEdit.getText().toString();
					// Device names are not trimmed, so a name made only of spaces passes this
					// empty check, unlike the spinner branch below.
					if (name1.equals("")) {
						nameEdit.setError("名称不能为空");
					} else if (name1.contains("/") || name1.contains(":")) {
						nameEdit.setError("名称中含有非法字符");
					} else if(name1.equals(originalName)){
						finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("deviceName", name1);
						// Result code 1000 marks a changed device name carried under "deviceName".
						setResult(1000, intent);
						finish();
					}
				} else if ("spinner".equals(type)) {
					// Trimmed first, so input made only of spaces is rejected as empty.
					String name2 = nameEdit.getText().toString().trim();
					if (name2.equals("")) {
						nameEdit.setError("名称不能为空");
					} else {
						Intent intent = new Intent();
						intent.putExtra("data", name2);
						// Result code 72 carries the new name under "data".
						setResult(72, intent);
						finish();
					}
				}
				break;
			default:
				break;
		}
	}
}
