package com.melvetra.dialog;

import android.widget.ListView;

import com.ctc.itv.melvetra.HomeStorage;
import com.ctc.itv.melvetra.R;
import com.melvetra.adapter.FamilyEcloudAdapter;
import com.melvetra.root.BaseActivity;

/**
 * 显示家庭ID列表
 */
public class EcloudFamilyNameListDialog extends BaseActivity {

	private ListView listView;
	private FamilyEcloudAdapter adapter;

	@Override
	public void bindView() {
		this.setContentView(R.layout.ecloudlist_layout);
		// listView is only set here, so setListener needs bindView to have run first.
		listView = (ListView) this.findViewById(R.id.fEcloudList);
		// The list shows the entries in HomeStorage.familyList.
		adapter = new FamilyEcloudAdapter(HomeStorage.familyList,
				getLayoutInflater());
		listView.setAdapter(adapter);

	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new EcloudFamilyItemClickListener(this));

	}

	@Override
	protected int getLayoutId() {
		return R.layout.ecloudlist_layout;
	}
}
