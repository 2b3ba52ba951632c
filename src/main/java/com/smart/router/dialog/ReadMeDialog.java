/*
 * Displays a version title and body text taken from the intent extras "title" and "text", in a
 * dialog that outside touches do not close. Confirm finishes with result 1002, and both cancel
 * controls finish without setting a result. Views are bound in onCreate before addListener wires
 * them. onStart fills the text on every start from the same intent.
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

public class ReadMeDialog extends BaseActivity
{
	private Button confirmButton;// 确定
	private Button cancelButton;// 取消
	private ImageView cancelImage;
	private TextView versionView;
	private TextView contentView;
	private String title;
	private String text;

	@Override
	public void addListener()
	{
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		cancelImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.promptdialog_confirmBtn:
			// Only the confirm case sets a result; the two cancel cases leave the default result.
			setResult(1002);
			finish();
			break;
		case R.id.promptdialog_cancelBtn2:
			finish();
			break;
		case R.id.promptdialog_cancelBtn:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_readme_dialog);
		this.setFinishOnTouchOutside(false);
		confirmButton = (Button) findViewById(R.id.promptdialog_confirmBtn);
		cancelButton = (Button) findViewById(R.id.promptdialog_cancelBtn2);
		cancelImage = (ImageView) findViewById(R.id.promptdialog_cancelBtn);
		versionView = (TextView) findViewById(R.id.readtitle);
		contentView = (TextView) findViewById(R.id.promptdialog_title);

		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;
		LinearLayout ll = (LinearLayout) findViewById(R.id.promptdialog_linearLayout1);
		ViewGroup.LayoutParams lp = ll.getLayoutParams();
		// Logs the layout size before and after the resize for comparison.
		DebugLog.i("tags", lp.height + "========w=" + lp.width);
		// For example, 1080 wide gives 1080/6*5 = 900, and 1920 high gives 1920/10*7 = 1344.
		lp.width = w / 6 * 5;
		lp.height = h / 10 * 7;
		DebugLog.i("tags", lp.height + "========w=" + lp.width);
		addListener();
	}

	@Override
	protected void onStart()
	{
		// Reread on every onStart, so the text is reapplied after the activity returns to view; a
		// missing "title" extra appears as "最新版本null" through string concatenation.
		title = getIntent().getStringExtra("title");
		text = getIntent().getStringExtra("text");
		versionView.setText("最新版本" + title);
		contentView.setText(text);
		super.onStart();
	}
}
