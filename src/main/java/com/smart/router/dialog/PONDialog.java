/*
 * Reuses the readme dialog layout as a prompt to connect the gateway's fiber before continuing.
 * initView relabels the two buttons, hides the corner close image and sets the title and message.
 * addListener then wires the buttons. Continue returns 1024 and back returns 1025, while the
 * system back key keeps its default handling.
 */
package com.smart.router.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.BaseActivity;
import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.utils.DebugLog;

public class PONDialog extends BaseActivity {
	private Button confirmButton, backButton;

	@Override
	public void addListener() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		backButton = (Button) findViewById(R.id.promptdialog_cancelBtn2);
		backButton.setText("返回");
		confirmButton.setText("继续");
		ImageView tcancel = (ImageView) findViewById(R.id.promptdialog_cancelBtn);
		// INVISIBLE hides the image but keeps its space, so the rest of the layout does not shift;
		// it gets no listener, so it never reaches onClick.
		tcancel.setVisibility(View.INVISIBLE);
		TextView rtView = (TextView) findViewById(R.id.readtitle);
		rtView.setText("提示");
		TextView pdtilte = (TextView) findViewById(R.id.promptdialog_title);
		pdtilte.setText("请将悦me网关连上光纤后点击继续或返回");
		int screenwidth = AppConfig.screenWidth;
		int screenheigh = AppConfig.screenHeight;
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
		ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) linearLayout
				.getLayoutParams(); // 取控件linearLayout当前的布局参数
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
		linearParams.width = screenwidth / 6 * 5;// 控件的宽强制设成
		// For example, 1080/6*5 = 900 wide and 1920/5*2 = 768 tall; dividing first truncates, so a
		// width of 1085 also gives 900.
		linearParams.height = screenheigh / 5 * 2;// 控件的高强制设成
		DebugLog.i("tags", linearParams.height + "========w="
				+ linearParams.width);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.promptdialog_confirmBtn:
			setResult(1024);
			finish();
			break;
		case R.id.promptdialog_cancelBtn2:
			setResult(1025);
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_readme_dialog);
		initView();
		addListener();

	}
}
