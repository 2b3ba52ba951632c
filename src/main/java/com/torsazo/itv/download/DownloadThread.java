/*
 * Carries out one job's remote install. It first sends a command-6 JSON request with the entity's
 * app fields and the job URL through DESUtils and Ctrlptjni, and decrypts the reply. If the
 * request is accepted, it polls with command 7, storing progress and waiting 3 s each time. The
 * loop ends at progress 100 or above, on an error reply, after repeated empty replies, or when
 * shouldRun is cleared. The last progress value then picks the final state: 4 for 100, 8 for 998
 * and 5 otherwise, while a cleared shouldRun returns with no change.
 */
package com.torsazo.itv.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ctc.melvetra.itv.utils.DESUtils;
import com.zalvafen.mihuatv.Ctrlptjni;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadThread<T> extends Thread {

	private static final String TAG = DownloadThread.class.getSimpleName();

	/**
	 * Counter shared by every DownloadThread. It is sent as debugIndex and incremented once for
	 * each job that reaches polling.
	 */
	private static int index = 0;
	// the job this thread works
	private DownloadBaseJob<T> mJob;
	private Context context;
	// the entity includes title, version and url...
	private Entity mEntity;

	public DownloadThread(Context _context, DownloadBaseJob<T> _job) {
		context = _context;
		mJob = _job;
		// The cast requires the job's entity to be an Entity whatever T is.
		mEntity = (Entity) mJob.entity;
	}

	@Override
	public void run() {

		Log.v(TAG, "run a thread, thread id:" + getId() + " should run:"
				+ mJob.shouldRun);
			
			// Built once and reused: polling later overwrites "command" with 7 and adds
			// debugIndex, keeping the other fields.
			JSONObject json = new JSONObject();
			try {
				json.put("command", 6);
				json.put("appName",mEntity.title);
				json.put("packageName", mEntity.pkgName);
				json.put("versionName", mEntity.verName);
				json.put("versionCode", mEntity.verCode);
				json.put("path", mJob.job_url);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		// The status is only logged and does not change the flow.
		int ret = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
		Log.d(TAG, "Ctrlptjni status:"+ret);
		String mAppResult = null;
		// Any exception here leaves mAppResult null, which takes the failure branch below.
		try {
			mAppResult = Ctrlptjni
					.CtrlPointGeneralCtrl(DESUtils.encryptDES("MY_FAMILY"),
							DESUtils.encryptDES(json.toString()));
			mAppResult = DESUtils.decryptDES(mAppResult);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.i(TAG, "app " +mEntity.title+" CtrlPointGeneralCtrl returns" +mAppResult);
		Log.i(TAG, "this time job state: " + mJob.getState());
		//下载结果为空 直接设置为错误
		if (TextUtils.isEmpty(mAppResult)) {
			Log.i(TAG, "thread download result null!");
			mJob.setState(5, true, false);
		} else {
			//正常流程 获取JSON对象
			try {
				JSONObject object = new JSONObject(mAppResult);
				// 状态为1、2、4时不检查errorCode
				int errorCode = 0;
				// The first reply's errorCode is checked only outside states 1, 2 and 4. For
				// example, a job in state 3 whose reply lacks errorCode gets -1 and ends in state
				// 5.
				if (mJob.getState() == 1 || mJob.getState() == 2
						|| mJob.getState() == 4) {
					errorCode = 0;
				} else {
					errorCode = object.optInt("errorCode", -1);
				}
				//可以启动下载
				if (errorCode == 0) {
					mJob.setState(2, true, false);
					int pro = 0;// progress;
					mJob.setmProgress(pro);

					json.put("command", 7);
					json.put("debugIndex", index);
					index++;
					//连续取得空的进度结果的次数
					int errorResult = 0;
					// Clearing shouldRun makes the thread return with the job's state left as it
					// is.
					while (pro < 100) {
						if (!mJob.shouldRun) {
							return;
						}
						String mAppResult2 = null;
						try {
							mAppResult2 = Ctrlptjni.CtrlPointGeneralCtrl(
									DESUtils.encryptDES("MY_FAMILY"),
									DESUtils.encryptDES(json.toString()));
							mAppResult2 = DESUtils.decryptDES(mAppResult2);
						} catch (Exception e1) {
							e1.printStackTrace();
						}

						Log.i(TAG, "app " +mEntity.title+" CtrlPointGeneralCtrl progress:" +mAppResult2);
						if (TextUtils.isEmpty(mAppResult2)) {
							Log.i(TAG, "thread get progress result null!");
							//错误回复 连续三次超出则认为失败
							if (errorResult == 3) {
								break;
							} else {
								//等待秒后 继续下载
								errorResult++;
								pause(1000);
								continue;
							}
						} else {
							//恢复出错处理变量 去处理处理返回结果
							errorResult = 0;
							JSONObject object2 = new JSONObject(mAppResult2);
							int errorCode2 = object2.optInt("errorCode", -1);
							//返回结果无错误
							if (errorCode2 == 0) {
								// A missing "result" gives 999, which ends the loop without
								// storing progress and leads to state 5. Values up to 100 are
								// stored and followed by a 3 s wait. Larger ones end the loop at
								// once, and 998 leads to state 8.
								pro = object2.optInt("result", 999);
								if (pro <= 100) {
									mJob.setmProgress(pro);
									pause(3000);
								}
							} else {
								mJob.setState(5, true, false);
								break;	
							}
						}
					}//:end while
					if (pro == 100) {
						mJob.setState(4, true, false);
					} else if (pro == 998) {
						mJob.setState(8, true, false);
					} else {
						mJob.setState(5, true, false);
					}
				} else {//下载请求启动是返回错误
					mJob.setState(5, true, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mJob.setState(5, true, false);
			}
			
		}
	}

	// An interrupt is onStart waking the job (a resumed download): polling goes on.
	private static void pause(long millis) {
		// InterruptedException clears the interrupt flag, so an interrupt only shortens the wait.
		try {
			sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
