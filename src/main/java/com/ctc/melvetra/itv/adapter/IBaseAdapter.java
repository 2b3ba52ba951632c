package com.ctc.melvetra.itv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ctc.melvetra.itv.widget.ImageLoaderHelper;

import java.util.List;

/**
 * Base of the list adapters: holds the context, its inflater and the shown items; subclasses
 * write getView.
 */
public abstract class IBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> objects;
	private final ImageLoaderHelper imageLoaderHelper = new ImageLoaderHelper();

	public IBaseAdapter(Context context, List<T> objects) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	public Context getContext() {
		return context;
	}

	/** Shows another list. */
	public void setData(List<T> objects) {
		this.objects = objects;
		notifyDataSetChanged();
	}

	/** Takes an item out of the shown list. */
	public void remove(T object) {
		objects.remove(object);
		notifyDataSetChanged();
	}

	/** Puts an item into the shown list at the index. */
	public void insert(T object, int index) {
		objects.add(index, object);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return objects == null ? 0 : objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	protected void loadImage(ImageView view, String url, int defaultImage) {
		imageLoaderHelper.loadImage(view, url, defaultImage);
	}

	protected void loadImageNoAnimal(ImageView view, String url, int defaultImage) {
		imageLoaderHelper.loadImageNoAnimal(view, url, defaultImage);
	}

	/**
	 * Touch listener for a row's pager: while a finger is down the list does not take the
	 * gesture, so the pager can be swiped sideways.
	 */
	protected class onTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			boolean swiping = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
			if (v.getParent() != null) {
				v.getParent().requestDisallowInterceptTouchEvent(swiping);
			}
			return false;
		}
	}
}
