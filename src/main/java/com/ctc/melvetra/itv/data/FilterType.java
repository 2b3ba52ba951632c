/*
 * Pairs an integer id with a display value, both set once through the constructor.
 */
package com.ctc.melvetra.itv.data;

public class FilterType {

	public int id;
	public String value;
	
	public FilterType(int id, String value){
		this.id = id;
		this.value = value;
	}
}
