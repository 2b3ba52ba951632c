/*
 * Asks the user to confirm a WiFi change and answers its caller according to the "type" extra read
 * in onCreate: 50 for "wifiname", 51 for "wifipwd". ChangePwdDialog launches it with "wifipwd" and
 * waits for 51. The back image finishes with no result set, which the caller receives as the
 * cancel result.
 */
package com.smart.router.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;

public class IsChangDialog extends Activity implements View.OnClickListener {

	private Button confirmButton;
	private ImageView backButton;
	private TextView routerNameView;
	private String type;

	public void addListener() {
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		io.vov.a.a.a("SSS", "type==>" + type);
		switch (v.getId()) {
		case R.id.promptdialog_cancelBtn:
			finish();
			break;

		case R.id.selectdialog_confirmBtn:

			// The type extra must be present, since equals is called on it; any value other than
			// the two handled leaves the dialog open on confirm.
			if (type.equals("wifiname")) {

				setResult(50);
				finish();
			} else if (type.equals("wifipwd")) {

				setResult(51);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ischang_dialog);
		type = this.getIntent().getStringExtra("type");
		confirmButton = (Button) findViewById(R.id.selectdialog_confirmBtn);
		backButton = (ImageView) findViewById(R.id.promptdialog_cancelBtn);
		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout.getLayoutParams(); // 取控件linearLayout当前的布局参数
		// For example, 1080/10*9 = 972 wide and 1920/10*4 = 768 tall.
		linearParams.width = screenwidth / 10 * 9;// 控件的宽强制设成
		linearParams.height = screenheigh / 10 * 4;// 控件的高强制设成

		routerNameView = (TextView) findViewById(R.id.routernameedit);
		addListener();

	}
}
