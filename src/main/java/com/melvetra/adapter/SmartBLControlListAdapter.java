/*
 * Lists the remotes learned under one device, and opens the screen matching each remote's device
 * type and subtype when its row is tapped. Each bound row's horizontal scroll view is collected in
 * views. The touch listener uses that list to scroll other rows closed, and notifyAllData empties
 * it when the data is swapped. Delete and rename call the remote store on a worker thread, then
 * broadcast a refresh to the home list rather than changing this adapter's data directly.
 */
package com.melvetra.adapter;

import com.melvetra.config.AppConfig;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctc.itv.melvetra.R;
import com.ctc.itv.melvetra.SmartBLAirconditionCloudActivity;
import com.ctc.itv.melvetra.SmartBLAirconditionCommonActivity;
import com.smart.ui.activity.BLInfraredBoxGaoqingActivity;
import com.ctc.itv.melvetra.SmartBLBoxHuaWeiActivity;
import com.ctc.itv.melvetra.SmartBLBoxOtherActivity;
import com.ctc.itv.melvetra.SmartBLBoxZhongXingActivity;
import com.ctc.itv.melvetra.SmartBLTVActivity;
import com.melvetra.bean.EntityControl;
import com.melvetra.utils.SmartGetAndSetControlToUrl;
import com.melvetra.utils.StringUtils;
import com.norbenex.smart.adapter.CustomAdapter;
import com.norbenex.smart.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SmartBLControlListAdapter extends CustomAdapter<EntityControl> {

	private final String TAG = "SmartBLControlListAdapter ";
	/**
	 * Filled by convert with each bound row's scroll view and read by ControlTouchListener;
	 * notifyAllData empties it.
	 */
	List<View> views = new ArrayList<View>();

	public SmartBLControlListAdapter(Context context, List<EntityControl> mDatas,
			int layoutId) {
		super(context, mDatas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, EntityControl control) {
		try {
			HorizontalScrollView scrollView = (HorizontalScrollView) holder.getView(R.id.hsv_control);
			// Row content is AppConfig.screenWidth wide, so delete and rename sit off-screen at
			// scroll 0; a bound view still scrolled from earlier use is reset.
			if (scrollView.getScrollX() != 0) {
				scrollView.scrollTo(0, 0);
			}
			views.add(scrollView);
			holder.setWidth(R.id.line_control, AppConfig.screenWidth);
			/* set name and icon */
			setControlImg((ImageView) holder.getView(R.id.iv_control), control);
			
			((TextView)holder.getView(R.id.tv_name)).setText(
					(control.getControl_name() == null ? "" : control.getControl_name()));
			/* click listener*/
			holder.getView(R.id.line_control).setOnClickListener(
					new ControlClickListener(SmartBLControlListAdapter.this, control));
			// The touch and click listeners share line_control; the touch listener returns false,
			// so the click still happens.
			holder.getView(R.id.line_control).setOnTouchListener(new ControlTouchListener(SmartBLControlListAdapter.this));
			holder.getView(R.id.tv_delete).setOnClickListener(
					new DeleteControlListener(SmartBLControlListAdapter.this, control));
			holder.getView(R.id.tv_update).setOnClickListener(
					new UpdateControlListener(SmartBLControlListAdapter.this, control));
		} catch (Exception e) {
			// A failure while binding is printed, and the row stays as far as it got.
			e.printStackTrace();
		}
	}


	/**
	 * Chooses a screen from device_type, then from aircondition_type or box_type. Type 1 opens the
	 * TV screen, type 2 with subtype 1 or 2 opens one of two air-conditioner screens, and type 3
	 * with box type 1 to 4 opens one of four box screens. For example, device_type 2 with
	 * aircondition_type 2 passes only control_url_id. Any other combination, or a null control,
	 * does nothing.
	 */
	final void clickControlItem(EntityControl control) {
		Log.i("dawn", "SmartBLControlListAdapter control item click");
		if(control != null){
			int deviceType = control.getDevice_type();
			int deviceUrlId = control.getDevice_url_id();
			int controlUrlId = control.getControl_url_id();

			if(1 == deviceType){
				clickTV(deviceUrlId, controlUrlId);

			}else if(2 == deviceType){
				int airconditionType = control.getAircondition_type();
				if(1 == airconditionType){
					clickAirconditionCommon(deviceUrlId, controlUrlId);
				}else if(2 == airconditionType){
					clickAirconditionCloud(controlUrlId);
				}

			}else if(3 == deviceType){
				int boxType = control.getBox_type();
				if(1 == boxType){
					clickBoxOther(deviceUrlId, controlUrlId);
				}else if(2 == boxType){
					clickBoxHuaWei(controlUrlId);
				}else if(3 == boxType){
					clickZhongXing(controlUrlId);
				}else if(4 == boxType){
					clickBoxGaoQing(controlUrlId);
				}
			}
		}
	}

	/**
	 * The TV and common air-conditioner screens get both device_url_id and control_url_id as int
	 * extras; the cloud and box screens get only control_url_id.
	 */
	private void clickTV(int deviceUrlId, int controlUrlId ){
		Intent intent = new Intent(mContext, SmartBLTVActivity.class);
		intent.putExtra("device_url_id", deviceUrlId);
		intent.putExtra("control_url_id", controlUrlId);
		mContext.startActivity(intent);
	}

	private void clickAirconditionCommon(int deviceUrlId, int controlUrlId){
		Intent intent = new Intent(mContext, SmartBLAirconditionCommonActivity.class);
		intent.putExtra("device_url_id", deviceUrlId);
		intent.putExtra("control_url_id", controlUrlId);
		mContext.startActivity(intent);
	}
	
	private void clickAirconditionCloud(int controlUrlId){
		Intent intent = new Intent(mContext, SmartBLAirconditionCloudActivity.class);
		intent.putExtra("control_url_id", controlUrlId);
		mContext.startActivity(intent);
	}

	private void clickBoxOther(int deviceUrlId, int controlUrlId){
		Intent intent = new Intent(mContext, SmartBLBoxOtherActivity.class);
		intent.putExtra("control_url_id", controlUrlId);
		mContext.startActivity(intent);
	}

	private void clickZhongXing(int controlUrlId) {
		Intent intent = new Intent(mContext, SmartBLBoxZhongXingActivity.class);
		intent.putExtra("control_url_id", controlUrlId);
		mContext.startActivity(intent);
	}
	
	private void clickBoxHuaWei(int controlUrlId){
		Intent intent = new Intent(mContext, SmartBLBoxHuaWeiActivity.class);
		intent.putExtra("control_url_id", controlUrlId);
		mContext.startActivity(intent);
	}
	
	private void clickBoxGaoQing(int controlUrlId){
		Intent intent = new Intent(mContext, BLInfraredBoxGaoqingActivity.class);
		intent.putExtra("control_url_id", controlUrlId);
		mContext.startActivity(intent);
	}

	/**
	 * Keeps the caller's list without copying, drops every collected scroll view, and rebinds all
	 * rows, so views is refilled as rows are bound again.
	 */
	public void notifyAllData(List<EntityControl> datas) {
		mDatas = datas;
		views.clear();
		notifyDataSetChanged();
	}

	/**
	 * Uses the same type and subtype numbers as clickControlItem; values with no case leave the
	 * image as it was.
	 */
	private void setControlImg(ImageView iv_control, EntityControl control) {
		int device_type = control.getDevice_type();

		switch (device_type) {
		case 1:
			iv_control.setImageResource(R.drawable.img_smart_bl_control_tv);
			break;
			
		case 2:
			int airconditionType = control.getAircondition_type();
			switch (airconditionType) {
			case 1:
				iv_control.setImageResource(R.drawable.img_smart_bl_control_aircondition_other);
				break;
			case 2:
				iv_control.setImageResource(R.drawable.img_smart_bl_control_aircondition_cloud);
				break;
			}
			break;
			
		case 3:
			int boxType = control.getBox_type();
			switch (boxType) {
			case 1:
				iv_control.setImageResource(R.drawable.img_smart_bl_control_box_other);
				break;
			case 2:
				iv_control.setImageResource(R.drawable.img_smart_bl_control_box_huawei);
				break;
			case 3:
				iv_control.setImageResource(R.drawable.img_smart_bl_control_box_zhongxing);
				break;
			case 4:
				iv_control.setImageResource(R.drawable.img_smart_bl_control_box_gaoqing);
				break;
			}
			break;
		}
	}

	/** Tells the home list to reload from the database (HomeReceiver's "refresh"). */
	final void sendRefresh() {
		Intent intent = new Intent();
		intent.setAction("com.EquipmentListFragment.HomeReceiver");
		intent.putExtra("command", "refresh");
		mContext.sendBroadcast(intent);
	}

	/** A remote's tap opens its screen. */
	static class ControlClickListener implements View.OnClickListener {
		private final SmartBLControlListAdapter adapter;
		private final EntityControl control;

		ControlClickListener(SmartBLControlListAdapter adapter, EntityControl control) {
			this.adapter = adapter;
			this.control = control;
		}

		@Override
		public void onClick(View v) {
			adapter.clickControlItem(control);
		}
	}

	/** Touching a remote scrolls the others back, so one row at a time shows delete and rename. */
	static class ControlTouchListener implements View.OnTouchListener {
		private final SmartBLControlListAdapter adapter;

		ControlTouchListener(SmartBLControlListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts only on the first touch. Every other collected scroll view that is not this
			// row's parent, and that is scrolled, is moved back to 0.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				for (View scrollView : adapter.views) {
					if (scrollView != v.getParent() && scrollView.getScrollX() != 0) {
						scrollView.scrollTo(0, 0);
					}
				}
			}
			// Returning false lets the row's own scrolling and click handling go on.
			return false;
		}
	}

	/** The remote's delete button: the remote and its codes leave the account. */
	static class DeleteControlListener implements View.OnClickListener {
		private final SmartBLControlListAdapter adapter;
		private final EntityControl control;

		DeleteControlListener(SmartBLControlListAdapter adapter, EntityControl control) {
			this.adapter = adapter;
			this.control = control;
		}

		@Override
		public void onClick(View v) {
			// The remote delete runs on a worker thread. Its result is only logged, and the
			// refresh is broadcast even if the delete failed.
			new Thread() {
				public void run() {
					String result = SmartGetAndSetControlToUrl.getIntance(adapter.mContext).delete(control);
					Log.i("dawn", "SmartBLControlListAdapter delete control result = " + result);
					adapter.sendRefresh();
				}
			}.start();
		}
	}

	/** The remote's rename button: a dialog with its name, saved on the account. */
	static class UpdateControlListener implements View.OnClickListener {
		private final SmartBLControlListAdapter adapter;
		private final EntityControl control;

		UpdateControlListener(SmartBLControlListAdapter adapter, EntityControl control) {
			this.adapter = adapter;
			this.control = control;
		}

		@Override
		public void onClick(View v) {
			// The dialog is built anew for each tap. With a null name the field starts empty;
			// otherwise the cursor goes to the end of the name.
			View view = LayoutInflater.from(adapter.mContext).inflate(R.layout.dialog_smart_equipment_update, null);
			final Dialog dialog = new AlertDialog.Builder(adapter.mContext).setView(view).create();
			final EditText nameEdit = (EditText) view.findViewById(R.id.device_update_name);
			if (control.getControl_name() != null) {
				nameEdit.setText(control.getControl_name());
				nameEdit.setSelection(control.getControl_name().length());
			}
			// One listener closes the dialog for both the close icon and the cancel button, and
			// saves nothing.
			View.OnClickListener dismiss = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			view.findViewById(R.id.iv_cancel).setOnClickListener(dismiss);
			view.findViewById(R.id.tv_cancel).setOnClickListener(dismiss);
			view.findViewById(R.id.tv_certain).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String name = nameEdit.getText().toString().trim();
					// A blank name keeps the dialog open and changes nothing.
					if (StringUtils.isBlank(name)) {
						return;
					}
					dialog.dismiss();
					// The name is set on the control object before the worker thread sends it, so
					// the update carries the new name. The refresh follows the update whatever its
					// outcome.
					control.setControl_name(name);
					new Thread() {
						public void run() {
							SmartGetAndSetControlToUrl.getIntance(adapter.mContext).update(control);
							adapter.sendRefresh();
						}
					}.start();
				}
			});
			dialog.show();
		}
	}
}
