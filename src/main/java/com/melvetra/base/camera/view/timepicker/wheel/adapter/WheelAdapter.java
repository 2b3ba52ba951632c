package com.melvetra.base.camera.view.timepicker.wheel.adapter;

/**
 * 滚轮适配器：按下标给出显示文字和对应的值
 */
public abstract class WheelAdapter {

	public abstract int getCount();

	public abstract String getItem(int index);

	public abstract int getStartValue();

	public abstract int getEndValue();

	public abstract int getInterval();

	public abstract int getValue(int index);

	public abstract int getValueIndex(int value);

	public abstract void setStartValue(int startValue);
}
