/*
 * Shows a single-choice list of provinces in a box sized to a fraction of the screen. On
 * confirmation it returns the chosen entry's code and name to the caller and also saves both in
 * the app's shared preferences. The name and code arrays are parallel, so one list position
 * selects both. Confirming yields result 1000 with data, while Back yields 1005 with none.
 * confirmSelection depends on initList having already bound provinceList and set single-choice
 * mode.
 */
package com.smart.router.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.melvetra.config.AppConfig;
import com.smart.router.root.BaseApplication;

public class ProvinceListDialog extends Activity {

	/**
	 *	展示“省份选择“的对话框的文件
	 * */

	private static final String[] provinceNames = {"北京", "天津", "上海",
			"重庆", "河北", "山西", "辽宁", "湖南", "湖北", "广东", "海南", "四川",
			"贵州", "云南", "吉林", "黑龙江", "江苏", "浙江", "安徽", "福建", "江西",
			"山东", "河南", "陕西", "甘肃", "青海", "西藏自治区", "内蒙古自治区",
			"广西壮族自治区", "宁夏回族自治区", "新疆维吾尔自治区" };

	/**
	 * Indexed in step with provinceNames; both hold 31 entries, so any reorder or insertion in one
	 * must be mirrored in the other or the returned code will not match the shown name.
	 */
	private static final String[] provinceCodes = { "BEJ", "TAJ", "SHH", "CHQ",
			"HEB", "SHX", "LIA", "HUN", "HUB", "GUD", "HAI", "SCH", "GUI",
			"YUN", "JIL", "HLJ", "JSU", "ZHJ", "ANH", "FUJ", "JXI", "SHD",
			"HEN", "SHA", "GAN", "QIH", "TIB", "NMG", "GXI", "NXA", "XIN" };

	private ListView provinceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prolist2);

		int w = AppConfig.screenWidth;
		int h = AppConfig.screenHeight;

		LinearLayout ll = (LinearLayout) findViewById(R.id.selectdialog_linearLayout1);
		ViewGroup.LayoutParams lp = ll.getLayoutParams();

		// Integer division runs first: a 1080-pixel width gives 1080/5*4 = 864, and a 1920-pixel
		// height gives 1920/3*2 = 1280.
		lp.width = w / 5 * 4;
		lp.height = h / 3 * 2;
		initList();
	}

	final void confirmSelection() {
		// With no row checked the position is INVALID_POSITION, so a toast asks for a choice and
		// the dialog stays open.
		if (provinceList.getCheckedItemPosition() == ListView.INVALID_POSITION) {
			Toast.makeText(this, "请选择一个省份", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("PROCNAME",
					provinceCodes[provinceList.getCheckedItemPosition()]);
			intent.putExtra("PROC",
					provinceNames[provinceList.getCheckedItemPosition()]);

			// The name is stored under key "GENRES" and the code under "PROCNAME", each through
			// its own editor and asynchronous apply.
			BaseApplication.getShares().edit()
					.putString("GENRES", provinceNames[provinceList.getCheckedItemPosition()]).apply();
			BaseApplication.getShares().edit()
					.putString("PROCNAME", provinceCodes[provinceList.getCheckedItemPosition()]).apply();

			this.setResult(1000, intent);
			finish();
		}
	}

	/**
	 * 初始化省份列表
	 */
	public void initList() {
		provinceList = (ListView) findViewById(R.id.provlist);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice, provinceNames);
		provinceList.setAdapter(arrayAdapter);
		provinceList.setOnItemClickListener(new ProvinceItemListener(
				ProvinceListDialog.this));
		provinceList.setItemsCanFocus(false);
		// Single choice mode is what gives getCheckedItemPosition a value in confirmSelection; the
		// singlechoice row layout draws the check mark.
		provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets result 1005 and finishes, yet the key is still handed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1005);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
