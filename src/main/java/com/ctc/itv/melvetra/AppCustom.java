/*
 * Screen for reordering and toggling app entries stored through DbQuery. initList loads the rows
 * into appItems, sets the last row aside as pinnedItem and shows the rest in a DraggableListView.
 * Drags and taps edit appItems in place and set dirty. On back, a dirty list is saved on a worker
 * thread: the table is cleared, then the shown rows, the extra rows and the pinned row are written
 * back. After 500 ms saveHandler closes the screen with result 1005. An unchanged list just
 * finishes.
 */
package com.ctc.itv.melvetra;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.db.DbQuery;
import com.melvetra.bean.AppItem;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ImageUtils2;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.ProgressDialogUtils;
import com.melvetra.view.DraggableListView;

import java.util.ArrayList;
import java.util.LinkedList;

public class AppCustom extends BaseActivity
{

	private AppListAdapter listAdapter = null;
	/**
	 * Rows shown by the adapter, in display order; pinnedItem is not among them.
	 */
	private LinkedList<AppItem> appItems = null;
	private ArrayList<AppItem> extraItems = null;
	private AppItem pinnedItem; //列表最后一项，不参与排序

	private DraggableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initList();
		setListeners();
	}

	public void initList()
	{
		setTitle(R.drawable.ym_any_back, "列表管理", 0);
		listView = (DraggableListView) findViewById(R.id.draggable_list);
		ArrayList<AppItem> tag = DbQuery.query(AppItem.class,false);
		appItems = new LinkedList<AppItem>(tag);
		extraItems = DbQuery.queryList(AppItem.class);
		LogUtils.info("tags","===========appsList===size===="+appItems.size());
		// The query must return at least one row. The last row never appears in the list and is
		// only added back when saving.
		pinnedItem = appItems.getLast();
		appItems.removeLast(); //保存时再放回末尾
		listAdapter = new AppListAdapter();
		listView.setAdapter(listAdapter);
		listView.setDropListener(dragListener);
	}

	public void setListeners()
	{
		leftIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.left_icon:
				if (dirty)
				{
					saveAppList();
				}
				else
				{
					finish();
				}
				break;
		}
	}

	/**
	 * Set by any drop or tap; decides whether leaving saves the list or just finishes.
	 */
	private boolean dirty = false;

	private void saveAppList(){
		ProgressDialogUtils.show(this, "", false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// the shown list is the adapter's: the saved one is a copy, added to off the UI thread
				LinkedList<AppItem> appItems = new LinkedList<AppItem>(AppCustom.this.appItems);
				// Every AppItem row is deleted first and then rewritten, so the saved order is the
				// insertion order: shown rows, then extraItems, then pinnedItem.
				DbQuery.deleteAll(AppItem.class);
				if (extraItems!=null&&extraItems.size()>0)
				appItems.addAll(extraItems);
				appItems.add(pinnedItem);
				for (int i = 0; i < appItems.size(); i++) {
					LogUtils.info("tags1","^^^^^^^^2^^^^^^^^"+appItems.get(i).name);
					// _id is reset to 0 on every row before saveAll writes them into the emptied
					// table.
					appItems.get(i)._id = 0;//清零_id后重新保存
						}
				DbQuery.saveAll(appItems);
				// The delayed message reaches saveHandler, which dismisses the dialog, sets result
				// 1005 and finishes.
				saveHandler.sendEmptyMessageDelayed(0, 500);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//判断状态是否改变 并改变关闭的方式
		if (dirty==true) {
			// When dirty, only the first event of a back press is intercepted; other keys and
			// repeats fall through to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				saveAppList();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler saveHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					ProgressDialogUtils.dismiss();  //取消加载对话框
					setResult(1005);
					finish();
					break;
				// Only dismisses the progress dialog and leaves the screen open.
				case 5021:
					ProgressDialogUtils.dismiss();
					break;
				default:
					break;
			}
		}
	};

	private DraggableListView.DropListener dragListener = new DraggableListView.DropListener()
	{

		@Override
		public void onDrop(int from, int to)
		{
			dirty = true;

			// Moves one row. For example, [A,B,C,D] with from=0 and to=2 removes A to give
			// [B,C,D], then inserts it at 2 to give [B,C,A,D].
			AppItem itemFrom = (AppItem) appItems.get(from);

			appItems.remove(from);
			appItems.add(to, itemFrom);

			listAdapter.notifyDataSetChanged();
		}

		@Override
		public void onItemClick(int index)
		{
			// dirty is set even when the tapped row has boxshow -1 and nothing toggles.
			dirty = true;
			toggleItemChecked(index);
		}
	};

	private void toggleItemChecked(int index)
	{
		LogUtils.error("----index = " + index);
		if(appItems.get(index).boxshow!=-1)
		{
			// Flips ischecked between 0 and 1; any value other than 0 becomes 0.
			appItems.get(index).ischecked = (appItems.get(index).ischecked==0 ? 1 : 0);
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.appcustom;
	}

	class AppListAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return appItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return appItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = AppCustom.this.getLayoutInflater().inflate(R.layout.row_simple_list_item_4, parent, false);
			}

			AppItem appItem = appItems.get(position);
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			tv.setText(appItem.name);

			ImageView iconimg = (ImageView) convertView.findViewById(R.id.iconimg);
			ImageView buttonImg = (ImageView) convertView.findViewById(R.id.delete);
			iconimg.setImageResource(ImageUtils2.getDrawableId(appItem.resbgId));
			// Rows with boxshow -1 hide the toggle image, matching toggleItemChecked, which
			// ignores them.
			if(appItem.boxshow == -1)
				buttonImg.setVisibility(View.GONE);
			else
				buttonImg.setVisibility(View.VISIBLE);
			// The background is set on both branches, so a recycled convertView never keeps the
			// previous row's toggle state.
			if (appItem.ischecked == 1)
			{
				buttonImg.setBackgroundResource(R.drawable.ym_any_toggle_on);
			}
			else
			{
				buttonImg.setBackgroundResource(R.drawable.ym_any_toggle_off);
			}
				
			return convertView;
		}

	}
	
}
