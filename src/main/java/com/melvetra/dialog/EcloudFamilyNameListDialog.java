/*
 * Lists the families held in HomeStorage.familyList and, when one is tapped, stores its access
 * token under the key "eCloudtoken" through SharePrefUtils, sets result 201 and closes. bindView
 * builds the list and its adapter; setListener attaches the click handler, which needs listView to
 * be set already.
 */
package com.melvetra.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ctc.itv.melvetra.HomeStorage;
import com.ctc.itv.melvetra.R;
import com.melvetra.adapter.FamilyEcloudAdapter;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SharePrefUtils;

/**
 * 显示家庭ID列表
 */
public class EcloudFamilyNameListDialog extends BaseActivity {

	private ListView listView;
	private FamilyEcloudAdapter adapter;

	@Override
	public void bindView() {
		this.setContentView(R.layout.ecloudlist_layout);
		listView = (ListView) this.findViewById(R.id.fEcloudList);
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

	/** The family chosen gives the cloud token; result 201 tells HomeStorage to open the cloud space. */
	static class EcloudFamilyItemClickListener implements AdapterView.OnItemClickListener {
		private final EcloudFamilyNameListDialog dialog;

		EcloudFamilyItemClickListener(EcloudFamilyNameListDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position indexes the same familyList the adapter was built from, so the
			// token matches the row shown only while that list keeps its order.
			SharePrefUtils.putString3("eCloudtoken", HomeStorage.familyList.get(position).accessToken);
			dialog.setResult(201);
			dialog.finish();
		}
	}
}
