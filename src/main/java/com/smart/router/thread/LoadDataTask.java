package com.smart.router.thread;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.http.json.TodayPointParser;
import com.smart.router.entity.HomeDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the TV recommendations for the home page after the given wait (ms), and hands them to
 * the handler as message what, obj a List of HomeDataInfo (empty when none has been loaded).
 */
public class LoadDataTask extends AsyncTask<Integer, Void, List<HomeDataInfo>> {
	private final Handler handler;
	private final int what;

	public LoadDataTask(Context context, Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	@Override
	protected List<HomeDataInfo> doInBackground(Integer... params) {
		try {
			Thread.sleep(params[0]);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		List<HomeDataInfo> items = new ArrayList<HomeDataInfo>();
		if (TodayPointParser.showDatas != null) {
			for (Program program : new ArrayList<Program>(TodayPointParser.showDatas.values())) {
				items.add(new HomeDataInfo(program.programName, program.introShort, program.recommendPhoto));
			}
		}
		return items;
	}

	@Override
	protected void onPostExecute(List<HomeDataInfo> items) {
		handler.obtainMessage(what, items).sendToTarget();
	}
}
