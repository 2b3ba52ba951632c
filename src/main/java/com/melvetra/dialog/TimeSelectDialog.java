package com.melvetra.dialog;

import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * Picks a time of day (24 hours) starting at the calendar's hour and minute; the listener gets
 * the choice.
 */
public class TimeSelectDialog extends TimePickerDialog {

	public TimeSelectDialog(Context context, OnTimeSetListener listener, Calendar calendar) {
		super(context, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
	}
}
