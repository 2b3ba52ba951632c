/*
 * Common base for the app's screens: it gives subclasses empty initView, addListener and onClick
 * hooks, title-bar setup, toast helpers and shorthand for starting other screens. The showActivity
 * overloads build or reuse an Intent and start the target, for a result when a request code is
 * given; each skipActivity does the same and then finishes this screen. insertDevice writes a
 * device row through RouterDbHelper, stamped with the current time and the configured mobile name.
 * reLogin clears the stored session and opens the login screen, and onActivityResult sends one
 * specific result back to MenuActivity.
 */
package com.ctc.itv.melvetra;

import com.melvetra.config.AppConfig;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.bean.EntityDevice;
import com.melvetra.database.RouterDbHelper;
import com.smart.router.token.AccessTokenFetcher;
import com.melvetra.root.BaseApplication;
import com.smart.router.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends Activity implements View.OnClickListener {
	public ImageView back, arrow;
	public LinearLayout back_layout;

	public TextView title;
	/**
	 * This is the Intent that getIntentIntance returns; showActivity with a request code and no
	 * Bundle replaces it with a fresh one.
	 */
	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();
	private RouterDbHelper deviceDatabase;
	Toast toast = null;

	/**
	 * Creates one Toast on the base context the first time it is needed, and keeps it in the toast
	 * field.
	 */
	private Toast getToast() {
		if (null == toast) {
			toast = new Toast(this.getBaseContext());
		}
		return toast;
	}

	public void addListener() {

	}

	public Bundle getBundle() {
		return bundle;
	}

	public Intent getIntentIntance() {
		return intent;
	}

	public String getTimestr() {
		Date date = new Date();
		// Gives text such as year-month-day_hour:minute:second on a 24-hour clock, with an
		// underscore between the date and the time; insertDevice uses it as the time the device
		// was added.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
		return formatter.format(date);
	}

	public void initView() {

	}

	/**
	 * Only type and MAC are copied from temp; the count is always "1" and insertHomeFurn gets 1 as
	 * its second argument. A null temp inserts nothing.
	 */
	void insertDevice(EntityDevice temp) {
		if (temp != null) {
			String type = temp.getType();
			String mac = temp.getMac();
			EntityDevice entityDevice = new EntityDevice();
			entityDevice.setAddequipment_type(type);
			entityDevice.setAddequipment_mac(mac);
			entityDevice.setAddequipment_time(getTimestr());
			entityDevice.setAddequipment_count("1");
			entityDevice.setUser_name(AppConfig.mobileName);
			deviceDatabase = RouterDbHelper.getInstance(this);
			deviceDatabase.insertHomeFurn(entityDevice, 1);
		}
	}

	/**
	 * Builds the same row as insertDevice(EntityDevice) from the given type and MAC, but with no
	 * null check.
	 */
	void insertDevice(String type, String mac) {
		EntityDevice entityDevice = new EntityDevice();
		entityDevice.setAddequipment_type(type);
		entityDevice.setAddequipment_mac(mac);
		entityDevice.setAddequipment_time(getTimestr());
		entityDevice.setAddequipment_count("1");
		entityDevice.setUser_name(AppConfig.mobileName);
		deviceDatabase = RouterDbHelper.getInstance(this);
		deviceDatabase.insertHomeFurn(entityDevice, 1);
	}

	public void noTitle(boolean arg) {
		// The current layout must contain R.id.title_layout; otherwise findViewById returns null
		// and setVisibility throws.
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		if (arg) {
			titleLayout.setVisibility(View.GONE);
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		DebugLog.i("tags", requestCode + "=======resultCode===" + resultCode);
		// Only request code 100 together with result code -8888 does anything more than log. It
		// brings MenuActivity back with CLEAR_TOP, which removes the screens above it, and puts
		// LOGINOUT set to true in the intent.
		if (requestCode == 100 && resultCode == -8888) {
			Intent intent1 = new Intent();
			intent1.setClass(this, MenuActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.putExtra("LOGINOUT", true);
			startActivity(intent1);

			DebugLog.i("tags", "=======resultCode==tiaozhuan=");
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void reLogin() {
		AccessTokenFetcher token = new AccessTokenFetcher(this);
		// The token store, the helper's gateway and user records, and AppConfig.currentGateway are
		// all reset before the login screen is started.
		token.save("", "", "", "");
		BaseApplication.getHelper().deleteGateway();
		BaseApplication.getHelper().clearUserInfo();
		AppConfig.currentGateway = null;
		toast("用户已退出登录");

		Intent mIntent = new Intent();
		mIntent.setClass(this, LoginActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This second setFlags call replaces the CLEAR_TOP value set on the line above, so
		// LoginActivity starts in a new task and the existing task is cleared.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(mIntent);
		this.finish();
	}

	public void setTitle(String titleName) {
		title = (TextView) findViewById(R.id.title_text);

		title.setText(titleName);
	}

	/**
	 * A drawable id of 0 makes that side's icon INVISIBLE, which keeps its space in the bar; a
	 * nonzero id shows the icon with that image. The call also fills the back, back_layout and
	 * title fields for subclasses.
	 */
	public void setTitle(String titleName, int leftTitle, int rightTitle) {
		back = (ImageView) findViewById(R.id.more_icon);
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		if (leftTitle != 0) {
			back.setVisibility(View.VISIBLE);
			back.setImageResource(leftTitle);
		} else {
			back.setVisibility(View.INVISIBLE);
		}
		title = (TextView) findViewById(R.id.title_text);
		title.setText(titleName);
		ImageView right = (ImageView) findViewById(R.id.more);
		if (rightTitle != 0) {
			right.setVisibility(View.VISIBLE);
			right.setImageResource(rightTitle);
		} else {
			right.setVisibility(View.INVISIBLE);
		}
	}

	public void showActivity(Activity activity, Class<?> cla) {
		intent = getIntentIntance();
		intent.setClass(activity, cla);
		startActivity(intent);
	}

	public void showActivity(Activity activity, Class<?> cla, int requestCode) {
		// Unlike the other class-based overloads, this one starts from a new Intent, and that
		// Intent becomes the shared one.
		intent = new Intent();
		intent.setClass(activity, cla);
		startActivityForResult(intent, requestCode);
	}

	public void showActivity(Activity activity, Class<?> cla, Bundle bundle) {
		intent = getIntentIntance();
		intent.setClass(activity, cla);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void showActivity(Activity activity, Class<?> cla, Bundle bundle, int requestCode) {
		intent = getIntentIntance();
		intent.setClass(activity, cla);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	public void showActivity(Intent intent) {
		startActivity(intent);
	}

	public void showActivity(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	public void showFragment(Fragment fragment, FrameLayout view) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(view.getId(), fragment);
		// commitAllowingStateLoss lets the replace go through even after the activity's state has
		// been saved; the change may then be lost if the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	public void skipActivity(Activity activity, Class<?> cla) {
		// Finishing right after the start removes this screen, so Back does not return to it.
		showActivity(activity, cla);
		finish();
	}

	public void skipActivity(Activity activity, Class<?> cla, int requestCode) {
		showActivity(activity, cla, requestCode);
		finish();
	}

	public void skipActivity(Activity activity, Class<?> cla, Bundle bundle) {
		showActivity(activity, cla, bundle);
		finish();
	}

	public void skipActivity(Activity activity, Class<?> cla, Bundle bundle, int requestCode) {
		showActivity(activity, cla, bundle, requestCode);
		finish();
	}

	public void skipActivity(Intent intent) {
		showActivity(intent);
		finish();
	}

	public void skipActivity(Intent intent, int requestCode) {
		showActivity(intent, requestCode);
		finish();
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toast_HomePage(String msg) {
		toast = getToast();
		toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
		// With CENTER gravity, a y offset of -100 moves the toast 100 pixels above the middle of
		// the screen.
		toast.setGravity(Gravity.CENTER, 0, -100);
		toast.show();
	}
}
