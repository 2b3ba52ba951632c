/*
 * Opens MovieActivity as soon as its view is created, then returns the inflated TV layout.
 */
package com.smart.router.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ctc.itv.melvetra.R;
import com.ctc.melvetra.itv.activity.MovieActivity;

public class TVFragment extends BaseFragment {
	
	private void openMovie(View view) {
		
		Intent intent=new Intent(getActivity(), MovieActivity.class);
		startActivity(intent);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView =inflater.inflate(R.layout.melvetra_tv, container,
				false);
		openMovie(rootView);
		return rootView;
	}

}
