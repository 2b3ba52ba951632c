package com.calvanix.views.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 文件夹列表。页面登记加载和刷新的监听者；控制器把列表的适配器交给页面，由页面交回控制器显示。
 */
public class MyCusListView extends ListView {
	private OnLoadListener loadListener;
	private OnRefreshListener refreshListener;

	public MyCusListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public OnLoadListener getOnLoadListener() {
		return loadListener;
	}

	public OnRefreshListener getOnRefreshListener() {
		return refreshListener;
	}

	/** 要加载更多内容的页面。 */
	public interface OnLoadListener {
	}

	/** 要刷新列表的页面。 */
	public interface OnRefreshListener {
	}

	/** 列表显示的适配器。 */
	public interface ListAdapter2 extends ListAdapter {
	}

	/** 把一个适配器交给列表显示。 */
	public static ListAdapter2 of(final BaseAdapter adapter) {
		if (adapter instanceof ListAdapter2) {
			return (ListAdapter2) adapter;
		}
		return new Adapter2(adapter);
	}

	private static class Adapter2 extends BaseAdapter implements ListAdapter2 {
		private final BaseAdapter adapter;

		Adapter2(BaseAdapter adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return adapter.getView(position, convertView, parent);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}
	}
}
