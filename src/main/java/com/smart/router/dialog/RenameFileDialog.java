/*
 * Collects a trimmed file or folder name and returns it as the extra "name". The result code
 * depends on the "type" extra: 26 for "create", 27 for "GROUP", 21 otherwise. onCreate turns a
 * missing type into an empty string before any equals call. It also starts closing when a rename
 * type arrives without a "renameFile" extra. The layout box is sized to nine tenths of screen
 * width and four tenths of height.
 */
package com.smart.router.dialog;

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

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

/**
 * 类功能描述 重命名文件弹框
 */
public class RenameFileDialog extends BaseActivity implements View.OnClickListener {
	
	private ImageView cancelImage;
	private EditText fileNameEdit;
	private Button confirmButton;
	private String type;

	@Override
	public void addListener() {
		confirmButton.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
		findViewById(R.id.cancle_rename).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.confirm_rename:
			Log.i("ZXX", "type:"+type);
			String fileName=fileNameEdit.getText().toString().trim();
			// Whitespace-only input trims to empty and is refused here, keeping the dialog open.
			if(TextUtils.isEmpty(fileName)){
				toast("请输入文件夹或文件名称");	
				return;
			}
			Intent intent=new Intent();
			intent.putExtra("name", fileName);
			if(type.equals("create")){
				// In create mode the literal text "create" is refused as a folder name.
				if(fileName.equals("create")){
					toast("请输入正确的文件夹名称");
					return;
				}
				setResult(26, intent);
				finish();
			}
			else if(type.equals("GROUP")){
				setResult(27, intent);
				finish();
			}
			else{
				setResult(21, intent);
				this.finish();
			}
			break;
		
		case R.id.cancle_rename:
		case R.id.rename_cancelBtn:
			this.finish();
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
		cancelImage = (ImageView) findViewById(R.id.rename_cancelBtn);
		fileNameEdit=(EditText) findViewById(R.id.new_fileName);
		type=getIntent().getStringExtra("type");
		// A missing type becomes "" so the later type.equals calls cannot throw; "" then takes the
		// default rename branch.
		if(TextUtils.isEmpty(type)){
			type="";
		}
		if(type.equals("create")){
			fileNameEdit.setHint("请输入文件夹名称");
		}
		else if(type.equals("GROUP")){
			String renameFile=getIntent().getStringExtra("renameFile");
			// finish only schedules closing, so the rest of onCreate still runs and the hint is
			// set from this same value.
			if(TextUtils.isEmpty(renameFile)){
				toast("请选择需要修改的文件");	
				finish();
			}
			fileNameEdit.setHint(renameFile);
		}
		else{		
			String oldName=getIntent().getStringExtra("renameFile");
			if(oldName==null||oldName.length()==0){
				toast("请选择需要修改的文件");		
				finish();
			}
		}
		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;

		LinearLayout ll = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams lp = ll.getLayoutParams();

		// For example, 1080 wide gives 1080/10*9 = 972, and 1920 high gives 1920/10*4 = 768.
		lp.width = w / 10 * 9;
		lp.height = h / 10 * 4;

		addListener();
	}
}
