package com.calvanix.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.ctc.itv.melvetra.R;

/**
 * 传输列表：“传输中”和“已完成”两页。
 */
public class TransferTabulationFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.calvanix_transfer_tabs, container, false);
		RadioGroup tabs = (RadioGroup) view.findViewById(R.id.transfer_tabs);
		tabs.setOnCheckedChangeListener(this);
		show(new TransferFragment());
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		show(checkedId == R.id.transfer_done_tab ? new TransferCompleteFragment() : new TransferFragment());
	}

	private void show(Fragment page) {
		getChildFragmentManager().beginTransaction().replace(R.id.transfer_pages, page).commit();
	}
}
