/*
 * Keeps a Context and a PopupListener that setListener replaces.
 */
package com.melvetra.utils;

import android.content.Context;
import android.widget.PopupWindow;

public class SmartUtils {

	private Context mContext;
	private PopupListener mListener;
	private static PopupWindow popupAfter;
	
	public SmartUtils(Context context) {
		mContext=context;
	}


	/**
	 * Declares two callbacks for whoever implements popup actions.
	 */
	public interface PopupListener{
		public void makePopupAdd();
		public void fastUion();
	}

	public void setListener(PopupListener mListener) {
		this.mListener = mListener;
	}
}
