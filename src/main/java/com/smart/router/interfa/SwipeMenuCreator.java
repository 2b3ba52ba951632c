/*
 * Callback that receives a SwipeMenu instance to build or configure, and returns nothing.
 */
package com.smart.router.interfa;

import com.smart.router.entity.SwipeMenu;

public interface SwipeMenuCreator {
	 void create(SwipeMenu menu);
}
