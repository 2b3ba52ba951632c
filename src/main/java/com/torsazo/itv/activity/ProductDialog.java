/*
 * Shows a dialog listing the products in DlnaCtrlPoint.products, one row with a check box per
 * product, and behaves as a single-choice list. The position field tracks the chosen index. It
 * starts at the first row and changes whenever a box is clicked. OK hands the chosen ProductInfo
 * to the listener under the key checkedProduct, unless it is a type 0 product while monthly
 * purchase is disabled. Cancel only notifies the listener. The id passed in is echoed back, so one
 * listener can tell several dialogs apart.
 */
package com.torsazo.itv.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.data.C;
import com.torsazo.itv.data.ProductInfo;
import com.torsazo.itv.database.SharedPreferManager;
import com.torsazo.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.listener.OnDialogEventListener;

import java.util.ArrayList;

/*
 * 产品选择对话框
 */
public class ProductDialog extends Dialog implements View.OnClickListener {
	private int id = -1;
	private OnDialogEventListener listener;
	private ArrayList<CheckBox> boxs = new ArrayList<CheckBox>();
	/**
	 * Index into products of the chosen row. It stays -1 only while the list is null or empty, and
	 * in that case OK never reads it.
	 */
	private int position = -1;
	ArrayList<ProductInfo> products = null;

	public ProductDialog(Context context, int ID, OnDialogEventListener li) {
		super(context, R.style.MyDialog2);
		this.id = ID;
		this.listener = li;
		setContentView(R.layout.alert_dialog_product);
		findViewById(R.id.dialog_ok).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		LinearLayout content = (LinearLayout) findViewById(R.id.body);
		products = DlnaCtrlPoint.products;

		if (products != null) {
			for (int i = 0; i < products.size(); i++) {
				ProductInfo product = products.get(i);
				View v = getLayoutInflater().inflate(
						R.layout.include_product_info_item, null);
				TextView intro = (TextView) v.findViewById(R.id.product_intro);
				TextView expire = (TextView) v
						.findViewById(R.id.product_expire);
				TextView price = (TextView) v.findViewById(R.id.product_price);
				CheckBox cb = (CheckBox) v.findViewById(R.id.product_btn);
				// The row index is stored as the tag so the click handler can map the box back to
				// its product.
				cb.setTag(i);
				cb.setOnClickListener(this);
				// 默认选中第一个
				if (i == 0) {
					this.position = i;
					cb.setChecked(true);
				}
				String priceText = null;
				// The price is shown divided by 100, so 1500 is shown as 15.0. Type 3 uses the
				// buy_info2 text and every other type uses buy_info.
				if ("3".equals(product.type)) {
					priceText = context.getString(R.string.buy_info2).replace(
							"{price}",
							Float.valueOf(product.price) / 100f + "");
				} else {
					priceText = context.getString(R.string.buy_info).replace(
							"{price}",
							Float.valueOf(product.price) / 100f + "");
				}
				price.setText(priceText);
				// Rows with a null or empty expiry keep the layout's default text for that field.
				if (product.expires != null && !product.expires.equals("")) {
					String text = context.getString(R.string.product_duration)
							.replace("{time}", product.expires);
					expire.setText(text);
				}
				intro.setText(product.productName);
				boxs.add(cb);
				content.addView(v);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_cancel) {
			if (listener != null) {
				listener.onWarningDialogCancel(id);
			}
			cancel();
		} else if (v.getId() == R.id.dialog_ok) {
			ProductInfo checkProduct = null;
			// With no products, checkProduct stays null and OK just dismisses the dialog without
			// calling the listener.
			if(products !=null && products.size()>0){
				checkProduct = products.get(position);
			}
			if (checkProduct == null) {
				dismiss();
			} else {
				// Type 0 is blocked while the MONTHENABLED flag is off. A toast is shown and the
				// dialog stays open so another product can be chosen.
				if ("0".equals(checkProduct.type)
						&& !SharedPreferManager
								.getAppDataStatusInfo(C.str.MONTHENABLED)) {
					Toast.makeText(getContext(),
							R.string.product_month_disable, Toast.LENGTH_SHORT)
							.show();
				} else {
					Bundle args = new Bundle();
					args.putSerializable("checkedProduct", checkProduct);

					if (listener != null) {
						listener.onWarningDialogOK(id, args);
					}
					cancel();
				}
			}
		} else if (v.getId() == R.id.product_btn) {
			int curP = Integer.valueOf(v.getTag().toString());
			this.position = curP;

			// Every box, including the clicked one, is set from position. This re-checks a box
			// that the click itself toggled off, so exactly one box stays checked.
			for (int i = 0; i < boxs.size(); i++) {
				CheckBox cb = boxs.get(i);
				cb.setChecked(position == i);
			}
		}
	}
}
