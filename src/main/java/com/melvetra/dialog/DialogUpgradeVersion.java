/*
 * Asks the user about a new app version, in two modes chosen by the "type" extra. Both modes show
 * "title" after a fixed label and "text" as the body. "force_update" also hides the cancel button
 * and gives confirm its single-button background. Confirm returns 76 in forced mode and 77 in
 * optional mode. In forced mode, both cancel and the back key return 1006, so the caller can react
 * when the user declines.
 */
package com.melvetra.dialog;

import android.content.res.XmlResourceParser;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;

/**此界面为双按钮界面
 * 
 */
public class DialogUpgradeVersion extends BaseActivity {
	private Button confirmButton;
	private View cancelButton;
	private TextView versionView;
	private TextView contentView;
	private String type;
	private String title;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelButton = findViewById(R.id.promptdialog_cancelBtn);
		versionView = (TextView) findViewById(R.id.readtitle);
		contentView = (TextView) findViewById(R.id.promptdialog_title);
		ImageView tipsImage = (ImageView) findViewById(R.id.content_tag);
		
		// A missing type leaves both text views with their layout text and both buttons visible.
		type = this.getIntent().getExtras().getString("type", "");
		if ("update_version".equals(type)) {
			title = this.getIntent().getExtras().getString("title", "");
			text = this.getIntent().getExtras().getString("text", "");
			versionView.setText("最新版本"+title);
			contentView.setText(text);
		} else if("force_update".equals(type)){
			title = this.getIntent().getExtras().getString("title", "");
			text = this.getIntent().getExtras().getString("text", "");
			versionView.setText("最新版本"+title);
			contentView.setText(text);
			// With cancel hidden, the back key in onKeyDown is the only way to decline a forced
			// update.
			cancelButton.setVisibility(View.GONE);
			setConfirmBackground();
		}
		int width = AppConfig.screenWidth;
		int height = AppConfig.screenHeight;
		ViewGroup.LayoutParams p = ((LinearLayout) findViewById(R.id.promptdialog_linearLayout1)).getLayoutParams();
		p.width = width / 4 * 3;
		p.height = height / 5 * 2;
		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.net_readme_dialog;
	}

	public void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.promptdialog_confirmBtn:
			if("force_update".equals(type)){
				this.setResult(76);
			}else if("update_version".equals(type)){
				this.setResult(77);
			}
			this.finish();
			break;
		case R.id.promptdialog_cancelBtn:
			if("force_update".equals(type)){
				this.setResult(1006);
			}
			this.finish();
			break;
		}
	}
	/**
	 * Parses the selector XML into a StateListDrawable. If parsing or the cast fails, the stack
	 * trace is printed and the button keeps the background from the layout.
	 */
	public void setConfirmBackground(){
		XmlResourceParser xrp = getResources().getXml(
				R.drawable.dialogbtn_bg_confirm_one);
		try {
			StateListDrawable drawable = (StateListDrawable) StateListDrawable
					.createFromXml(getResources(), xrp);
			confirmButton.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the same decline code as cancel when in forced mode, then finishes in either
		// mode.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if("force_update".equals(type)){
				this.setResult(1006);
			}
			this.finish();
		}
		return false;
	}

}
