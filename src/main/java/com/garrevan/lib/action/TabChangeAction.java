/*
 * After the inherited change succeeds, switches the tab of a TabsView target. position must be an
 * integer string, and true is returned regardless.
 */
package com.garrevan.lib.action;

import android.content.Context;

import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.widget.TabsView;
import com.garrevan.tools.core.Logger;

public class TabChangeAction extends ChangeAction {

	private String position;
	
	
	@Override
	public boolean perform(XmlContainer con, Context context, Object... params){
		if(super.perform(con, context, params)) {
			Logger.info("TabChangeAction", "position="+position);
			if(position != null) {
			    Integer index = Integer.valueOf(position);
			    ((TabsView)targetView).changTab(index);
			}
		}
		return true;
	}
	
}
