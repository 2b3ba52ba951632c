/*
 * Binds lamp entities to sideways-scrollable list rows and forwards row taps to an
 * AdapterListener. convert resets the row's horizontal scroll and sizes it to the screen width. It
 * then picks the icon, text colour and offline label from the type string and from the device's
 * entry in a status map keyed by device id. Three listener objects capture the adapter and the
 * row's device, so a tap reads the adapter's mListener at click time. notifyDatas replaces the
 * status map together with the list.
 */
package com.norbenex.smart.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.norbenex.smart.entity.DeviceEntity;
import com.norbenex.smart.view.ViewHolder;
import com.melvetra.config.AppConfig;

import java.util.List;
import java.util.Map;

public class SmartLeChengDeviceAdapter extends CustomAdapter<DeviceEntity> {

	/**
	 * Status per device id; only the value "online" counts as online, so an id missing from the
	 * map shows as offline.
	 */
	private Map<String, String> deviceStatus;
	AdapterListener mListener;

	public SmartLeChengDeviceAdapter(Context context, List<DeviceEntity> lights, int layoutId, Map<String,String> status) {
		super(context, lights, layoutId);
		deviceStatus = status;
	}

	@Override
	public void convert(ViewHolder holder, final DeviceEntity device) {
		// Rows are reused, so a view left scrolled sideways by a previous item is snapped back to
		// show its main content.
		if (holder.getView(R.id.h_scrollView).getScrollX() != 0) {
			holder.getView(R.id.h_scrollView).scrollTo(0, 0);
		}
		holder.setWidth(R.id.line_lamp, AppConfig.screenWidth);
		if ("RGBLIGHT".equals(device.getType())) {
			if ("online".equals(deviceStatus.get(device.getDeviceId()))) {
				holder.setImageResource(R.id.iv, R.drawable.smart_lecheng_lamp_icon2);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.color_595959));
				holder.getView(R.id.tv_status).setVisibility(View.GONE);
			} else {
				holder.setImageResource(R.id.iv, R.drawable.smart_lecheng_lamp_icon3);
				holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			// An empty or null name falls back to the generic lamp label resource.
			if (TextUtils.isEmpty(device.getName())) {
				holder.setTextRes(R.id.tv, R.string.smart_lamp);
			} else {
				holder.setText(R.id.tv, device.getName());
			}
		} else if ("LAMPHOLDER".equals(device.getType())) {
			if ("online".equals(deviceStatus.get(device.getDeviceId()))) {
				holder.setImageResource(R.id.iv, R.drawable.smart_lecheng_lamp_holder_icon2);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.color_595959));
				holder.getView(R.id.tv_status).setVisibility(View.GONE);
			} else {
				holder.setImageResource(R.id.iv, R.drawable.smart_lecheng_lamp_holder_icon3);
				holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
				((TextView)holder.getView(R.id.tv)).setTextColor(mContext.getResources().getColor(R.color.gray));
			}
			if (TextUtils.isEmpty(device.getName())) {
				holder.setTextRes(R.id.tv, R.string.smart_lamp_holder);
			} else {
				holder.setText(R.id.tv, device.getName());
			}
		}

		// Fresh listeners are attached on every bind, so each holds the device now shown in the
		// row rather than the one the reused view held before.
		holder.getView(R.id.line_lamp).setOnClickListener(new LeChengItemClickListener(this, device));
		holder.getView(R.id.tv_delete).setOnClickListener(new LeChengDeleteClickListener(this, device));
		holder.getView(R.id.tv_update).setOnClickListener(new LeChengUpdateClickListener(this, device));
	}

	public void notifyDatas(List<DeviceEntity> newLights, Map<String,String> newStatus) {
		// The status map is swapped before the superclass call, so any rebinding that call causes
		// reads the new statuses.
		deviceStatus = newStatus;
		super.notifyDatas(newLights);
	}
	public void setListener(AdapterListener l) {
		// Until a listener is set, taps on a row, its delete button or its rename button are
		// ignored.
		mListener = l;
	}

	/** A row's tap: the lamp's screen (through the listener). */
	static final class LeChengItemClickListener implements View.OnClickListener {
		private final SmartLeChengDeviceAdapter adapter;
		private final DeviceEntity device;

		LeChengItemClickListener(SmartLeChengDeviceAdapter adapter, DeviceEntity device) {
			this.adapter = adapter;
			this.device = device;
		}

		@Override
		public void onClick(View v) {
			if (adapter.mListener != null) {
				adapter.mListener.onLampClicked(device);
			}
		}
	}

	/** The row's delete button (shown by scrolling the row sideways). */
	static final class LeChengDeleteClickListener implements View.OnClickListener {
		private final SmartLeChengDeviceAdapter adapter;
		private final DeviceEntity device;

		LeChengDeleteClickListener(SmartLeChengDeviceAdapter adapter, DeviceEntity device) {
			this.adapter = adapter;
			this.device = device;
		}

		@Override
		public void onClick(View v) {
			// Passes the device captured at bind time rather than a position, so the listener gets
			// the entity that was shown even if the list has changed since.
			if (adapter.mListener != null) {
				adapter.mListener.onDeleteLamp(device);
			}
		}
	}

	/** The row's rename button. */
	static final class LeChengUpdateClickListener implements View.OnClickListener {
		private final SmartLeChengDeviceAdapter adapter;
		private final DeviceEntity device;

		LeChengUpdateClickListener(SmartLeChengDeviceAdapter adapter, DeviceEntity device) {
			this.adapter = adapter;
			this.device = device;
		}

		@Override
		public void onClick(View v) {
			if (adapter.mListener != null) {
				adapter.mListener.onUpdateLamp(device);
			}
		}
	}
}
