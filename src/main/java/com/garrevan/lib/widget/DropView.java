/*
 * Shows a list of item views in a popup anchored under another view, and turns a tap on an item
 * into an action. showDrop lays out the view, builds the popup through initDrop on its first call,
 * and places it using the offsets. initDrop attaches a DropListAdapter over children to the list
 * and styles the dividers, the row selector and the popup background. onItemClick reads the tapped
 * item's type: define items run their listeners or show a warning, while the other types are
 * refused for virtual devices and otherwise start an activity or post a numbered MessageHub
 * message. popupWindow is null until showDrop runs, and onItemClick dismisses it.
 */
package com.garrevan.lib.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garrevan.lib.R;
import com.garrevan.lib.action.Listener;
import com.garrevan.lib.service.DeviceConfigLoader;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.view.DropListAdapter;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.core.MessageHub;

import org.json.JSONException;
import org.json.JSONObject;

public class DropView extends BaseView implements AdapterView.OnItemClickListener {
	private static final String TAG = "DropView";
	/**
	 * Type strings compared against ItemView.getType() in onItemClick; a type matching none of
	 * them does nothing.
	 */
	public static final String DEFINE = "define";
	public static final String HELP = "help";
	public static final String HISTORY = "history";
	public static final String FEEDBACK = "feedback";
	public static final String DEVICEMESSAGE = "deviceMessage";
	public static final String SHAREFRIEND = "shareFriend";
	public static final String SHAREDEVICE = "shareDevice";
	public static final String UPDATENAME = "updateName";
	public static final String DELETEDEVICE = "deleteDevice";
	public static final String UPDATEWIFI = "updateWifi";
	public static final String DEVICEUSERS = "deviceUsers";
	public static final String UPGRADE = "upgrade";
	public static final String ABOUT = "about";
	public static final String MATCHDEVICETYPE = "matchDeviceType";
	/**
	 * When dividerColor is null, initDrop removes the list divider entirely and dividerHeight is
	 * ignored.
	 */
	private String dividerColor = null;
	private String dividerHeight = null;
	private PopupWindow popupWindow = null;
	/**
	 * Offsets in pixels, parsed by Integer.parseInt on every showDrop; "0" puts the popup directly
	 * under its anchor.
	 */
	private String offX = "0";
	private String offY = "0";
	private LinearLayout layout = null;
	/**
	 * Either one colour or image for every row, or a "normal,pressed" pair such as
	 * "#FFFFFF,#DDDDDD".
	 */
	private String itemBkImg = null;

	/**
	 * The ListView sits inside a LinearLayout so that it gets LinearLayout params, which carry the
	 * margins set in initDrop.
	 */
	public DropView(Context context) {
		super(context);
		layout = new LinearLayout(context);
		view = new ListView(context);
		layout.addView(view);
		view.setId(viewId);
	}

