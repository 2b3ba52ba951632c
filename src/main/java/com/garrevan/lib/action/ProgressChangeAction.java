/*
 * After the inherited change succeeds, a set showPointer toggles the pointer of the target, which
 * must be a ProgressView for the cast. Only "true" shows the pointer; any other text hides it.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.widget.ProgressView;

public class ProgressChangeAction extends ChangeAction {
	
	private String showPointer;
	
	
	/**
	 * Description：改变控件可现实属性
	 * @param con: 页面容器 context: 设备上下文
	 * @return boolean
	 */
	public boolean perform(XmlContainer con, Context context){
		
		if(super.perform(con, context)) {
			
			if(showPointer != null) {
				
				if("true".equals(showPointer)) {
					((ProgressView) targetView).setShowPointer(true);
				} else {
					((ProgressView) targetView).setShowPointer(false);
				}
			}
		}
		
		return true;
	}
	
	
}
