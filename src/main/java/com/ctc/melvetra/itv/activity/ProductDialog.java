/*
 * Shows a dialog that lists the products from DlnaCtrlPoint.products, one row each with a check
 * box, and keeps exactly one box checked. The constructor builds the rows and checks the first
 * one; box clicks move the selection; OK passes the chosen ProductInfo under "checkedProduct" to
 * the listener with the dialog id; Cancel reports the cancellation. A type "0" product is refused
 * with a toast while the month setting is disabled, and the dialog stays open.
 */
package com.ctc.melvetra.itv.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.LayoutIds;
import com.ctc.itv.melvetra.StringIds;
import com.ctc.itv.melvetra.StyleIds;
import com.ctc.itv.melvetra.ViewIds;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.ctc.melvetra.itv.listener.OnDialogEventListener;

import java.util.ArrayList;

public class ProductDialog extends Dialog implements View.OnClickListener {

	/**
	 * Caller-supplied identifier, passed back in both listener callbacks so that one listener can
	 * tell dialogs apart.
	 */
	private int id;
	private OnDialogEventListener listener;
	/**
	 * Index of the checked product; it stays -1 when the product list is null or empty.
	 */
	private int position = -1;
	/**
	 * Check boxes in list order, so a box's index here equals its tag and its product index.
	 */
	private ArrayList<CheckBox> boxs = new ArrayList<CheckBox>();
	ArrayList<ProductInfo> products = null;

	public ProductDialog(final Context context, int id, OnDialogEventListener listener) {
		
		super(context, StyleIds.tv_MyDialog2);
	
		this.id = id;
		this.listener = listener;
		setContentView(LayoutIds.tv_alert_dialog_product);
		findViewById(ViewIds.tv_dialog_ok).setOnClickListener(this);
		findViewById(ViewIds.tv_dialog_cancel).setOnClickListener(this);
		LinearLayout body = (LinearLayout) findViewById(ViewIds.tv_body);
		products = DlnaCtrlPoint.products;
		if (products != null) {
			for (int i = 0; i < products.size(); i++) {
				ProductInfo pi = products.get(i);
				View v = getLayoutInflater().inflate(
						LayoutIds.tv_include_product_info_item, null);
				TextView tv_product_intro = (TextView) v
						.findViewById(ViewIds.tv_product_intro);
				TextView tv_product_expire = (TextView) v
						.findViewById(ViewIds.tv_product_expire);
				TextView tv_product_price = (TextView) v
						.findViewById(ViewIds.tv_product_price);
				CheckBox cb = (CheckBox) v.findViewById(ViewIds.tv_product_btn);
				cb.setTag(i);
				cb.setOnClickListener(this);
				if (i == 0) {
					position = i;
					cb.setChecked(true);
				}
				String type = pi.type;
				// Type "3" fills the tv_buy_info2 template and every other type fills tv_buy_info.
				// The price is stored in hundredths, so "1500" becomes "15.0" in the {price}
				// placeholder; a non-numeric price throws NumberFormatException.
				if ("3".equals(type)) {
					String price = context.getString(StringIds.tv_buy_info2);
					price = price.replace("{price}",
							"" + (Float.valueOf(pi.price) / 100));
					tv_product_price.setText(price);
				} else {
					String price = context.getString(StringIds.tv_buy_info);
					price = price.replace("{price}",
							"" + (Float.valueOf(pi.price) / 100));
					tv_product_price.setText(price);
				}

				// Rows with a null or empty expiry keep the expire text from the row layout.
				if (pi.expires != null && !pi.expires.equals("")) {
					String expires = context.getString(StringIds.tv_product_duration);
					expires = expires.replace("{time}", pi.expires);

					tv_product_expire.setText(expires);
				}

				tv_product_intro.setText(pi.productName);
				boxs.add(cb);
				body.addView(v);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.tv_dialog_cancel) {
			if (listener != null) {
				listener.onWarningDialogCancel(id);
			}
			cancel();
		} else if (v.getId() == ViewIds.tv_dialog_ok) {
				ProductInfo pi = null;
				// With no products, OK only dismisses the dialog and does not call the listener.
				if (products != null && products.size() > 0) {
					pi = products.get(position);
				}
				if (pi == null) {
					dismiss();
                    return;
				}else if("0".equals(pi.type)){
					// A type "0" product needs the MONTHENABLED flag; when the flag is off, a
					// toast is shown and the dialog stays open without notifying the listener.
					if(!SharedPreferManager.getAppDataStatusInfo(C.str.MONTHENABLED)){
						Toast.makeText(getContext(), StringIds.tv_product_month_disable, Toast.LENGTH_SHORT).show();
		                return;
					}
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("checkedProduct", pi);

				if (listener != null) {
					listener.onWarningDialogOK(id, bundle);
				}
				// cancel() is used after OK as well, so any cancel listener set on the dialog also
				// runs after a confirmed choice.
				cancel();
		} else if (v.getId() == ViewIds.tv_product_btn) {
			// The tag set in the constructor is the row index. The loop rechecks the clicked box
			// and unchecks every other one, so a click on an already-checked box, which toggles it
			// off, still leaves it checked.
			position = Integer.valueOf(v.getTag().toString());
			for (int i = 0; i < boxs.size(); i++) {
				if (position == i) {
					boxs.get(i).setChecked(true);
				} else {
					boxs.get(i).setChecked(false);
				}
			}
		}
	}

}
