/*
 * Adapts a list of strings to the wheel contract. The wheel's values are simply list positions,
 * from 0 to size-1 in steps of 1, and each item is shown with the label appended.
 */
package com.melvetra.base.camera.view.timepicker.wheel.adapter;

import java.util.List;

/**
 * 列表滚轮适配器
 *
 */
public class ListWheelAdapter extends WheelAdapter {
	
	List<String> data;
	private String label;
	
	public ListWheelAdapter(List<String> data,String label){
		this.data=data;
		this.label=label;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int index) {
		
		// For example, the entry "08" with the label " h" shows as "08 h". A null label appends
		// the text "null", because that is how Java string concatenation treats null.
		return data.get(index)+label;
	}

	@Override
	public int getEndValue() {
		return getCount()-1;
	}

	@Override
	public int getInterval() {
		return 1;
	}
	@Override
	public int getStartValue() {
		return 0;
	}

	@Override
	public int getValue(int index) {
		return index;
	}

	@Override
	public int getValueIndex(int value) {
		return 0;
	}

	@Override
	public void setStartValue(int startValue) {
		
	}

	
}
