/*
 * After the inherited change succeeds, sets compound images on a TextView target from up to four
 * image names. A null or empty name leaves that side without a drawable.
 */
package com.garrevan.lib.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.FileUtil;
import com.garrevan.lib.widget.TextView;
import com.garrevan.tools.core.Logger;

public class TextCompoundChangeAction extends ChangeAction {

	private String leftImg;
	private String rightImg;
	private String topImg;
	private String bottomImg;
	/**
	 * @param con
	 * @param context
	 * @return
	 */
	public boolean perform(XmlContainer con, Context context){
		if(super.perform(con, context)) {
			// With no image name set, the view is untouched. All four drawables load before the
			// target is checked.
			if(leftImg != null || rightImg != null || topImg != null || bottomImg != null) {
				Drawable left = loadImg(con.getPageName(), leftImg);
				Drawable right = loadImg(con.getPageName(), rightImg);
				Drawable top = loadImg(con.getPageName(), topImg);
				Drawable bottom = loadImg(con.getPageName(), bottomImg);
				
				if(targetView == null) {
					Logger.warn("TextCompoundChangeAction", "target have not seted");
					return false;
				}
			
				((TextView)targetView).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
			}
		}
		return true;
	}
	
	private Drawable loadImg(String pageName, String imgName){
		if(!TextUtils.isEmpty(imgName)) {
			return FileUtil.getDeviceDrawable(pageName, imgName);
		}
		return null;
	}
}
