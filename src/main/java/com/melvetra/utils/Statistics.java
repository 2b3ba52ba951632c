/*
 * Reports usage analytics over three channels: an HTTP form post for the first-install record, the
 * MobclickAgent and StatService SDKs for page and control events, and a local StatisticsService
 * that stores per-operation logs. The instance keeps a Context for sendFirstInstall and its
 * helpers, which supply the version name and timestamp, while the event and log methods are static
 * and take their own Context. onCommandEvent builds an event key from a device type code and a
 * Command and sends it through onEvent. Exceptions from the SDK calls and from starting the
 * service are printed and swallowed.
 */
package com.melvetra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.melvetra.bean.router.LogDT;
import com.melvetra.config.AppConfig;
import com.melvetra.http.HttpParams;
import com.melvetra.http.MyRequest;
import com.ctc.itv.yueme.service.StatisticsService;

import java.text.SimpleDateFormat;
import java.util.Map;

public class Statistics {
	/**
	 * Used only by the instance methods; the static methods take a Context parameter instead.
	 */
	private Context context;

    /**
     * Constant names are sent verbatim through name() as the suffix of the event key, so renaming
     * a constant changes the reported event.
     */
    public enum Command {
        add_after,
        add_before,
        delete_after,
        delete_before,
        play_after,
        play_before,
    }

	public Statistics(Context context) {
		this.context = context;
	}

	/**
	 * 首次安装
	 */
    public void sendFirstInstall() {
		String uuid = DeviceUtils.getDeviceId(context);
		String nowTime = getNowTime();

		// A one-element JSON array built by concatenation. Province and city codes come from
		// shared preferences with an empty default, and app_os and install_number are fixed at 0
		// and 1.
		String info = "[{\"phone_uuid\":\"" + uuid
				+ "\",\"prov_code\":\""	+ SharePrefUtils.getString("proCode", "")
				+ "\",\"city_code\":\""	+ SharePrefUtils.getString("cityCode", "")
				+ "\",\"app_os\":\"" + "0"
				+ "\",\"install_version\":\"" + getVersionName()
				+ "\",\"install_number\":\"" + "1"
				+ "\",\"install_time\":\"" + nowTime + "\"}]";

		Map params = HttpParams.getMap(context);
		params.put("stype", "install_app");
		// Appends the send time in milliseconds, so separate sends carry different batch values.
		params.put("batch", "install_app" + System.currentTimeMillis());
		params.put("sdata", info);
		LogUtils.info("tags", "------firstInstall--info2-----" + info);
		String url = AppConfig.STATISTICS_URL + "?NEWID=" + DeviceUtils.getTimestampedId(context);
		MyRequest myRequest = new MyRequest();
		myRequest.httpFormPost(context, url, params, null);
	}

	private String getVersionName() {
		PackageManager manager = context.getPackageManager();
		String codeName = "";
		try {
			// A package name that cannot be found leaves the version as the empty string.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			codeName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return codeName;
	}

	@SuppressLint("SimpleDateFormat")
	public String getNowTime() {
		java.util.Date day = new java.util.Date();
		// Uses the 24-hour clock in the default time zone. A new formatter is built on every call
		// because SimpleDateFormat is not thread-safe.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(day);
		return time;
	}

	/**
	 * 页面打标记
	 */
	public static void onEvent(Context context, String key) {
		try {
			//友盟统计
			MobclickAgent.onEvent(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 友盟及百度事件标记
	 */
	public static void onEventWithLabel(Context context, String key, String url) {
		// The same key goes to both SDKs, and url is attached as a label only on the StatService
		// side; if the first call throws, the second is skipped.
		try {
			//友盟统计
			MobclickAgent.onEvent(context, key);
            // 百度事件统计，带上label
            StatService.onEvent(context, key, url);
        }catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 控制页面打标记
     */
    public static void onCommandEvent(Context context, Command command, int type) {

        String front = "znjj_";
        // Types 35, 37 and 46 map to socket, 36 and 49 to control, and 39, 40, 43 and 47 each to
        // their own name. Any other type adds nothing and leaves a double underscore: type 35 with
        // play_after gives znjj_socket_play_after, and type 50 gives znjj__play_after.
        if (type == 35) {
            front += ("socket");
        } else if (type == 37) {
            front += ("socket");
        } else if (type == 46) {
            front += ("socket");
        } else if (type == 39) {
            front += ("environment");
        } else if (type == 36) {
            front += ("control");
        } else if (type == 49) {
            front += ("control");
        } else if (type == 40) {
            front += ("yingshi");
        } else if (type == 43) {
            front += ("landing");
        } else if (type == 47) {
            front += "saida";
        }

        front += "_";

        String umeng = front + command.name();
        onEvent(context, umeng);
        LogUtils.info("--umengStr---------------" + umeng);
    }

    /**
     * 保存一次操作信息
     */
    public static void saveLog(Context context, String type, String url, String param, String content, long startTime, long endTime) {
        try {
            // The record carries the stored mobile_name as user, the duration and a display form
            // of endTime. It reaches StatisticsService as an Intent extra with flag saveLog.
            LogDT dt = new LogDT();
            dt.user = SharePrefUtils.getString("mobile_name", "");
            dt.type = type;
            dt.url = url;
            dt.param = param;
            dt.content = content;
            dt.startTime = startTime;
            dt.endTime = endTime;
            // Example: startTime 1000 and endTime 1350 give takeTime 350.
            dt.takeTime = endTime - startTime;
            dt.showTime = DateUtils.formatDateTime(endTime);
            Intent intent = new Intent(context, StatisticsService.class);
            intent.putExtra("flag", "saveLog");
            intent.putExtra("data", dt);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
