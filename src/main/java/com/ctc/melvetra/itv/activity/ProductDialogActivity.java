/*
 * Shows a product picker built from the shared list on DlnaCtrlPoint, with one checkbox row per
 * product and the first row preselected. A checkbox click moves the single selection index. OK
 * hands the selected product back as the activity result, and Cancel returns RESULT_CANCELED. A
 * monthly product (type "0") is returned only when the month setting in SharedPreferManager is on;
 * otherwise a toast is shown and the dialog closes without setting a result.
 */
package com.ctc.melvetra.itv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ctc.itv.melvetra.ViewIds;
import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;

import java.util.ArrayList;

public class ProductDialogActivity extends BaseActivity {

	/**
	 * Filled in list order, so index i here, tag i on the checkbox and products index i all refer
	 * to the same row.
	 */
	private ArrayList<CheckBox> boxs = new ArrayList<CheckBox>();

	/**
	 * Stays -1 when there are no products, in which case OK never reads it because of the size
	 * check.
	 */
	private int position = -1;

	@Override
	public void requestData() {
	}

	ArrayList<ProductInfo> products = null;

	@Override
	public void doInit(Bundle savedInstanceState) {
		findViewById(ViewIds.tv_dialog_ok).setOnClickListener(this);
		findViewById(ViewIds.tv_dialog_cancel).setOnClickListener(this);
		LinearLayout body = (LinearLayout) findViewById(ViewIds.tv_body);

		products = DlnaCtrlPoint.products;
		if (products == null)
			return;

		// Type "3" uses the second buy template and others the first; a stored price of "1500"
		// shows as 15.0.
		for (int i = 0; i < products.size(); i++) {
			ProductInfo item = products.get(i);
			View v = getLayoutInflater().inflate(
					LayoutIds.tv_include_product_info_item, null);
			TextView intro = (TextView) v.findViewById(ViewIds.tv_product_intro);
			TextView expireTime = (TextView) v
					.findViewById(ViewIds.tv_product_expire);
			TextView price = (TextView) v.findViewById(ViewIds.tv_product_price);
			CheckBox checkBox = (CheckBox) v
					.findViewById(ViewIds.tv_product_btn);
			// The row index travels in the tag and is parsed back in onClick to update the
			// selection.
			checkBox.setTag(i);
			checkBox.setOnClickListener(this);
			if (i == 0) {
				position = i;
				checkBox.setChecked(true);
			}
			// Prices are stored in cents
			price.setText("3".equals(item.type) ? getString(
					StringIds.tv_buy_info2).replace(
					"{price}",
					"" + Float.valueOf(item.price).floatValue() / 100) : getString(
					StringIds.tv_buy_info).replace(
					"{price}",
					"" + Float.valueOf(item.price).floatValue() / 100));

			// Without an expiry the row keeps whatever text the layout gives that view.
			if (item.expires != null && !item.expires.equals("")) {
				expireTime.setText(getString(StringIds.tv_product_duration)
						.replace("{time}", item.expires));
			}

			intro.setText(item.productName);

			boxs.add(checkBox);
			body.addView(v);
		}
	}

	@Override
	public void doInitFindView() {
		// Registers the same listener again, which replaces rather than duplicates it.
		findViewById(ViewIds.tv_dialog_ok).setOnClickListener(this);
		findViewById(ViewIds.tv_dialog_cancel).setOnClickListener(this);
	}

	// The back key is swallowed so the dialog can only be closed by its buttons
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getContentView() {
		return LayoutIds.tv_alert_dialog_product;
	}

	@Override
	public void onClick(View v) {
		 if (v.getId() == ViewIds.tv_dialog_ok) {
			ProductInfo info = null;
			// Guards against reading index -1 from a missing or empty list.
			if (null != products && products.size() > 0) {
				info = products.get(position);
			}
			if (info == null) {
				sendBroadCastByProduct(null);
				finish();
			} else {
				if ("0".equals(info.type)) {
					if (SharedPreferManager
							.getAppDataStatusInfo(C.str.MONTHENABLED)) {
						sendBroadCastByProduct(info);
					} else {
						makeToast(StringIds.tv_product_month_disable);
					}
				} else {
					sendBroadCastByProduct(info);
				}
				finish();
			}
		} else if (v.getId() == ViewIds.tv_dialog_cancel) {
			sendBroadCastByProduct(null);
			finish();
		} else if (v.getId() == ViewIds.tv_product_btn) {
			position = Integer.valueOf(v.getTag().toString());
			// Checking only the matching index makes the checkboxes act as a single-choice group.
			for (int i = 0; i < boxs.size(); i++) {
				boxs.get(i).setChecked(position == i);
			}
		}
		// Runs for every click, including after finish() has been called.
		super.onClick(v);
	}

	/** Hands the chosen product (none: cancelled) back to the screen that asked for the order. */
	private void sendBroadCastByProduct(ProductInfo info) {
		if (info == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra(C.str.checkedProduct, info));
		}
	}

	@Override
	protected void onPause() {
		clickBackKey = true;
		super.onPause();
	}

}
