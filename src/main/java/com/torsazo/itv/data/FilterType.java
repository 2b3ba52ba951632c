/*
 * Pairs an integer id with a string value, both set by the only constructor.
 */
package com.torsazo.itv.data;

/**
 * 筛选
 * 
 *
 */
public class FilterType {

	public int id;
	public String value;
	public FilterType(int id,String value){
		this.id=id;
		this.value=value;
	}
}
