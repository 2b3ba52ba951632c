/*
 * Settings screen for one camera. It shows the camera name and the last six characters of its id,
 * and switches alarm pushes through the push facade. initData loads the current push setting into
 * alarmEnabled and the toggle image. A tap turns pushes off directly; turning them on first
 * queries device storage and enables them only when that query succeeds. alarmEnabled changes only
 * after a successful read or update, so the toggle image follows the server state, not taps.
 */
package com.ctc.itv.melvetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.ipcplatform.facade.TWDeviceFacade;
import com.meldelin.ipcplatform.facade.TWPushFacade;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.common.IResult;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.device.GetDeviceStoreInfoResult;
import com.meldelin.ipcplatform.facade.entity.push.GetDevicePushSettingResult;
import com.meldelin.ipcplatform.facade.entity.push.UpdateDevicePushSetting;
import com.meldelin.ipcplatform.facade.entity.record.SetAlarmLocation;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;

import java.util.Date;

public class SmartLdSettingActicity extends BaseActivity{
	TextView nameView,numberView;
	ImageView alarmToggle,encryptToggle;
	DeviceInfo device;
	/**
	 * Last known server setting; toggleAlarm reads it to choose the direction.
	 */
	boolean alarmEnabled = false;
	TWPushFacade pushFacade;
	@Override
	public void bindView() {
		super.bindView();
		// setListener and initData repeat this check and return, because the views and facade
		// below stay unset when it fails.
		if(!LDSDKLoader.getInstance().isLoader())
		{
			toast("兰丁加载失败");
			finish();
			return;
		}
		device = (DeviceInfo)getIntent().getSerializableExtra("CameraBean");
		nameView = (TextView)findViewById(R.id.ysname);
		numberView  = (TextView)findViewById(R.id.ysno);
		alarmToggle = (ImageView) findViewById(R.id.ys_tixing);
		encryptToggle = (ImageView) findViewById(R.id.ys_jiami);
		setTitle(R.drawable.ym_any_back, "设置", 0);
		nameView.setText(device.getName());
		// Shows the last six characters: a 10-character id gives substring(4, 10).
		numberView.setText(device.getDeviceId().substring(device.getDeviceId().length()-6, device.getDeviceId().length()-0));
		// Both toggles show off until the fetched setting arrives.
		alarmToggle.setImageResource(R.drawable.ys_toggle_off);
		encryptToggle.setImageResource(R.drawable.ys_toggle_off);
		pushFacade = TWFacadeFactory.createPushFacade();
	}
	@Override
	public void setListener() {
		super.setListener();
		if(!LDSDKLoader.getInstance().isLoader())
			return;
		alarmToggle.setOnClickListener(this);
		encryptToggle.setOnClickListener(this);
		leftIcon.setOnClickListener(this);
	}
	@Override
	public void initData() {
		super.initData();
		if(!LDSDKLoader.getInstance().isLoader())
			return;
		ProgressDialogUtils.show(SmartLdSettingActicity.this, "正在获取报警设置", true);
		pushFacade.getDevicePushSetting(device.getDeviceId(), new ICallbackListener()
		{
			@Override
			public void onListenerResult(IResult iResult)
			{
				onPushSettingResult((GetDevicePushSettingResult) iResult);
			}

			public void onPushSettingResult(GetDevicePushSettingResult result)
			{
				// On failure alarmEnabled keeps its previous value and the toggle stays as it was.
				if(result.isOK())
				{
					if(result.isEnable())
					{
						alarmEnabled = true;
						alarmToggle.setImageResource(R.drawable.ys_toggle_on);
					}
					else
					{
						alarmEnabled = false;
						alarmToggle.setImageResource(R.drawable.ys_toggle_off);
					}
				}
				else
				{
					toast("获取报警设置失败");
				}
				ProgressDialogUtils.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
			case R.id.left_icon:
				finish();
				break;
			case R.id.ys_tixing:
				toggleAlarm();
				break;
			case R.id.ys_jiami:
				// The encryption toggle only shows a short toast and then falls into default.
				toast_short("敬请期待");
			default:
				break;
		}
	}
	private void toggleAlarm()
	{
		if(alarmEnabled)
		{
			updateAlarmPush(false);
		}
		else
		{
			// Enabling the alarm needs an SD card in the camera
			TWDeviceFacade deviceFacade = TWFacadeFactory.createDeviceFacade();
			// Location value 1 is sent and the result is only logged; it does not decide whether
			// the alarm is enabled. The store query below is sent right after it, with no order
			// between the two callbacks.
			deviceFacade.setAlarmLocation(device.getDeviceId(), 1, new ICallbackListener()
			{
				@Override
				public void onListenerResult(IResult iResult)
				{
					onAlarmLocation((SetAlarmLocation) iResult);
				}

				public void onAlarmLocation(SetAlarmLocation setAlarmLocation)
				{
					LogUtils.error("LANDING", "SetAlarmLocation:"+setAlarmLocation.toString());
				}
			});
			deviceFacade.getDeviceStoreInfo(device.getDeviceId(), new ICallbackListener() {
				
				@Override
				public void onListenerResult(IResult iResult) {
					onStoreInfoResult((GetDeviceStoreInfoResult) iResult);
				}
				public void onStoreInfoResult(GetDeviceStoreInfoResult resullt)
				{
					// Failure code 30220101 gets its own prompt; any other failure logs the
					// message and shows a generic failure toast.
					if(!resullt.isOK()&&resullt.getResultCode().equals("30220101"))
					{
						toast("请插入sd卡,开启报警录像");
					}
					else if(resullt.isOK())
					{
						updateAlarmPush(true);
					}
					else
					{
						LogUtils.error("LANDING",resullt.getResultMsg());
						toast("开启失败");
					}
				}
			});
		}
		
	}
	void updateAlarmPush(final boolean open)
    {
		if(open)
		{
			ProgressDialogUtils.show(this, "正在开启报警", true);
		}
		else
		{
			ProgressDialogUtils.show(this, "正在关闭报警", true);
		}
        Date beginTime = new Date(2016, 5, 5, 0, 0, 0);
        // Both bounds fall on the same day, from 00:00:00 to 23:59:59, and are sent unchanged
        // whether enabling or disabling.
        Date endTime = new Date(2016, 5, 5, 23, 59, 59);
        pushFacade.updateDevicePushSetting(device.getDeviceId(),
                open, beginTime, endTime, new ICallbackListener()
                {
                    @Override
                    public void onListenerResult(IResult iResult)
                    {
                        onUpdateResult((UpdateDevicePushSetting) iResult);
                    }

                    public void onUpdateResult(UpdateDevicePushSetting updateDevicePushSetting)
                    {
                        // On success the flag and image flip to match open; on failure both stay,
                        // so the next tap retries the same direction.
                        if (updateDevicePushSetting.isOK())
                        {
                            if(open)
                            {
                            	toast("开启成功");
                            	alarmToggle.setImageResource(R.drawable.ys_toggle_on);
                            	alarmEnabled = true;
                            	
                            }
                            else {
                            	toast("关闭成功");
                            	alarmToggle.setImageResource(R.drawable.ys_toggle_off);
                            	alarmEnabled = false;
							}
                        }
                        else
                        {
                        	if(open)
                        	{
                        		toast("开启失败");
                        	}
                        	else
                        	{
                        		toast("关闭失败");
                        	}
                        }
                        // Dismissed in every outcome, so the dialog shown at the top of this
                        // method never stays open.
                        ProgressDialogUtils.dismiss();
                    }
                });
    }
	@Override
	protected int getLayoutId() {
		return R.layout.ld_setting;
	}
}
