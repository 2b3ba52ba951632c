/*
 * Binds each EntityControl in the list to a sideways-scrolling row. The icon, label color, offline
 * marker and default name come from the item's type string and from the status map entry under its
 * MAC. Only the types "RGBLIGHT" and "LAMPHOLDER" get icons and text; any other type still gets
 * its scroll reset, width and click handlers. Taps on the row and on its delete and rename buttons
 * go through three nested listeners to the single ControlItemListener given to setListener.
 * notifyDatas swaps in the new status map before passing the list to the base class, so rows bound
 * afterwards read the new statuses.
 */
package com.melvetra.adapter;

import com.melvetra.config.AppConfig;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.melvetra.bean.EntityControl;
import com.norbenex.smart.adapter.CustomAdapter;
import com.norbenex.smart.view.ViewHolder;

import java.util.List;
import java.util.Map;

public class SmartLeChengDeviceAdapter extends CustomAdapter<EntityControl> {

	/**
	 * Read by the nested listeners at click time, not captured at bind time, so a listener set or
	 * replaced later applies to rows already shown; while it is null, taps do nothing.
	 */
	ControlItemListener mListener;
	/**
	 * Device status keyed by MAC. Only the exact value "online" shows a row as online, so a
	 * missing MAC, a null value or any other text shows the offline icon and status label.
	 */
	private Map<String, String> deviceStatus;
	public SmartLeChengDeviceAdapter(Context context, List<EntityControl> list,
			int itemLayoutId, Map<String, String> deviceStatus) {
		super(context, list, itemLayoutId);
		this.deviceStatus = deviceStatus;
	}

	@Override
	public void convert(ViewHolder holder, EntityControl t) {

		// Row views are reused, so a row left scrolled sideways to show its buttons would
		// otherwise appear open for another device.
		if (holder.getView(R.id.h_scrollView).getScrollX() != 0) {
			holder.getView(R.id.h_scrollView).scrollTo(0, 0);
		}

		// The main part of the row is sized to the full screen width, so the buttons beside it
		// stay out of view until the row is scrolled.
		holder.setWidth(R.id.line_lamp, AppConfig.screenWidth);

		if ("RGBLIGHT".equals(t.getType())) {
			if("online".equals(deviceStatus.get(t.getMac()))) {
				holder.setImageResource(R.id.iv, R.drawable.img_smart_lc_lamp_icon2);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.color_595959));
				holder.getView(R.id.tv_status).setVisibility(View.GONE);
			}else { 
				holder.setImageResource(R.id.iv, R.drawable.img_smart_lc_lamp_icon3);
				holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			// A null or empty name falls back to the type's default string resource.
			if (TextUtils.isEmpty(t.getControl_name())) {
				holder.setTextRes(R.id.tv, R.string.smart_lc_lamp);
			} else {
				holder.setText(R.id.tv, t.getControl_name());
			}
		} else if ("LAMPHOLDER".equals(t.getType())) {
			if("online".equals(deviceStatus.get(t.getMac()))) {
				holder.setImageResource(R.id.iv, R.drawable.img_smart_lc_lamp_holder_icon2);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.color_595959));
				holder.getView(R.id.tv_status).setVisibility(View.GONE);
			}else { 
				holder.setImageResource(R.id.iv, R.drawable.img_smart_lc_lamp_holder_icon3);
				holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			if (TextUtils.isEmpty(t.getControl_name())) {
				holder.setTextRes(R.id.tv, R.string.smart_lc_lamp_holder);
			} else {
				holder.setText(R.id.tv, t.getControl_name());
			}
		}

		// New listeners are made on every bind, so each one holds the item now shown in the reused
		// row and not the item the row showed before.
		holder.getView(R.id.line_lamp).setOnClickListener(
				new LampClickListener(this, t));
		holder.getView(R.id.tv_delete).setOnClickListener(
				new DeleteClickListener(this, t));
		holder.getView(R.id.tv_update).setOnClickListener(
				new UpdateClickListener(this, t));
	}

	public void notifyDatas(List<EntityControl> list, Map<String, String> deviceStatus) {
		this.deviceStatus = deviceStatus;
		super.notifyDatas(list);
	}

	public void setListener(ControlItemListener listener) {
		this.mListener = listener;
	}

	/** A row's tap: the lamp's screen (through the listener). */
	static class LampClickListener implements View.OnClickListener {
		private final SmartLeChengDeviceAdapter adapter;
		private final EntityControl control;

		LampClickListener(SmartLeChengDeviceAdapter adapter, EntityControl control) {
			this.adapter = adapter;
			this.control = control;
		}

		@Override
		public void onClick(View v) {
			if (adapter.mListener != null) {
				adapter.mListener.onControlClicked(control);
			}
		}
	}

	/** The row's delete button (shown by scrolling the row sideways). */
	static class DeleteClickListener implements View.OnClickListener {
		private final SmartLeChengDeviceAdapter adapter;
		private final EntityControl control;

		DeleteClickListener(SmartLeChengDeviceAdapter adapter, EntityControl control) {
			this.adapter = adapter;
			this.control = control;
		}

		@Override
		public void onClick(View v) {
			if (adapter.mListener != null) {
				adapter.mListener.onDeleteRequested(control);
			}
		}
	}

	/** The row's rename button. */
	static class UpdateClickListener implements View.OnClickListener {
		private final SmartLeChengDeviceAdapter adapter;
		private final EntityControl control;

		UpdateClickListener(SmartLeChengDeviceAdapter adapter, EntityControl control) {
			this.adapter = adapter;
			this.control = control;
		}

		@Override
		public void onClick(View v) {
			if (adapter.mListener != null) {
				adapter.mListener.onControlEditRequested(control);
			}
		}
	}
}
