/*
 * Activity dialog asking the user to confirm a deletion. The type and file name arrive as intent
 * extras. When the type is "delete", the title and message are set. Confirm finishes with result
 * 22, while cancel finishes without setting a result.
 */
package com.melvetra.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;

public class DeleteDialog extends BaseActivity implements View.OnClickListener {
	private TextView titleView, contentView;
	private TextView confirmView, cancelView;
	private String type;
	private String deleteFilename;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		confirmView = (TextView) this.findViewById(R.id.confirm);
		cancelView = (TextView) this.findViewById(R.id.cancle);
		contentView = (TextView) this.findViewById(R.id.content);
		titleView = (TextView) this.findViewById(R.id.dialog_title);

		// The "type" extra is required: the equals call below throws if the caller did not put it.
		type = this.getIntent().getStringExtra("type");
		deleteFilename = this.getIntent().getStringExtra("deleteFilename");

		// For any type other than "delete", the title and content keep the text from the layout.
		if (type.equals("delete")) {
			titleView.setText("提示");
			contentView.setText("确认删除");
		}

		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;

		LinearLayout liner = (LinearLayout) this.findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams layoutParams1 = liner.getLayoutParams();
		// For 1080 wide, 1080/10=108 and ×9=972. For 1920 tall, 192×4=768.
		layoutParams1.width = (w / 10 * 9);
		layoutParams1.height = (h / 10 * 4);

		// 事件监听
		bindListeners();
	}

	public void bindListeners() {
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes without setResult, so the caller gets Android's default canceled result.
		case R.id.cancle:
			finish();
			break;
		case R.id.confirm:

			LogUtils.info("ZXX", "type:" + type);
			// Result 22 is how the caller learns the deletion was confirmed.
			this.setResult(22);
			finish();
			break;

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ym_dialog_delete;
	}

}
