/*
 * Shows the message center with one summary row per category, system messages as type 1 and device
 * messages as type 2. Each row shows that category's latest locally stored message and its unread
 * state, and an empty view appears when no row is shown. onResume first resets to the empty view
 * and then reloads from PushMessageHelper, so a row appears only for a category that still has a
 * message. The right title icon opens a confirmation dialog, and confirming deletes every stored
 * message and restores the empty view. Tapping a row clears that category's unread flag and opens
 * PushMsgListActivity for it. A server request for category "1" is also sent, and its response is
 * only logged.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.view.View;

import com.melvetra.bean.push.PushMsgBean;
import com.melvetra.database.PushMessageHelper;
import com.melvetra.dialog.ChooseDialog;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.melvetra.http.OnJsonResponse;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.DeviceUtils;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.MsgTimeUtils;
import com.melvetra.utils.SharePrefUtils;
import com.melvetra.config.AppConfig;
import com.melvetra.view.push.PushCenterView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descripe: 推送消息的总控制界面
 */
public class PushCenterActivity extends BaseActivity implements PushCenterView.CategoryClickListener {

	private static final String TAG = "PushCenterActivity";

	// 系统消息
	PushCenterView systemView;
	// 设备消息
	PushCenterView deviceView;
	// 空视图
	View noDataView;
	// 删除所有消息的提示框
	ChooseDialog confirmDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_push_center;
	}

	@Override
	public void bindView() {
		super.bindView();
		setTitle(R.drawable.ym_any_back, "消息中心", R.drawable.icon_push_msg_delete);
		systemView = (PushCenterView) findViewById(R.id.rl_msg_system);
		deviceView = (PushCenterView) findViewById(R.id.rl_msg_device);
		noDataView = findViewById(R.id.view_no_date);
		// 初始化、恢复无消息的界面
		updateEmptyView();

		// initData configures this dialog, so bindView must have run before it.
		confirmDialog = new ChooseDialog(this);
	}

	@Override
	public void initData() {
		super.initData();
		// 获取数据库中的消息
		loadLocalMessages();
		// 设置删除所有消息的提示框
		confirmDialog.setTexts("确定要清空消息中心吗？", "取消", "确定");
		confirmDialog.setOnDialogClickListener(new ChooseDialog.OnChooseClickListener() {
			@Override
			public void onLeftClick(View view) {
			}

			@Override
			public void onRightClick(View view) {
				// 删除本地数据库，并恢复空白界面
				clearAllMessages();
			}
		});
		// 网络请求获取消息
		fetchMessages("1");
	}

	/**
	 * 获取数据库中每类消息的最新一条
	 */
	private void loadLocalMessages() {
		// 系统消息
		if (PushMessageHelper.hasMessages(1)) {
			PushMsgBean msg = PushMessageHelper.latestMessage(1);
			if (msg != null) {
				// 未读状态
				boolean isUnreadStatus = MsgTimeUtils.hasUnread(1);
				systemView.setViewType(1);
				systemView.setShowMsg(msg);
				// 未读消息按钮的状态
				systemView.setIsHaveUnread(isUnreadStatus);
				systemView.setVisibility(View.VISIBLE);
				// 有消息显示时隐藏空视图
				noDataView.setVisibility(View.GONE);
			}
		}
		// 设备消息
		if (PushMessageHelper.hasMessages(2)) {
			PushMsgBean msg = PushMessageHelper.latestMessage(2);
			if (msg != null) {
				boolean isUnreadStatus = MsgTimeUtils.hasUnread(2);
				deviceView.setViewType(2);
				deviceView.setShowMsg(msg);
				deviceView.setIsHaveUnread(isUnreadStatus);
				deviceView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 网络获取消息数据
	 */
	private void fetchMessages(String category) {
		// Falls back to "melvetra" when no mobile name is stored.
		String mobile = SharePrefUtils.getString("mobile_name", "melvetra");
		// 添加参数
		HashMap<String, String> params = HttpParams.getMap(this, true);
		params.put("phoneNumber", mobile);
		params.put("category", category);
		params.put("pageIndex", "1");
		params.put("pageNum", "50");
		params.put("orderBy", "");
		// A timestamped id is generated afresh for each request.
		String newId = DeviceUtils.getTimestampedId(this);
		params.put("NEWID", newId);
		SharePrefUtils.getString("access_token", "");

		String url = AppConfig.setting("messageUrl") + "getMessage";
		LogUtils.info("url = " + url);
		// The response is only logged; the screen's content comes from the local database.
		new MyRequest().get(this, url, params, true, new OnJsonResponse() {
			@Override
			public void onJsonReceived(String action, int id, String result) {
				LogUtils.info("result ---" + result);
			}
		});
	}

	/**
	 * 删除消息
	 */
	private void deleteMessages() {
		String mobile = SharePrefUtils.getString("mobile_name", "melvetra");

		JSONArray array = new JSONArray();
		array.put("ff8080815fe7dafe01600022cf8d0028");
		array.put("ff8080816007ea12016007eaaa300000");
		// The array is serialized to a string, so msgNo is sent as a JSON string value holding
		// array text rather than as a nested array.
		String msgNo = array.toString();
		LogUtils.info("~~~~~~~msgNo~~~" + msgNo);

		//添加参数
		JSONObject json = HttpParams.getJSONObject(this);
		try {
			json.put("phoneNumber", mobile);
			json.put("msgNo", msgNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 获取参数
		String params = json.toString();
		LogUtils.info("params = " + params);
		// 获取连接
		String baseUrl = AppConfig.setting("messageUrl") + "deleteMessage";
		// The token goes in the query string; the log line prints baseUrl, so the token is left
		// out of the log.
		String url = baseUrl + "?token=" + SharePrefUtils.getString("access_token", "");
		LogUtils.info("url = " + baseUrl);

		new MyRequest().jsonPost2(this, url, params, new OnJsonResponse() {
			@Override
			public void onJsonReceived(String action, int id, String result) {
				LogUtils.info("result ---" + result);
			}
		});
	}

	/**
	 * 页面的可见时触发
	 * 恢复1、无消息的界面 2、有消息的展示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Hiding everything first means a category whose messages were deleted while this screen
		// was away does not stay visible.
		updateEmptyView();
		loadLocalMessages();
	}

	/**
	 * 恢复无消息的界面
	 */
	private void updateEmptyView() {
		systemView.setVisibility(View.GONE);
		deviceView.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置点击监听器
	 */
	@Override
	public void setListener() {
		super.setListener();
		systemView.setOnClickTypeListener(this);
		deviceView.setOnClickTypeListener(this);
	}

	@Override
	public void leftIconAction(View view) {
		finish();
	}

	@Override
	public void rightIconAction(View view) {
		confirmDialog.show();
	}

	/**
	 * 删除本地数据库，并恢复空白界面
	 */
	private void clearAllMessages() {
		// Deletes every category at once, then shows the empty view without a reload.
		PushMessageHelper.deleteAllMessages();
		updateEmptyView();
	}

	/**
	 * 点击某类消息，标记为已读并进入消息列表
	 */
	@Override
	public void onCategoryClick(View view, int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("PushConstantCATEGORY", type);
		// The unread flag is cleared before navigating, so the row shows as read when onResume
		// reloads on return.
		MsgTimeUtils.setUnread(type, false);
		doActivity(PushMsgListActivity.class, bundle);
	}

}