	/**
	 * Runs once, from showDrop, while popupWindow is still null; later changes to the attributes
	 * or children are not applied to an existing popup.
	 */
	private void initDrop() {
		ListView listView = (ListView) view;
		listView.setOnItemClickListener(this);
		if (dividerColor != null) {
			ColorDrawable div = new ColorDrawable(Color.parseColor(dividerColor));
			listView.setDivider(div);
			// Height is in raw pixels; a colour given without a height gets a 1 px divider.
			if (dividerHeight != null) {
				listView.setDividerHeight(Integer.parseInt(dividerHeight));
			} else {
				listView.setDividerHeight(1);
			}
		} else {
			listView.setDivider(null);
		}
		// Adapter rows come from children in order, so a row position in onItemClick indexes
		// children directly.
		listView.setAdapter(new DropListAdapter(context, children, xmlContainer));
		if (itemBkImg != null) {
			// A comma at index 0 is not taken as a pair, so ",x" goes to the single-drawable
			// branch.
			if (itemBkImg.indexOf(",") > 0) {
				String[] imgs = itemBkImg.split(",");
				String normalImg = imgs[0];
				String pressImg = imgs[1];
				StateListDrawable listSelectDrawable = new StateListDrawable();
				Drawable normalDrawable;
				Drawable pressDrawable;
				// A leading "#" means a colour for Color.parseColor; anything else is loaded as an
				// image.
				if (normalImg.startsWith("#")) {
					ColorDrawable colorDrawable1 = new ColorDrawable(Color.parseColor(normalImg));
					normalDrawable = colorDrawable1;
				} else {
					normalDrawable = loadImg(normalImg);
				}
				if (pressImg.startsWith("#")) {
					ColorDrawable colorDrawable1 = new ColorDrawable(Color.parseColor(pressImg));
					pressDrawable = colorDrawable1;
				} else {
					pressDrawable = loadImg(pressImg);
				}
				// StateListDrawable uses the first state set that matches, in the order added:
				// rows that are neither focused nor pressed get the normal drawable, while focused
				// or pressed rows get the pressed one.
				listSelectDrawable.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_selected,
						-android.R.attr.state_pressed }, normalDrawable);
				listSelectDrawable.addState(new int[] { -android.R.attr.state_focused, android.R.attr.state_selected,
						-android.R.attr.state_pressed }, normalDrawable);
				listSelectDrawable.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_selected,
						-android.R.attr.state_pressed }, pressDrawable);
				listSelectDrawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_selected,
						-android.R.attr.state_pressed }, pressDrawable);
				listSelectDrawable.addState(new int[] { android.R.attr.state_selected, android.R.attr.state_pressed },
						pressDrawable);
				listSelectDrawable.addState(new int[] { android.R.attr.state_pressed }, pressDrawable);
				listView.setSelector(listSelectDrawable);

			} else {
				Drawable listSelectDrawable = null;
				if (itemBkImg.startsWith("#")) {
					listSelectDrawable = new ColorDrawable(Color.parseColor(itemBkImg));
				} else {
					listSelectDrawable = loadImg(itemBkImg);
				}
				listView.setSelector(listSelectDrawable);
			}
		}

		// The cast holds because addView in the constructor gave the list LinearLayout params.
		// Left and top margins are equal: sizes "7" and "13" from the container are converted from
		// dip to px.
		ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		mLayoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		mLayoutParams.leftMargin = AppUtils.dip2px(xmlContainer.getSize("7"));
		mLayoutParams.topMargin = mLayoutParams.leftMargin;
		mLayoutParams.bottomMargin = AppUtils.dip2px(xmlContainer.getSize("13"));
		// The popup width is the width attribute converted from dip to px; the height follows the
		// list.
		popupWindow = new PopupWindow(layout, AppUtils.dip2px(width), ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup that is touchable outside takes input itself and can be dismissed by a
		// tap outside it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		if (bkImg != null) {
			if (bkImg.startsWith("#")) {
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor(bkImg)));
			} else {
				popupWindow.setBackgroundDrawable(loadImg(bkImg));
			}
		} else {
			// The library's dialog background is used when bkImg is absent.
			popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_drawable));
		}
	}

	/**
	 * The xmlContainer parameter is used only to find the anchor view by varName. A non-numeric
	 * offX or offY throws NumberFormatException before the popup is shown.
	 */
	public void showDrop(XmlContainer xmlContainer, String varName) {
		layout();
		if (popupWindow == null) {
			initDrop();
		}
		int x = Integer.parseInt(offX);
		int y = Integer.parseInt(offY);
		View view = xmlContainer.findView(varName).getView();
		popupWindow.showAsDropDown(view, x, y);
	}

	/**
	 * Children are closed before the base view closes.
	 */
	@Override
	public void close() {
		for (BaseView child : children) {
			child.close();
		}
		super.close();
	}

	/**
	 * Every child must be an ItemView, or the cast fails.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ItemView child = (ItemView) children.get(position);
		if (null != child) {
			String type = child.getType();
			// Define items are handled before the virtual-device check, so they still work on a
			// "_virtual_" device.
			if (type.equals(DEFINE)) {
				popupWindow.dismiss();
				// The listeners run only when enable parses as "true", in any case; a null or
				// other value shows the resolved warning text instead, if there is one.
				if ((null != child.listeners) && Boolean.parseBoolean(child.enable)) {
					for (Listener listener : child.listeners) {
						DeviceViewUpdater.runCondition(xmlContainer, listener.getCondition());
					}
				} else {
					String warn = child.getWarn();
					if (null != warn) {
						AppUtils.showToast(ExpressionUtil.resolvePlaceholders(xmlContainer, warn));
					}
				}
				return;
			}
			// For every type other than define, a virtual device gets a toast and the popup stays
			// open.
			if (xmlContainer.getDeviceId().startsWith("_virtual_")) {
				AppUtils.showToast(R.string.virtual_device_no_opera);
				return;
			}

			if (type.equals(HELP)) {
				// Help opens only when a device config is loaded; otherwise the tap does nothing
				// and the popup stays open.
				if (null != DeviceConfigLoader.getConfigByDevice(xmlContainer.getDeviceId())) {
					popupWindow.dismiss();
					Intent intent = new Intent(context, HelpView.class);
					intent.putExtra("deviceId", xmlContainer.getDeviceId());
					context.startActivity(intent);
				}
			} else if (type.equals(HISTORY)) {
				popupWindow.dismiss();
				Intent intent = new Intent(context, HistoryView.class);
				context.startActivity(intent);
			} else if (type.equals(FEEDBACK)) {
			} else if (type.equals(DEVICEMESSAGE)) {// 设备资讯
				popupWindow.dismiss();
				MessageHub.sendMessage(2033, xmlContainer.getDevice());
			} else if (type.equals(SHAREFRIEND)) {// 共享好友
				popupWindow.dismiss();
				MessageHub.sendMessage(2034, xmlContainer.getDevice());
			}
			// The types are distinct strings, so across this chain and the one above at most one
			// branch runs.
			if (type.equals(SHAREDEVICE)) {// 共享设备
				popupWindow.dismiss();
				MessageHub.sendMessage(2032, xmlContainer.getDevice());
			} else if (type.equals(UPDATENAME)) {
				popupWindow.dismiss();
				MessageHub.sendMessageId(2035);
			} else if (type.equals(DELETEDEVICE)) {
				popupWindow.dismiss();
				MessageHub.sendMessageId(2036);
			} else if (type.equals(UPDATEWIFI)) {
				popupWindow.dismiss();
				MessageHub.sendMessageId(2037);
			} else if (type.equals(DEVICEUSERS)) {
				popupWindow.dismiss();
				MessageHub.sendMessageId(2055);
			} else if (type.equals(UPGRADE)) {
				popupWindow.dismiss();
				MessageHub.sendMessageId(2038);
			} else if (type.equals(ABOUT)) {
				// Only the non-null attributes go into the JSON. attr exists before the first put,
				// so a JSONException still sends an object holding the keys added so far.
				String helpUrl = child.getHelpUrl();
				String qustionUrl = child.getQuestionUrl();
				String showReset = child.getShowReset();
				String showUpgrade = child.getShowUpgrade();
				JSONObject attr = null;
				try {
					attr = new JSONObject();
					if (helpUrl != null) {
						attr.put("helpUrl", helpUrl);
					}
					if (qustionUrl != null) {
						attr.put("questionUrl", qustionUrl);
					}
					if (showReset != null) {
						attr.put("showReset", showReset);
					}
					if (showUpgrade != null) {
						attr.put("showUpgrade", showUpgrade);
					}
					Logger.log(TAG, "attr =" + attr.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				popupWindow.dismiss();
				MessageHub.sendMessage(2039, attr);
			} else if (type.equals(MATCHDEVICETYPE)) {
				popupWindow.dismiss();
				MessageHub.reset();
				MessageHub.sendMessageId(2062);
			}

		}
	}
}
