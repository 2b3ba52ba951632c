/*
 * Static Android helpers: sizing a centred video view, checking whether this app's package owns
 * the front task, summing view offsets up to the content root, converting dp to pixels, and
 * formatting or parsing "yyyy-MM-dd HH:mm:ss" timestamps. No method keeps state between calls.
 */
package com.hikvision.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

	public static RelativeLayout.LayoutParams getPlayViewLp(double ratio,
			int mode, int srcRate, int width, int srcWidht, int height) {
		int videowidth = srcRate;
		int videoheight = srcWidht;

		int mBMPWidth = srcWidht;
		int mBMPHeight = height;

		double windowScale = (double) mBMPWidth / mBMPHeight;
		float videoRadio;
		// A zero srcRate leaves videoRadio at 0, which avoids a division by zero and sends ratio 0
		// into the first branch.
		if (0 != srcRate) {
			videoRadio = (float) width / srcRate;
		} else {
			videoRadio = 0;
		}
		// ratio 为 0 时按 0.5625 的比例计算
		if (0 == ratio) {
			if (videoRadio <= 0.5625f) {
				// For example, width 600 gives (600*4/6)*2 = 800 wide by 600 high.
				videowidth = (width * 4 / 6) * 2;
				videoheight = width;
			} else {
				// Halving and then doubling rounds the height down to an even number: srcRate 1001
				// gives 563, then 562.
				videoheight = ((int) (srcRate * 0.5625f)) / 2 * 2;
				videowidth = srcRate;
			}
		}
		// 按传入的 ratio 计算
		else {
			if (1 == mode) {
				videoheight = (int) (srcRate * ratio);
				// Height is capped at srcRate, so ratios above 1 give a square. Width keeps its
				// starting value of srcRate.
				videoheight = Math.min(videoheight, srcRate);

			} 
			else {
				// windowScale is srcWidht divided by height, compared against the requested ratio.
				if (windowScale > ratio) {
					videowidth = height;
					videoheight = srcWidht;
				} else {
					videowidth = (int) (srcWidht / ratio);
					videoheight = srcWidht;
				}
			}
		}
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				videowidth, videoheight);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		return param;
	}

	public static boolean isTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		// getRunningTasks(1) asks for at most the single front task, so only that task's package
		// is compared.
		if (runningTaskInfos.size() > 0) {
			// 应用程序位于堆栈的顶层
			String topActivity = runningTaskInfos.get(0).topActivity
					.getPackageName().trim();
			String packName = context.getPackageName().trim();
			if (packName.equalsIgnoreCase(topActivity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得view左边距Left的值，相对于android.R.id.content
	 * 
	 * @param view
	 * @return
	 */
	public static int getRelativeLeft(final View view) {
		// Recursion adds each ancestor's left offset until it reaches the view whose id is
		// android.R.id.content. That view's own left is included.
		if (view.getId() == android.R.id.content) {
			return view.getLeft();
		}
		return view.getLeft() + getRelativeLeft((View) view.getParent());
	}

	/**
	 * 获得view边距Top的值，相对于android.R.id.content
	 * 
	 * @param view
	 * @return
	 */
	public static int getRelativeTop(final View view) {
		// Same walk as getRelativeLeft, summing top offsets instead.
		if (view.getId() == android.R.id.content) {
			return view.getTop();
		}
		return view.getTop() + getRelativeTop((View) view.getParent());
	}
	/**
	 * 将dp值转换为 px值
	 * 
	 * @param dipValue
	 * @param resources
	 * @return
	 */
	public static int dpToPx(float dipValue, Resources resources) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, resources.getDisplayMetrics());
	}
	
	/**
	 * 格式化calendar
	 * 
	 * @param calendar
	 * @return
	 */

	public static String calendar2String(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(calendar.getTime());
	}
	
	public static Calendar parseTimeToCalendar(String time) {
		Calendar cal = null;
		// A null time returns null rather than a Calendar.
		if (time != null) {
			Date date = null;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				date = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cal = Calendar.getInstance();
			cal.setTime(date);
		}
		return cal;
	}

}
