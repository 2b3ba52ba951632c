package com.zalvafen.smart.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.melvetra.utils.SharePrefUtils;
import com.zalvafen.smart.adapter.TianyiCloudAdapter;

/**
 * 天翼云首页：图片、视频、音乐三项，点一项用电信 access_token 打开对应的云盘文件列表
 * （file_type 0、1、2）。页面在前台时 firstActivityState 为 true
 */
public class TianyiCloudActivity extends Activity implements View.OnClickListener {

	public static boolean firstActivityState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianyi_cloud);
		findViewById(R.id.back).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.cloud_listview);
		listView.setAdapter(new TianyiCloudAdapter(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TianyiCloudActivity.this, CloudContentActivity.class);
				intent.putExtra("access_token", SharePrefUtils.getString("access_token", ""));
				intent.putExtra("file_type", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		firstActivityState = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		firstActivityState = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
