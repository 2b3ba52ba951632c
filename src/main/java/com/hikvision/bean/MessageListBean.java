package com.hikvision.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按日期分组的报警消息实体类。
 */
public class MessageListBean {

	// 前端展示消息时显示的年月日
	private String year;
	/**
	 * Year, month and day are separate strings, and nothing here checks that they form a valid
	 * date.
	 */
	private String month;
	private String day;

	// 前端展示消息间的分隔符
	private String line1;
	private String line2;

	// 该日期下的报警消息
	private List<YSAlarmBean> beanList = new ArrayList<YSAlarmBean>();

	/**
	 * @return the beanList
	 */
	public List<YSAlarmBean> getBeanList() {
		// Returns the live list, not a copy; it starts empty, but setBeanList can replace it, even
		// with null.
		return beanList;
	}

	/**
	 * @return the day
	 */
	public String getDay() {
		return day;
	}

	/**
	 * @return the line1
	 */
	public String getLine1() {
		return line1;
	}

	/**
	 * @return the line2
	 */
	public String getLine2() {
		return line2;
	}

	/**
	 * @return the month
	 */
	public String getMonth() {
		return month;
	}

	/**
	 * @return the year
	 */
	public String getYear() {
		return year;
	}

	/**
	 * @param beanList
	 *            the beanList to set
	 */
	public void setBeanList(List<YSAlarmBean> beanList) {
		// Keeps the caller's list itself, so the caller's later changes to it show up here.
		this.beanList = beanList;
	}

	/**
	 * @param day
	 *            the day to set
	 */
	public void setDay(String day) {
		this.day = day;
	}

	/**
	 * @param line1
	 *            the line1 to set
	 */
	public void setLine1(String line1) {
		this.line1 = line1;
	}

	/**
	 * @param line2
	 *            the line2 to set
	 */
	public void setLine2(String line2) {
		this.line2 = line2;
	}

	/**
	 * @param month
	 *            the month to set
	 */
	public void setMonth(String month) {
		this.month = month;
	}

	/**
	 * @param year
	 *            the year to set
	 */
	public void setYear(String year) {
		this.year = year;
	}

}
