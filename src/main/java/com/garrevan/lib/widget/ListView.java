/*
 * Backs a list element with an Android ListView whose rows are JSON objects. show starts a
 * background load from one of three sources: an HTTP GET to the API URL, an inline JSON array
 * string, or a local database query by type. The loader fills mDataList under its lock and sends
 * message 9011, and the handler then gives the adapter a fresh copy. Rows are built from the child
 * views, and operaValue holds the current row index. Rendering, touches and item clicks set it;
 * getData and removeData read it.
 */
package com.garrevan.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.garrevan.lib.R;
import com.garrevan.lib.action.Condition;
import com.garrevan.lib.action.Listener;
import com.garrevan.lib.core.DataProvider;
import com.garrevan.lib.request.misc.GenericRequest;
import com.garrevan.lib.util.AppUtils;
import com.garrevan.lib.util.DeviceViewUpdater;
import com.garrevan.lib.util.ExpressionUtil;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.util.RequestExecutor;
import com.garrevan.tools.cache.BroadcastHandler;
import com.garrevan.tools.core.Constants;
import com.garrevan.tools.core.Logger;
import com.garrevan.tools.data.DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListView extends BaseView implements DataProvider {
	
	private static final String TAG = "ListView";
	
	private LayoutInflater inflater;
	private String url = null;
	private String type = null;
	private String sortColumn = null;
	private String sortType = null;
	private String itemHeight = null;
	private MyListAdapter adapter;
	private String data;
	private String divider;
	private JSONObject dataJson;
	/**
	 * Condition run once per rendered row in getView; setLogic replaces it.
	 */
	private Condition logic = new Condition();
	
	/**
	 * Shared by the loader thread and the handler side. After construction, the reads and writes
	 * here lock on this list, and the adapter only ever receives clones of it.
	 */
	private ArrayList<JSONObject> mDataList;
	
	/**
	 * Stores val only when fieldFlag is false. data is used as an inline JSON array expression
	 * only when url is null.
	 */
	public void setData(String val, boolean fieldFlag) {
		if (!fieldFlag) {
			data = val;
		}
	}
	
	public ListView(Context context) {
		super(context);
		
		view = new android.widget.ListView(context);
		view.setId(viewIdCounter);
		mDataList = new ArrayList<JSONObject>();
		
		handler.addSelf(handler);
	}
	
	@Override
	public void show() {
		final android.widget.ListView list = (android.widget.ListView) this.view;
		super.show();
		
		// A zero (transparent) cache color hint keeps a custom list background visible while
		// scrolling.
		list.setCacheColorHint(0);
		// This only starts the loader thread. The adapter created below first copies whatever
		// mDataList holds now, and the 9011 message replaces that copy once loading ends.
		queryDataSource();
		inflater = LayoutInflater.from(context);
		adapter = new MyListAdapter();
		synchronized (mDataList) {
			adapter.setDataList(mDataList);
		}
		list.setAdapter(adapter);
		// A value starting with "#" is parsed as a color, the literal "null" removes the divider,
		// and anything else names a drawable in the device folder.
		if (divider != null) {
			if (divider.startsWith("#")) {
				list.setDivider(new ColorDrawable(Color.parseColor(divider)));
			} else if ("null".equals(divider)) {
				list.setDivider(null);
			} else {
				list.setDivider(FileUtil.getDeviceDrawable(xmlContainer.getDeviceFolder(), divider));
			}
		}
		// When both row state images are set, each row draws them as its own background, and the
		// list's background is cleared.
		if (upImg != null && downImg != null) {
			AppUtils.setBackground(list, null);
		}
	}
	
	@Override
	public void setEventListener() {
		if (listeners != null) {
			for (final Listener curListener : listeners) {
				if ("itemLongClick".equals(curListener.getType())) {
					((android.widget.ListView) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
							operaValue = String.valueOf(index);
							DeviceViewUpdater.runCondition(xmlContainer, curListener.getCondition(), name);
							// Returning true consumes the long press, so no item click follows it.
							return true;
						}
					});
				}
				if ("itemClick".equals(curListener.getType())) {
					((android.widget.ListView) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
							operaValue = String.valueOf(index);
							DeviceViewUpdater.runCondition(xmlContainer, curListener.getCondition(), name);
						}
					});
				}
			}
		}
	}
	
	/**
	 * 设置当前对象
	 * 
	 * @param index
	 *            对象索引
	 */
	public void setCurrentItem(int index) {
		this.operaValue = String.valueOf(index);
	}
	
	/**
	 * 获取当前对象
	 * 
	 * @return 当前对象
	 */
	@Override
	public JSONObject getData() {
		// operaValue must hold an integer string, or parseInt throws NumberFormatException. An
		// index outside 0..size-1, such as "5" with three rows, returns null.
		if (operaValue != null && mDataList != null) {
			synchronized (mDataList) {
				int index = Integer.parseInt(operaValue);
				if (mDataList.size() > 0 && index >= 0 && index < mDataList.size()) {
					return mDataList.get(index);
				}
			}
		}
		return null;
	}
	
	/**
	 * 删除当前对象
	 */
	public void removeData() {
		if (mDataList != null && adapter != null) {
			synchronized (mDataList) {
				// parseInt yields an int, so ArrayList.remove(int) removes by index and throws
				// IndexOutOfBoundsException on a bad index. operaValue is left unchanged
				// afterwards.
				mDataList.remove(Integer.parseInt(operaValue));
				adapter.setDataList(mDataList);
			}
			adapter.refresh();
		}
	}
	
	/**
	 * refresh reloads from the source asynchronously. refreshShow only redraws the adapter's
	 * current copy.
	 */
	public void refresh() {
		queryDataSource();
	}
	
	public void refreshShow() {
		if (adapter != null) {
			adapter.refresh();
		}
	}
	
	@SuppressLint("HandlerLeak")
    protected BroadcastHandler handler = new BroadcastHandler() {
		@Override
		public void dispatchMessage(Message msg) {
			// 9011 is the loader's "data ready" code. The adapter receives a new clone, so later
			// changes to mDataList reach the screen only through another setDataList.
			switch (msg.what) {
				case 9011:
				if (adapter != null) {
					synchronized (mDataList) {
						adapter.setDataList(mDataList);
					}
				}
			}
		}
	};
	
	/**
	 * 数据初始化,这是耗时操作，因此需要单独开一个线程
	 */
	private void queryDataSource() {
		new Thread() {
			@Override
			public void run() {
				try {
					request(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			private void request(int count) throws JSONException {
				JSONArray array = null;
				if (url != null) {
					String path = Constants.apiV2Url + ExpressionUtil.resolvePlaceholders(xmlContainer, url);
					GenericRequest request = new GenericRequest(path, "GET");
					// Passes the shared RequestExecutor.requestCount as the retry limit, then
					// increments it for the next request.
					request.setRetryLimit(RequestExecutor.requestCount++);
					RequestExecutor.execute(request);
					if (request.isSuccess()) {
						dataJson = request.getResponse();
						// A response without "data" leaves array null, which leads to the retry
						// path below.
						if (dataJson.has("data")) {
							array = dataJson.getJSONArray("data");
						}
					} else {
						Logger.error(TAG, "数据请求错误：" + request.getErrorMessage());
					}
				} else if (data != null) {
					// A malformed string throws JSONException, which run catches; mDataList then
					// stays unchanged.
					String strData = ExpressionUtil.resolvePlaceholders(xmlContainer, data);
					array = new JSONArray(strData);
				} else {
					Logger.info(TAG, "数据种类：type=" + type);
					// The resolved type, sort column and sort type go to the database. The result
					// must be a JSON object string; rows come from its "data" array.
					String strData = DBUtil.getInstance().queryCommonData(
							ExpressionUtil.resolvePlaceholders(xmlContainer, type), sortColumn, sortType);
					dataJson = new JSONObject(strData);
					if (dataJson.has("data")) {
						array = dataJson.getJSONArray("data");
					}
				}
				
				// The list is replaced as a whole under the lock, and only then is 9011 sent, so
				// the handler never copies a half-filled list.
				if (array != null) {
					synchronized (mDataList) {
						mDataList.clear();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							mDataList.add(obj);
						}
					}
					handler.sendEmptyMessage(9011);
					Logger.info(TAG, "get timer task list ok");
				} else {
					// Only the URL source retries. Attempts 2 and 3 each follow a one-second
					// pause, so at most three requests are made, and a failed third attempt still
					// sleeps once before giving up. Inline and database sources do not retry.
					if (url != null) {
						Logger.error(TAG, "get list data from server error, try again:" + count);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (++count <= 3) {
							request(count);
						}
					}
				}
			}
		}.start();
	}
	
	/**
	 * Keeps its own copy of the rows and builds each row view from the list's child views.
	 */
	private class MyListAdapter extends BaseAdapter {
		private List<JSONObject> dataList;
		
		public void setDataList(ArrayList<JSONObject> list) {
			if (list != null) {
				// Cloning separates the adapter from later loader edits to mDataList. A null list
				// is ignored.
				this.dataList = (ArrayList<JSONObject>) list.clone();
				notifyDataSetChanged();
			}
		}
		
		public void refresh() {
			notifyDataSetChanged();
		}
		
		public void clearDataList() {
			if (dataList != null) {
				dataList.clear();
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// dataList stays null until setDataList runs; show sets it before attaching the
			// adapter.
			return dataList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Before each row is built, operaValue points at that row and the logic condition
			// runs, so the condition sees this row as current. After rendering, operaValue holds
			// the last rendered position until a touch or click sets it again.
			operaValue = String.valueOf(position);
			DeviceViewUpdater.runCondition(xmlContainer, logic, getName());
			ViewHolder holder;
			if (convertView == null) {
				// The list_item root must be a RelativeLayout, because layout1 is added to it
				// through a cast.
				convertView = inflater.inflate(R.layout.list_item, null);
				
				if (upImg != null && downImg != null) {
					StateListDrawable drawable = new  StateListDrawable();
					// Each state value is either a "#" color or an image name. The pressed state
					// must be added before the empty state set, because the empty set matches any
					// state.
					Drawable dr1 = upImg.startsWith("#") ? new ColorDrawable(Color.parseColor(upImg)) : loadImg(upImg);
					Drawable dr2 = downImg.startsWith("#") ? new ColorDrawable(Color.parseColor(downImg)) : loadImg(downImg);
					drawable.addState(new int[] { android.R.attr.state_pressed }, dr2);
					drawable.addState(new int[] {}, dr1);
					AppUtils.setBackground(convertView, drawable);
				}
				
				RelativeLayout layout1 = new RelativeLayout(context);
				((RelativeLayout) convertView).addView(layout1);
				// layout1 is already attached to the row, so it carries layout params to resize.
				// With no itemHeight, "100" is converted through the container's toPixel and
				// rounded.
				if (itemHeight == null) {
					itemHeight = "100";
				}
				ViewGroup.LayoutParams lp = layout1.getLayoutParams();
				if (lp != null) {
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height = AppUtils.roundToInt(xmlContainer.toPixel(itemHeight));
					layout1.setLayoutParams(lp);
				}
				
				// The holder stores one view per child, in children order. children.size() must
				// stay the same between creating and reusing rows.
				holder = new ViewHolder();
				for (int i = 0; i < children.size(); i++) {
					// updateView(null) makes each child build a new view of its own for this row.
					layout1.addView(children.get(i).updateView(null));
					holder.views[i] = children.get(i).getView();
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Recycled rows reuse the stored child views, and updateView is called with each
			// existing view for this position. The touch listener is replaced on every bind so it
			// captures the current position. Its false return lets the touch continue to the
			// child's own handling.
			for (int i = 0; i < children.size(); i++) {
				// Focusable children in a ListView row block item clicks, so each child view is
				// made unfocusable.
				holder.views[i].setFocusable(false);
				holder.views[i].setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
                    @Override
					public boolean onTouch(View v, MotionEvent event) {
						// 代码通过listener先把当前position选中
						operaValue = String.valueOf(position);
						return false;
					}
				});
				children.get(i).updateView(holder.views[i]);
			}
			return convertView;
		}
		
		private class ViewHolder {
			View views[] = null;
			
			public ViewHolder() {
				views = new View[children != null ? children.size() : 5];
			}
		}
	}
	
	/**
	 * The new condition runs for every row built afterwards.
	 */
	public void setLogic(Condition condition) {
		logic = condition;
	}
	
}
