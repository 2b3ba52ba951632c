package com.garrevan.lib.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.garrevan.lib.action.Listener;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.DeviceViewUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框（&lt;spinner&gt;）：子项为 ItemView，选中一项时执行该项的点击监听。
 */
public class SpinnerView extends BaseView implements AdapterView.OnItemSelectedListener {

	private boolean userSelect = false;

	public SpinnerView(Context context) {
		super(context);
		view = new Spinner(context);
		view.setId(viewId);
	}

	@Override
	public void show() {
		super.show();
		List<String> texts = new ArrayList<String>();
		if (children != null) {
			for (BaseView child : children) {
				texts.add(child.getText() == null ? "" : child.getText());
			}
		}
		Spinner spinner = (Spinner) view;
		spinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, texts));
		spinner.setOnItemSelectedListener(this);
	}

	/**
	 * 弹出选择框；index 为要预先选中的项。
	 */
	public void showDrop(XmlContainer container, String index) {
		Spinner spinner = (Spinner) view;
		if (index != null && index.matches("\\d+") && Integer.parseInt(index) < spinner.getCount()) {
			spinner.setSelection(Integer.parseInt(index));
		}
		userSelect = true;
		spinner.performClick();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		if (!userSelect || children == null || position >= children.size()) {
			return;
		}
		BaseView child = children.get(position);
		if (child.listeners != null) {
			for (Listener listener : child.listeners) {
				if ("click".equals(listener.getType())) {
					DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition(), listener.getBind());
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
