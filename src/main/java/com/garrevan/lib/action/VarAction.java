/*
 * Computes a variable's value and stores it in AppState under its name for the current page.
 * perform gets the raw value from getRealValue using the decimal and round settings. When both
 * timeFormat and timeType are set, calcTime parses that value as a date, shifts it by step units
 * and reformats it. Any format starting with '@' is first looked up as a localized string for the
 * page.
 */
package com.garrevan.lib.action;

import android.annotation.SuppressLint;
import android.content.Context;

import com.garrevan.lib.service.I18nResources;
import com.garrevan.lib.service.XmlContainer;
import com.garrevan.lib.util.AppState;
import com.garrevan.tools.core.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * timeFormat 解析var值的时间格式，timeType 时间偏移类型，dispFormat 偏移后的显示格式，step 时间偏移量
 */
public class VarAction extends BaseAction {
	private String timeFormat;// 解析的时间格式
	private String timeType;// day|week|month|year|timeMillis
	private String dispFormat;// 偏移后显示的格式
	
	private String decimal="0";//小数点位数
	private String round = "down";//取整方式
	/**
	 * Parsed with Integer.valueOf on every calcTime call and may be negative; a non-numeric step
	 * makes calcTime return an empty string, which is then stored.
	 */
	private String step = "0";// 时间偏移量

	@Override
	public boolean perform(XmlContainer container, Context context, Object... objects) {
		String key1 = value;
		String real = getRealValue(container, key1, decimal, round, objects);
		if(timeFormat!=null && timeType!=null)
		{
			// Assigning the field rather than a local means this default stays in place for later
			// performs of the same instance.
			if(dispFormat == null)
				dispFormat = timeFormat;
			String formatStr = dispFormat;
			String timeFromat = timeFormat;
			if(dispFormat.startsWith("@")){
				formatStr = I18nResources.getLocalizedString(container.getPageName(), dispFormat);
			}
			if(timeFormat.startsWith("@")){
				timeFromat = I18nResources.getLocalizedString(container.getPageName(), timeFormat);
			}
			
			real = calcTime( timeType, timeFromat, formatStr, real);
		}
		
		// 保存Var值
		if (container != null) {
			AppState.getInstance().putVar(name, real, container.getPageName());
		}
		return true;
	}

	@SuppressLint("SimpleDateFormat")
	private String calcTime(String timeType, String timeFormat, String dispFormat, String realValue) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
		SimpleDateFormat dispSdf = new SimpleDateFormat(dispFormat);
		try {
			// Calendar is lenient, so these setters roll out-of-range fields over: day 28 plus
			// step 5 in a 30-day month becomes the 3rd of the next month, and negative steps roll
			// back the same way.
			if ("day".equals(timeType)) {
				cal.setTime(sdf.parse(realValue));
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + Integer.valueOf(step).intValue());

			} else if ("week".equals(timeType)) {
				cal.setTime(sdf.parse(realValue));
				// Precondition: the value must hold its four-digit year at the same character
				// offset where "yyyy" sits in timeFormat. This year from the text, not the parsed
				// one, anchors the year correction below.
				int v_year = Integer.valueOf(realValue.substring(timeFormat.indexOf("yyyy"), timeFormat.indexOf("yyyy")+4));
				int v_week = cal.get(Calendar.WEEK_OF_YEAR);
				
				cal.setTimeInMillis(cal.getTimeInMillis()+Integer.valueOf(step).intValue()*7L*24*3600*1000);
				int yy = cal.get(Calendar.YEAR);
				int ww = cal.get(Calendar.WEEK_OF_YEAR);
				// Near a year boundary WEEK_OF_YEAR can belong to the next or previous year.
				// Stepping +1 from week 52 onto a late-December day counted as week 1 leaves yy
				// equal to v_year, so it becomes v_year + 1.
				if(Integer.valueOf(step).intValue()>0){
					if(ww < v_week && yy <= v_year)
						yy = yy+1;
				}else{
					if(ww > v_week && yy >= v_year)
						yy = yy-1;
					else if(ww <= v_week && yy < v_year)
						yy = v_year;
				}
				// The week result is built by hand rather than with dispSdf: "ww" gets two digits
				// (week 5 gives "05"), a lone "w" gets the bare number, and quotes are dropped.
				String t = dispFormat.replace("yyyy", yy+"");
				if(t.contains("ww"))
					t = t.replace("ww", ww<10?"0"+ww:""+ww);
				else
					t = t.replace("w", ww+"");
				if(t.contains("'")){
					try {
						t = t.replace("'", "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return t;

			} else if ("month".equals(timeType)) {
				cal.setTime(sdf.parse(realValue));
				cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + Integer.valueOf(step).intValue());

			} else if ("year".equals(timeType)) {
				cal.setTime(sdf.parse(realValue));
				cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + Integer.valueOf(step).intValue());
				
			} else if ("timeMillis".equals(timeType)) {
				// Returns the current clock time in milliseconds; the parsed value and step are
				// not used.
				return cal.getTimeInMillis()+"";
			}

			return dispSdf.format(cal.getTime());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			Logger.error(VarAction.class.getSimpleName(), "timeFormat=" + timeFormat + " dispFormat=" + dispFormat);
			e.printStackTrace();
		}
		return "";
	}

}
