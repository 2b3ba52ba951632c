/*
 * Loads a camera's alarm messages through DaHuaUtil and turns them into MessageBean rows for the
 * base list. getDates checks the SDK, requests the list, and signals the base handler with 10000
 * on data, 10001 on failure or unexpected data, and 10002 when there is none. The day, month and
 * year methods all build the same single group holding every message, dated from the first one.
 * messageList must be filled before any of them runs.
 */
package com.ctc.itv.melvetra;

import com.melvetra.base.camera.activity.BaseMessageActivity;
import com.melvetra.base.camera.bean.MessageBean;
import com.melvetra.base.camera.bean.MessageFrom;
import com.melvetra.base.camera.bean.MessageListBean;
import com.melvetra.base.camera.dahua.bean.DeviceBean;
import com.melvetra.base.camera.dahua.bean.DhMessageInfo;
import com.melvetra.base.camera.interfaces.MessageListener;
import com.melvetra.base.camera.jarLoader.DHSDKLoader;
import com.melvetra.base.camera.util.DaHuaUtil;
import com.melvetra.base.camera.util.LanDingFile;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class SmartDHMessageActivity extends BaseMessageActivity {

	DeviceBean cameraBean;
	List<DhMessageInfo> messageList;
	DhMessageInfo currentMessage;

	@Override
	public void getInstents() {
		cameraBean = (DeviceBean) getIntent().getSerializableExtra("CameraBean");
		// The file helper here is a LanDingFile keyed by the device id.
		files = new LanDingFile(cameraBean.getDeviceId());
	}
	@Override
	public void getDates() {
		// 检查SDK是否已加载
		if (!DHSDKLoader.getInstance().isLoader()) {
			toast("乐橙加载失败");
			finish();
			return;
		}
		DaHuaUtil.getInstance().getMessageList(cameraBean.getDeviceId(), new MessageListener() {
			@Override
			public void onSuccess(List<?> list) {
				// Only the first element's type is checked before the cast. An empty or null list
				// is reported as failure (10001), not as no data.
				if (list != null && list.size() > 0 && list.get(0) instanceof DhMessageInfo) {
					messageList = (List<DhMessageInfo>) list;
					handler.sendEmptyMessage(10000);
				} else {
					handler.sendEmptyMessage(10001);
				}
			}

			@Override
			public void onFail() {
				handler.sendEmptyMessage(10001);
			}

			@Override
			public void noDate() {
				handler.sendEmptyMessage(10002);
			}
		});
	}

	@Override
	public void getAllDateByDay() {
		// The base lists are cleared first, so calling this again does not stack duplicates.
		listBean.clear();
		fileList.clear();
		for (int i = 0; i < messageList.size(); i++) {
			currentMessage = messageList.get(i);
			bean = new MessageBean();
			try {
				// The local date string is parsed with the base sdf. On a ParseException, getTime
				// is used as epoch milliseconds instead.
				bean.setDate(sdf.parse(currentMessage.getLocalDate()));
			} catch (ParseException e) {
				e.printStackTrace();
				bean.setDate(new Date(currentMessage.getTime()));
			}
			// The picture URL serves as both the cover and the file of the row.
			bean.setCover(currentMessage.getPicUrl());
			bean.setFile(currentMessage.getPicUrl());
			bean.setDefaultCover(R.drawable.dh_camera_fm);
			bean.setFrom(MessageFrom.DAHUA);
			bean.setCameraBean(cameraBean);
			bean.setMessageBean(currentMessage);
			listBean.add(bean);
		}
		// Every message goes into one group dated by the first message. get(0) needs a non-empty
		// list, which getDates only stores when the list has elements.
		messageListBean = new MessageListBean();
		try {
			messageListBean.setDate(sdf.parse(messageList.get(0).getLocalDate()));
		} catch (ParseException e) {
			e.printStackTrace();
			messageListBean.setDate(new Date(messageList.get(0).getTime()));
		}
		messageListBean.setFileList(listBean);
		fileList.add(messageListBean);
	}

	@Override
	public void getAllDateByMonth() {
		// Produces the same single group as getAllDateByDay; no month grouping happens here.
		listBean.clear();
		fileList.clear();
		for (int i = 0; i < messageList.size(); i++) {
			currentMessage = messageList.get(i);
			bean = new MessageBean();
			try {
				bean.setDate(sdf.parse(currentMessage.getLocalDate()));
			} catch (ParseException e) {
				e.printStackTrace();
				bean.setDate(new Date(currentMessage.getTime()));
			}
			bean.setCover(currentMessage.getPicUrl());
			bean.setFile(currentMessage.getPicUrl());
			bean.setDefaultCover(R.drawable.dh_camera_fm);
			bean.setFrom(MessageFrom.DAHUA);
			bean.setCameraBean(cameraBean);
			bean.setMessageBean(currentMessage);
			listBean.add(bean);
		}
		messageListBean = new MessageListBean();
		try {
			messageListBean.setDate(sdf.parse(messageList.get(0).getLocalDate()));
		} catch (ParseException e) {
			e.printStackTrace();
			messageListBean.setDate(new Date(messageList.get(0).getTime()));
		}
		messageListBean.setFileList(listBean);
		fileList.add(messageListBean);
	}

	@Override
	public void getAllDateByYear() {
		// Again the same single group, so the year view also shows one group dated by the first
		// message.
		listBean.clear();
		fileList.clear();
		for (int i = 0; i < messageList.size(); i++) {
			currentMessage = messageList.get(i);
			bean = new MessageBean();
			try {
				bean.setDate(sdf.parse(currentMessage.getLocalDate()));
			} catch (ParseException e) {
				e.printStackTrace();
				bean.setDate(new Date(currentMessage.getTime()));
			}
			bean.setCover(currentMessage.getPicUrl());
			bean.setFile(currentMessage.getPicUrl());
			bean.setDefaultCover(R.drawable.dh_camera_fm);
			bean.setFrom(MessageFrom.DAHUA);
			bean.setCameraBean(cameraBean);
			bean.setMessageBean(currentMessage);
			listBean.add(bean);
		}
		messageListBean = new MessageListBean();
		try {
			messageListBean.setDate(sdf.parse(messageList.get(0).getLocalDate()));
		} catch (ParseException e) {
			e.printStackTrace();
			messageListBean.setDate(new Date(messageList.get(0).getTime()));
		}
		messageListBean.setFileList(listBean);
		fileList.add(messageListBean);
	}

	@Override
	public void cleanNotifile() {
		
	}
}
