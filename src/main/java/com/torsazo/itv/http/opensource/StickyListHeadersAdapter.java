package com.torsazo.itv.http.opensource;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter that also supplies a header id and a header view for each position. Positions with the
 * same header id share one header, which is drawn over the top of the list.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * 根据头部在列表中的实际位置返回相应的头部ID
	 * 
	 * 这个函数的方法
	 * {@link StickyListHeadersAdapter#getHeaderId(int)}和
	 * {@link StickyListHeadersAdapter#getHeaderView(int, android.view.View, android.view.ViewGroup)}
	 * 对同类型的元素只会被调用一次。例如，对于position为1到position为2的
	 * {@link ListAdapter#getItem(int)}的值返回都为a，position为3到position为8
	 * 的{@link ListAdapter#getItem(int)}的值返回都为b，那么这具函数和
	 * ｛@link StickyListHeadersAdapter#getHeaderView（int，android.view.View，
	 * android.view.ViewGroup)｝只会被调用2次，一次是参数为1，一次是位置为3 ，而不会被调用
	 * 参数为2，4，5，6，7，8的方法。
	 * 
	 * @param position 需要获取到数据的位置
	 * @return id 和相应位置位置相对应的id。
	 * 			如果这个方法和getHeaderView（int，android.view.View，
	 * 			android.view.ViewGroup)都重写了，应该配对使用以免出错
	 */
	long getHeaderId(int position);

	/**
	 * 得到粘合在可视区域顶部的视图。
	 * 
	 * This View will have the width of the list and the height of the header. It
	 * will be drawn on top of the list. Keep in mind that the ListView may
	 * reuse these views.
	 * 
	 * @param position The position of an item in the list for which a header
	 *            view is desired.
	 * @param convertView The old view to reuse, if possible. You should check
	 *            that this view is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this view to display
	 *            the correct data, this method can create a new view.
	 * @param parent The parent that this view will eventually be attached to
	 * @return A header view for the item at the specified position.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

}
