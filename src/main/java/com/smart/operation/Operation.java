/*
 * Single-method contract: calling operation runs one action and returns an untyped result.
 */
package com.smart.operation;

public interface Operation {
	
	public Object operation();
}
