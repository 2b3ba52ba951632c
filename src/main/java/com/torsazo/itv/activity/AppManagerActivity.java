package com.torsazo.itv.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.adapter.DownloadingListAdapter;
import com.torsazo.itv.download.DownloadBaseJob;
import com.torsazo.itv.download.DownloadManager;
import com.torsazo.itv.download.Entity;

/**
 * The app manager: the box apps being downloaded, each row with its progress and its button
 * (DownloadingListAdapter); the adapter tells through messages 1 and 2 whether the list is empty.
 */
public class AppManagerActivity extends Activity {

	private static final int LIST_EMPTY = 1;

	private ListView listView;
	private View emptyView;

	private final Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			emptyView.setVisibility(msg.what == LIST_EMPTY ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_app_manager);
		emptyView = findViewById(R.id.app_manager_empty);
		listView = (ListView) findViewById(R.id.app_manager_list);
		listView.setAdapter(new DownloadingListAdapter(this, listHandler));
		findViewById(R.id.app_manager_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (DownloadBaseJob<Entity> job : DownloadManager.getInstance(this).getAllJobs()) {
			job.setContainer(listView);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (DownloadBaseJob<Entity> job : DownloadManager.getInstance(this).getAllJobs()) {
			job.setContainer(null);
		}
	}
}
