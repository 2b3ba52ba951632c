/*
 * Builds the message list for one camera from push events fetched through the push facade.
 * getInstents reads the DeviceInfo extra and binds a LanDingFile store to its device id. getDates
 * first checks that the SDK is loaded. If the P2P uid is missing it asks LanDingUtil for the
 * camera state and continues from deviceHandler; otherwise it calls loadMessages directly.
 * loadMessages reports its outcome to the inherited handler, and the getAllDateBy methods turn
 * pushMessages into MessageBean entries under a single MessageListBean.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;

import com.meldelin.ipcplatform.facade.TWPushFacade;
import com.meldelin.ipcplatform.facade.entity.common.ICallbackListener;
import com.meldelin.ipcplatform.facade.entity.common.IResult;
import com.meldelin.ipcplatform.facade.entity.device.DeviceInfo;
import com.meldelin.ipcplatform.facade.entity.push.GetPushListResult;
import com.meldelin.ipcplatform.facade.entity.push.PushMessageModel;
import com.meldelin.ipcplatform.facade.factory.TWFacadeFactory;
import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.activity.BaseMessageActivity;
import com.melvetra.base.camera.bean.MessageBean;
import com.melvetra.base.camera.bean.MessageFrom;
import com.melvetra.base.camera.bean.MessageListBean;
import com.melvetra.base.camera.jarLoader.LDSDKLoader;
import com.melvetra.base.camera.receiver.LDNotifierUtils;
import com.melvetra.base.camera.util.LanDingFile;
import com.melvetra.base.camera.util.LanDingUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

public class SmartLdMessageActivity extends BaseMessageActivity{
	/**
	 * Set from the intent in getInstents and replaced by the DeviceInfo delivered to
	 * deviceHandler; its device id keys both the push query and the capture file store.
	 */
	DeviceInfo deviceInfo;
	TWPushFacade pushFacade;
	/**
	 * Written by the push callback and read by the getAllDateBy methods, which index element 0, so
	 * those methods need a non-empty list like the one that leads to code 10000.
	 */
	List<PushMessageModel> pushMessages;
	PushMessageModel currentMessage;
	@Override
	public void getInstents() {
		deviceInfo = (DeviceInfo) getIntent().getSerializableExtra("CameraBean");
		// The file store is bound to this device id, so every capture looked up later belongs to
		// this camera.
		files = new LanDingFile(deviceInfo.getDeviceId());
	}
	
	@Override
	public void cleanNotifile() {
		LDNotifierUtils.clearAllNotification();
	}
	// Receives the camera state requested when the P2P uid is still unknown
	Handler deviceHandler= new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			// Only an online result whose obj is a DeviceInfo continues; any other message, or a
			// non-DeviceInfo obj, shows a failure toast and closes the screen.
			if(msg.what == CameraInterface.CAREMAONLINE)
			{
				if(msg.obj instanceof DeviceInfo)
				{
					// The fresh DeviceInfo replaces the intent copy before the message fetch uses
					// its device id.
					deviceInfo = (DeviceInfo) msg.obj;
					loadMessages();
				}
				else
				{
					toast("获取失败");
					finish();
				}
			}
			else
			{
				toast("获取失败");
				finish();
			}
		};
	};
	@Override
	public void getDates() {
		// Stops before any facade call when LDSDKLoader reports the SDK is not loaded.
		if(!LDSDKLoader.getInstance().isLoader())
		{
			toast("兰丁加载失败");
			finish();
			return;
		}
		// With a null P2P uid the fetch is deferred: the state lookup is asynchronous and
		// loadMessages then runs from deviceHandler.
		if(deviceInfo.getP2pUid()==null)
		{
			LanDingUtil.getInstance().getCameraState(deviceInfo.getDeviceId(), "兰丁摄像头", deviceHandler);
		}
		else
		{
			loadMessages();
		}
	}
	
	public void loadMessages()
	{
		pushFacade = TWFacadeFactory.createPushFacade();
		// Passes the current time in milliseconds; the anonymous callback runs whenever the facade
		// answers, not before this method returns.
		pushFacade.getPushMessageList(deviceInfo.getDeviceId(), System.currentTimeMillis(), 1, new ICallbackListener() {
			
			@Override
			public void onListenerResult(IResult result) {
				onPushListResult((GetPushListResult)result);
			}
			public void onPushListResult(GetPushListResult listResult)
			{
				if(listResult.isOK())
				{
					pushMessages = listResult.getEventList();
					// Outcome codes sent to the inherited handler: 10000 for a non-empty list,
					// 10002 for a null or empty list, and 10001 when the request fails.
					if(pushMessages!=null&&pushMessages.size()>0)
					{
						handler.sendEmptyMessage(10000);
					}
					else
					{
						handler.sendEmptyMessage(10002);
					}
				}
				else
				{
					handler.sendEmptyMessage(10001);
				}
			}
		});
	}
	
	@Override
	public void getAllDateByDay() {
		// Both lists are cleared first, so a repeated call rebuilds the entries instead of
		// appending duplicates.
		listBean.clear();
		fileList.clear();
		for(int i=0;i<pushMessages.size();i++)
		{
			currentMessage = pushMessages.get(i);
			bean = new MessageBean();
			bean.setDate(new Date(currentMessage.getCreateTime()));
			File msgCapture = files.getMsgCapture(currentMessage.getCreateTime());
			if(msgCapture.exists())
				bean.setCover("file://"+msgCapture.getAbsolutePath());
			else
				bean.setCover(null);
			bean.setFile(currentMessage.getVideoURL());
			bean.setDefaultCover(R.drawable.ld_camera_fm);
			bean.setFrom(MessageFrom.LANDING);
			bean.setCameraBean(deviceInfo);
			bean.setMessageBean(currentMessage);
			listBean.add(bean);
		}
		messageListBean = new MessageListBean();
		// All events go into one group dated by the first event's time; this needs at least one
		// message in pushMessages.
		messageListBean.setDate(new Date(pushMessages.get(0).getCreateTime()));
		messageListBean.setFileList(listBean);
		fileList.add(messageListBean);
	}
	@Override
	public void getAllDateByMonth() {
		// Builds exactly the same single group as getAllDateByDay; no grouping by month is done
		// here.
		listBean.clear();
		fileList.clear();
		for(int i=0;i<pushMessages.size();i++)
		{
			currentMessage = pushMessages.get(i);
			bean = new MessageBean();
			bean.setDate(new Date(currentMessage.getCreateTime()));
			File msgCapture = files.getMsgCapture(currentMessage.getCreateTime());
			if(msgCapture.exists())
				bean.setCover("file://"+msgCapture.getAbsolutePath());
			else
				bean.setCover(null);
			bean.setFile(currentMessage.getVideoURL());
			bean.setDefaultCover(R.drawable.ld_camera_fm);
			bean.setFrom(MessageFrom.LANDING);
			bean.setCameraBean(deviceInfo);
			bean.setMessageBean(currentMessage);
			listBean.add(bean);
		}
		messageListBean = new MessageListBean();
		messageListBean.setDate(new Date(pushMessages.get(0).getCreateTime()));
		messageListBean.setFileList(listBean);
		fileList.add(messageListBean);
	}
	@Override
	public void getAllDateByYear() {
		// Builds the same single group as the day and month versions; no grouping by year is done
		// here.
		listBean.clear();
		fileList.clear();
		for(int i=0;i<pushMessages.size();i++)
		{
			currentMessage = pushMessages.get(i);
			bean = new MessageBean();
			bean.setDate(new Date(currentMessage.getCreateTime()));
			File msgCapture = files.getMsgCapture(currentMessage.getCreateTime());
			if(msgCapture.exists())
				bean.setCover("file://"+msgCapture.getAbsolutePath());
			else
				bean.setCover(null);
			bean.setFile(currentMessage.getVideoURL());
			bean.setDefaultCover(R.drawable.ld_camera_fm);
			bean.setFrom(MessageFrom.LANDING);
			bean.setCameraBean(deviceInfo);
			bean.setMessageBean(currentMessage);
			listBean.add(bean);
		}
		messageListBean = new MessageListBean();
		messageListBean.setDate(new Date(pushMessages.get(0).getCreateTime()));
		messageListBean.setFileList(listBean);
		fileList.add(messageListBean);
	}
}
