/*
 * Lists the families passed in the "ecloudList" extra. When one is tapped, it stores that family's
 * access token in shared preferences under "eCloudtoken", returns result 201 and closes. bindView
 * builds the list and adapter, and setListener relies on listView already being set.
 */
package com.calvanix.views.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cn21.sdk.gateway.netapi.bean.Family;
import com.ctc.itv.melvetra.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.melvetra.adapter.FamilyEcloudAdapter;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.SharePrefUtils;

import java.util.List;

public class EcloudFamilyNameListDialog extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.ecloudlist_layout;
	}


	private ListView listView;
	private FamilyEcloudAdapter adapter;
	List<Family> families;

	@Override
	public void bindView() {
		// An unchecked cast of the serialized extra. The same list feeds the adapter and the
		// lookup in onItemClick.
		families = (List<Family>) getIntent().getSerializableExtra(
				"ecloudList");
		setContentView(R.layout.ecloudlist_layout);
		listView = (ListView) findViewById(R.id.fEcloudList);
		adapter = new FamilyEcloudAdapter(families, getLayoutInflater());
		listView.setAdapter(adapter);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// No header views are added, so the clicked position indexes families directly.
				SharePrefUtils.putString3("eCloudtoken", families.get(position).accessToken);
				setResult(201);
				finish();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

}
