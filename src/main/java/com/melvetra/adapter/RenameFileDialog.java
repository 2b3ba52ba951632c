/*
 * Activity shown as a name-entry dialog whose behaviour depends on the type intent extra: create,
 * GROUP, or anything else for renaming the file named by the renameFile extra. On confirm it
 * returns the trimmed name in the calling intent's name extra, with result code 26, 27 or 21 for
 * those three cases. The cancel views simply finish.
 */
package com.melvetra.adapter;

import com.melvetra.config.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ctc.itv.melvetra.R;
import com.melvetra.root.BaseActivity;

/** 文件重命名选择框*/

public class RenameFileDialog extends BaseActivity implements View.OnClickListener{

	private Button confirmButton;
	private ImageView cancelButton;
	private EditText nameEditText;
	private String type, renameFile;

	public void bindClickListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Besides the two buttons, the cancle_rename view also closes the dialog through the
		// shared case in onClick.
		findViewById(R.id.cancle_rename).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_rename:
		case R.id.rename_cancelBtn:	
			finish();
			break;
		case R.id.confirm_rename:
			Log.i("RenameFileDialog", "type:"+type);
			String newName=nameEditText.getText().toString().trim();
			if(TextUtils.isEmpty(newName)){
				toast_short("请输入文件夹或文件名称");
			}
			else{
				Intent intent=getIntent();
				intent.putExtra("name", newName);
				// For create, the literal name create is rejected and the dialog stays open. An
				// empty or blank name has already been rejected for every type.
				if(type.equals("create")){
					if(!newName.equals("create")){
						setResult(26, intent);
						finish();
					}
					else{
						toast_short("请输入正确的文件夹名称");
					}
				}
				else if(type.equals("GROUP")){
					setResult(27, intent);
					finish();
				}
				else{
					setResult(21, intent);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ym_home_rename_dialog);
		confirmButton = (Button) findViewById(R.id.confirm_rename);
		cancelButton=(ImageView) findViewById(R.id.rename_cancelBtn);
		nameEditText = (EditText) findViewById(R.id.new_fileName);
		type=getIntent().getStringExtra("type");
		// A missing type becomes an empty string, so the equals checks below can run and fall into
		// the rename branch.
		if(TextUtils.isEmpty(type)){
			type="";
		}
		if(type.equals("create")){			
			nameEditText.setHint("请输入文件夹名称");
		}
		else if(type.equals("GROUP")){
			renameFile=getIntent().getStringExtra("renameFile");
			Log.i("RenameFileDialog", "当前文件名称为:"+renameFile);
			if(TextUtils.isEmpty(renameFile)){
				toast_short("请选择需要修改的文件");
				// finish only ends the activity after onCreate returns, so the hint and sizing
				// code below still run.
				finish();
			}
			nameEditText.setHint(renameFile);
		}
		else{
			renameFile = getIntent().getStringExtra("renameFile");
			Log.i("RenameFileDialog", "当前文件名称为:"+renameFile);
			if (renameFile == null || renameFile.length() == 0) {
				toast_short("请选择需要修改的文件");
				finish();
			} 
			nameEditText.setHint(renameFile);
		}
		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;
		LinearLayout select_layout = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams ll = select_layout.getLayoutParams();
		// The dialog panel is sized to nine tenths of the screen width and four tenths of its
		// height, dividing first. A width of 1920 gives 192 * 9 = 1728.
		ll.width = screenwidth / 10 * 9;
		ll.height = screenheigh / 10 * 4;
		bindClickListeners();
	}	

	@Override
	protected int getLayoutId() {
		return R.layout.ym_home_rename_dialog;
	}
}
