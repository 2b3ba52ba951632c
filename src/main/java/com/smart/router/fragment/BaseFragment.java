/*
 * Base for fragments that adds navigation, fragment-swap, toast and timestamp helpers. It keeps
 * one Intent per fragment and reuses it in both navigation methods, so extras put on it through
 * getIntent travel with the next launch.
 */
package com.smart.router.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseFragment extends Fragment{
	View indexView;
	View rootView;
	
	Intent intent = new Intent();

	public void navigateTo(Activity fromActivity,Class<?> toActivity){
		intent = getIntent();
		intent.setClass(fromActivity, toActivity);
		startActivity(intent);
	}
	/**
	 * commitAllowingStateLoss lets the swap run even after state is saved, though the change may
	 * then be lost when the activity is restored.
	 */
	public void replaceFragment(Fragment frag,LinearLayout layout){
		FragmentTransaction actiontran=this.getFragmentManager().beginTransaction();		
		actiontran.replace(layout.getId(),frag);
		actiontran.commitAllowingStateLoss();
	}
	public void navigateForResult(Context fromActivity,Class<?> toActivity, int code){
		intent = getIntent();
		intent.setClass(fromActivity, toActivity);
		startActivityForResult(intent, code);
	}
	public void showToast(String obj){
		// 0 is the value of Toast.LENGTH_SHORT.
		Toast.makeText(getActivity(), obj, 0).show();
	}
	public String getCurrentTime() {
		Date date = new Date();		
		// A new formatter on each call means no SimpleDateFormat instance is shared, since that
		// class is not thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}
	public Intent getIntent() {
		return intent;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
