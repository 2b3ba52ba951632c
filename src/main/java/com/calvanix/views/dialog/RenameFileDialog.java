/*
 * Dialog activity for creating a folder, renaming a group label, or renaming a file, chosen by the
 * "type" extra. onCreate sets the title and hint, then sizes the box to nine tenths of the screen
 * width and four tenths of its height. Confirm trims the input, checks it, and returns it in the
 * "name" extra of the launching intent. The result code is 26 for create, 27 for GROUP and 21 for
 * any other type. The close image and the cancel text both finish without setting a result.
 */
package com.calvanix.views.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

/**
 * 修改文件名，新建文件
 * 
 */
@NBSInstrumented
public class RenameFileDialog extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.ym_home_rename_dialog;
	}


	private TextView confirmText;
	private TextView cancelText;
	private EditText nameInput;
	private ImageView closeImage;
	private TextView titleText;
	private String actionType;
	private String originalName;
	private String fileType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_home_rename_dialog);
		confirmText = (TextView) findViewById(R.id.confirm_rename);
		cancelText = (TextView) findViewById(R.id.cancle_rename);
		closeImage = (ImageView) findViewById(R.id.rename_cancelBtn);
		nameInput = (EditText) findViewById(R.id.new_fileName);
		titleText = (TextView) findViewById(R.id.dialog_title);
		actionType = getIntent().getStringExtra("type");
		// A null or empty type becomes "", so the equals calls below never throw and it takes the
		// rename branch.
		if (TextUtils.isEmpty(actionType)) {
			actionType = "";
		}
		if (actionType.equals("create")) {
			titleText.setText("新建文件夹");
			closeImage.setImageResource(R.drawable.ld_close);
			nameInput.setHint("请输入文件夹名称");
		} else if (actionType.equals("GROUP")) {
			// 盘符改名
			originalName = getIntent().getStringExtra("renameFile");
			Log.i("RenameFileDialog", "当前文件名称为:" + originalName);
			// finish() only schedules closing, so the rest of onCreate still runs with the empty
			// name as hint.
			if (TextUtils.isEmpty(originalName)) {
				toast_short("请选择需要修改的文件");
				finish();
			}
			nameInput.setHint(originalName);
		}
		else {
			titleText.setText("重命名");
			originalName = getIntent().getStringExtra("renameFile");
			fileType = getIntent().getStringExtra("filetype");
			Log.i("RenameFileDialog", "当前文件名称为:" + originalName);
			if (originalName == null || originalName.length() == 0) {
				toast_short("请选择需要修改的文件");
				finish();

			}
			nameInput.setHint(originalName);
		}
		int screenWidth = AppConfig.screenWidth;
		int screenHeight = AppConfig.screenHeight;
		// dialog窗口加载view
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams1 = (ViewGroup.LayoutParams) linearLayout1
				.getLayoutParams();
		// For example, a 1080-wide, 1920-high screen gives 108 × 9 = 972 by 192 × 4 = 768.
		linearParams1.width = (screenWidth / 10) * 9;
		linearParams1.height = (screenHeight / 10) * 4;
		bindListeners();
	}

	public void bindListeners() {
		confirmText.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		closeImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		case R.id.confirm_rename:
			String string = "";
			Log.i("ZXX", "type:" + actionType);

			// Trimming makes whitespace-only input count as empty, so confirm stays on the dialog.
			string = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(string)) {
				// fileType is "" unless the rename branch read "filetype", so create and GROUP
				// show the file-name prompt.
				if ("folder".equals(fileType)) {
					toast_short("请输入文件夹名称");
				} else {
					toast_short("请输入文件名称");
				}
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// The launching intent is reused, so any extras it carried go back along with "name".
			Intent intent = getIntent();

			if (actionType.equals("create")) {

				intent.putExtra("name", string);
				// The literal name "create" is refused and the dialog stays open.
				if (!string.equals("create")) {
					setResult(26, intent);
					finish();
				} else {
					toast_short("请输入正确的文件夹名称");
				}

			} else {
				// 判断如果是盘符
				if (actionType.equals("GROUP")) {
					if (string.length() > 9) {
						toast("盘符名称过长！");
						// break skips finish(), leaving the dialog open; the trace exit after the
						// switch still runs.
						break;
					}
					intent.putExtra("name", string);
					setResult(27, intent);
					finish();
				} else {
					// 判断如果是文件夹，就不用再输入后缀
					if (fileType != null && "folder".equals(fileType)) {
						intent.putExtra("name", string);
					} else {
						// 先获取文件后缀名
						String[] parts = originalName.split("\\.");
						if (parts.length == 1) {
							intent.putExtra("name", string);
						} else {
							intent.putExtra("name", string + "."
									+ parts[parts.length - 1]);
						}
					}
					setResult(21, intent);
					finish();
				}
			}
			break;
		case R.id.rename_cancelBtn:
		// Both cancel controls close without a result, so the caller sees no name.
		case R.id.cancle_rename:
			finish();

			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
