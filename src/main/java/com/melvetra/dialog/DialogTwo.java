/*
 * Two-button confirmation shown as an activity, with its text chosen by the "type" extra. onCreate
 * sets the title, and for some types the confirm label or image, based on five known type strings.
 * onClick maps confirm to a separate result code for each type, and only one type gets a code for
 * cancel. Callers that start it for a result read the choice from that code alone, and no data
 * intent is returned.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

public class DialogTwo extends BaseActivity {
	private Button confirmButton;
	private Button cancelButton;
	private TextView titleView;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn);
		titleView = (TextView) findViewById(R.id.promptdialog_title);
		
		ImageView tipsImg = (ImageView) findViewById(R.id.content_tag);

		// Defaults to an empty string, so the type.equals calls below cannot throw on a missing
		// key.
		type = this.getIntent().getExtras().getString("type", "");
		if ("unbind".equals(type)) {
			titleView.setText(getResources().getString(R.string.bindgateway));
		}else if(type.equals("hasbind")){
			titleView.setText("是否先解绑现有网关设备？");
			confirmButton.setText("前往解绑");
		}else if(type.equals("CFZ_UNBINDER")){
			tipsImg.setVisibility(View.VISIBLE);
			titleView.setText("解除网关绑定后将不能对该网关进行操作，确定要解除绑定？");
		}else if(type.equals("CF_REBOOT")){
			titleView.setText("重启网关需要2分钟左右时间，\n是否确定重启？");
		}else if(type.equals("ChinaNet_noTime")){
			titleView.setText("今天的2小时的免费时长已用完，如需继续上网请购买时长卡并在页面上登录");
		}
		
		int width = AppConfig.screenWidth;
		int height = AppConfig.screenHeight;
		ViewGroup.LayoutParams p = ((LinearLayout) findViewById(R.id.promptdialog_linearLayout1)).getLayoutParams();
		p.width = width / 4 * 3;
		// On a 1920-pixel-tall screen the height is 1920/10*3 = 576, which is shorter than the
		// one-button dialog.
		p.height = height / 10 * 3;
		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_unbind;
	}

	public void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promptdialog_confirmBtn:
			// An unrecognised type finishes without calling setResult, so the caller receives the
			// default RESULT_CANCELED.
			if ("unbind".equals(type)) {
				this.setResult(78);
			}else if(type.equals("hasbind")){
				this.setResult(82);
			}else if(type.equals("CFZ_UNBINDER")){
				this.setResult(1002);
			}else if(type.equals("CF_REBOOT")){
				this.setResult(1003);
			}else if(type.equals("ChinaNet_noTime")){
				this.setResult(300);
			}
			this.finish();
			break;
		case R.id.promptdialog_cancelBtn:
			// Cancel sets a result code only for this one type. For every other type the caller
			// gets the default result.
			if(type.equals("ChinaNet_noTime")){
				this.setResult(301);
			}
			this.finish();
			break;
		default:
			break;
		}
	}

}
