/*
 * Shows a list of apps that can be installed on, or launched on, a paired TV device, and mirrors
 * each app's download and install progress in the list rows. On creation, getAppsInfo may first
 * ask the device for its installed apps on a background thread. It then posts GET_APP_FROM_SERVER
 * so that mHandler starts the server request, and myFamilyAppListGet later stores the returned
 * list in mAppList and attaches ListViewAdapter. Row buttons start, download, cancel or retry an
 * app through DownloadManager jobs, looked up by the key packageName_versionName_versionCode.
 * Background threads talk to the device through Ctrlptjni with DES-wrapped JSON and report back
 * only by posting messages to mHandler, so every view and dialog change runs on the main thread.
 */
package com.torsazo.itv.activity;

import com.ctc.melvetra.itv.activity.NewGuideActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ctc.itv.melvetra.R;
import com.torsazo.itv.application.Launcher;
import com.ctc.melvetra.itv.controller.RequestController;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.Channel;
import com.torsazo.itv.data.MyFamilyAppInfo;
import com.ctc.melvetra.itv.data.Program;
import com.torsazo.itv.download.DldmgrUtils;
import com.torsazo.itv.download.DownloadBaseJob;
import com.torsazo.itv.download.DownloadManager;
import com.torsazo.itv.download.Entity;
import com.ctc.melvetra.itv.engine.DlnaCtrlPoint;
import com.torsazo.itv.http.callback.MyFamilyAppListCallback;
import com.ctc.melvetra.itv.listener.OnRadioEventListener;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.DESUtils;
import com.ctc.melvetra.itv.widget.ImageLoaderHelper;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRadioEventListener only for myFamilyAppListGet; the other three callbacks have
 * empty bodies.
 */
public class AppListActivity extends ListActivity implements OnRadioEventListener, OnItemClickListener {

    private static final String TAG = "AppListActivity";

    /**
     * Message codes handled by mHandler. They are separate from request codes, so
     * APP_CANCEL_DOWNLOAD_FAILED sharing no space with REQUEST_GUIDER is by channel, not by value.
     */
    private static final int SHOW_DIALOG = 10;
    private static final int GET_APP_FROM_SERVER = 100;
    private static final int APP_CANCEL_DOWNLOAD_SUCCESS = 1;
    private static final int APP_CANCEL_DOWNLOAD_FAILED = 2;
    /**
     * Request code for the guide screen; it must stay above 0 because openActivity only uses
     * startActivityForResult for positive codes, and onActivityResult matches on it.
     */
    public static final int REQUEST_GUIDER = 3;

    /**
     * Plain (untagged-key) tags put on each row view by getView and the click handler; downloading
     * rows get this prefix plus the job id, e.g. job id "7" gives "app_list_prefix_convertview7".
     */
    public static final String PREFIX_CONVERTVIEW = "app_list_prefix_convertview";
    public static final String INSTALLED_PREFIX_CONVERTVIEW = "app_list_installed_prefix_convertview";
    public static final String NOT_DOWNLOADING_PREFIX_CONVERTVIEW = "app_list_not_downloading_prefix_convertview";

    private ListView listView;

    /**
     * Filled by the background thread in getAppsInfo from the device's reply; cleared at the start
     * of each query.
     */
    private ArrayList<MyFamilyAppInfo> appDates = new ArrayList<MyFamilyAppInfo>();
    /**
     * The list the adapter reads on every call; stays null until myFamilyAppListGet runs, which is
     * why the adapter is only created there.
     */
    private ArrayList<MyFamilyAppInfo> mAppList;

    /**
     * mDialog holds the current confirm dialog from createConfirmDialog and mDialog2 the bind
     * warning from createWarnigDialog; each dismiss handler nulls its own field.
     */
    private Dialog mDialog, mDialog2;
    private ImageLoaderHelper imageLoaderHelper;
    private ListViewAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist);
        imageLoaderHelper = new ImageLoaderHelper();
        listView = getListView();
        listView.setOnItemClickListener(this);
        Button backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView downloadView = (ImageView) findViewById(R.id.download_manager);
        downloadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppListActivity.this, AppManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        DownloadManager.getInstance(Launcher.mContext);
        // Starts the first load; it ends in a server request whichever branch getAppsInfo takes.
        getAppsInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hands the list view to every known download job while the screen is visible; onPause
        // clears it again.
        ArrayList<DownloadBaseJob<Entity>> allJobs = DownloadManager.getInstance(Launcher.mContext).getAllJobs();
        for (DownloadBaseJob<Entity> job : allJobs) {
            job.setContainer2(listView);
        }
        // Rebuilds rows so job states that changed while the screen was hidden are drawn again;
        // null before the app list has arrived.
        if (listViewAdapter != null) {
            listViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the list view from all jobs so none keep a reference to it while paused.
        ArrayList<DownloadBaseJob<Entity>> allJobs = DownloadManager.getInstance(Launcher.mContext).getAllJobs();
        for (DownloadBaseJob<Entity> job : allJobs) {
            job.setContainer2(null);
        }
    }

    @Override
    protected void onDestroy() {
        AppLog.info(TAG, "AppListActivity onDestroy");
        ArrayList<DownloadBaseJob<Entity>> allJobs = DownloadManager.getInstance(Launcher.mContext).getAllJobs();
        for (DownloadBaseJob<Entity> job : allJobs) {
            // Jobs in state 4 have their database entries removed when the screen closes, the same
            // state the row draws as installed with a start button.
            if (job.job_state == 4) {
                job.onDeleteDatabase();
            }
        }
        // Stops the download service and then resets the static DownloadManager.self field to
        // null, so later getInstance calls do not see the old value.
        Intent intent = DownloadManager.getInstance(Launcher.mContext).getIntentDownoadService();
        stopService(intent);
        AppLog.info(TAG, "DownloadService.onDestroy");
        DownloadManager.self = null;
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked position indexes straight into mAppList via the adapter, so listViewAdapter
        // must exist; it does once rows are shown.
        MyFamilyAppInfo appInfo = listViewAdapter.getItem(arg2);
        Intent netIntent = new Intent(AppListActivity.this, AppDetailActivity.class);
        netIntent.putExtra("APP_DETAIL", appInfo);
        startActivity(netIntent);
    }

    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_APP_FROM_SERVER: {
                    // Sends the app list request; the callback object is given this activity, and
                    // the list is stored when myFamilyAppListGet is called.
                    RequestController.myFamilyAppList(new MyFamilyAppListCallback(AppListActivity.this));
                    break;
                }
                case SHOW_DIALOG: {
                    // The dialog text travels in the message Bundle under "content", set by
                    // startApp.
                    String content = msg.getData().getString("content");
                    mDialog = createConfirmDialog(content);
                    mDialog.show();
                    break;
                }
                case APP_CANCEL_DOWNLOAD_SUCCESS:
                    // Only redraws rows; the local job was already deleted on the worker thread
                    // before this message was sent.
                    if (listViewAdapter != null) {
                        listViewAdapter.notifyDataSetChanged();
                    }
                    break;
                case APP_CANCEL_DOWNLOAD_FAILED:
                    // Shown when the device gives an empty reply or a non-zero errorCode to a
                    // cancel request.
                    Toast toast = Toast.makeText(AppListActivity.this, "取消安装失败,请重试!", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * If no device answers to the fixed name, goes straight to the server request. Otherwise a
     * worker thread first asks the device for its app list, stores it through
     * DldmgrUtils.setInstalledAppData, and only then posts GET_APP_FROM_SERVER, so the installed
     * data is set before the server request starts.
     */
    private void getAppsInfo() {
        if (!DlnaCtrlPoint.CheckAvailableDevice("MihuaTV")) {
            mHandler.sendEmptyMessage(GET_APP_FROM_SERVER);
        } else {
            Thread myThread = new Thread() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        // Only the command field is sent; the reply is read as an array of apps
                        // under "result".
                        json.put("command", 8);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    // The connection status is only logged; the query is sent whatever it returns.
                    int conn = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
                    AppLog.debug(TAG, "Ctrlptjni status:" + conn);

                    String mAppResult = null;
                    try {
                        // Both the channel name and the JSON payload are DES-encrypted before the
                        // native call and the reply is decrypted; any exception is printed and the
                        // empty-reply branch below then applies if nothing was assigned.
                        mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(DESUtils.encryptDES("MY_FAMILY"),
                                DESUtils.encryptDES(json.toString()));
                        mAppResult = DESUtils.decryptDES(mAppResult);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    AppLog.info(TAG, "CtrlPointGeneralCtrl returns" + mAppResult);
                    // Cleared before parsing so a failed or empty reply never leaves the previous
                    // query's entries behind.
                    appDates.clear();
                    boolean needSetData = true;
                    if (TextUtils.isEmpty(mAppResult)) {
                        needSetData = false;
                    } else {
                        try {
                            JSONObject object = new JSONObject(mAppResult);
                            // A missing errorCode reads as -1, so only an explicit 0 counts as
                            // success.
                            if (object.optInt("errorCode", -1) == 0) {
                                JSONArray jay = object.getJSONArray("result");
                                AppLog.info(TAG, "CtrlPointGeneralCtrl returns length:" + jay.length());
                                for (int i = 0; i < jay.length(); i++) {
                                    MyFamilyAppInfo mAppInfoONE = new MyFamilyAppInfo();
                                    JSONObject objOne = jay.getJSONObject(i);

                                    // packageName, appName and versionCode are required: a missing
                                    // one throws JSONException, sets needSetData to false and
                                    // skips storing, though entries parsed before it remain in
                                    // appDates.
                                    mAppInfoONE.mPackageName = objOne.getString("packageName");
                                    mAppInfoONE.mAppName = objOne.getString("appName");
                                    mAppInfoONE.mVersionCode = objOne.getString("versionCode");
                                    // versionName is optional and becomes the literal "empty" when
                                    // absent, which then also appears in the download job key.
                                    mAppInfoONE.mVersionName = objOne.optString("versionName", "empty");
                                    appDates.add(mAppInfoONE);
                                }
                                AppLog.info(TAG, "parse done and  appDates length:" + appDates.size());
                            } else {
                                needSetData = false;
                            }

                        } catch (JSONException e) {
                            needSetData = false;
                            e.printStackTrace();
                        }
                    }
                    // Installed data is only replaced after a reply with errorCode 0 that parsed
                    // fully; an empty array still counts and stores an empty list.
                    if (needSetData) {
                        DldmgrUtils.setInstalledAppData(appDates);
                    }
                    // Posted in every outcome, so the server list loads even when the device query
                    // fails.
                    mHandler.sendEmptyMessage(GET_APP_FROM_SERVER);
                }
            };
            myThread.start();
        }
    }

    /**
     * Adds a download job and then looks it up with the same key to attach the list view and
     * return its id; returns null when no job is found under that key afterwards.
     */
    private String downloadApp(MyFamilyAppInfo appinfo) {
        DldmgrUtils.addAppDownloadJob(this, appinfo, false);
        // Job key example: package "pkg", versionName "1.0", versionCode "3" gives "pkg_1.0_3";
        // the same format is used in cancelAppDownload, getView and the click handler.
        DownloadBaseJob<Entity> dldJob = DownloadManager.getInstance(Launcher.mContext).getDownloadJob(appinfo.mPackageName + "_" + appinfo.mVersionName + "_" + appinfo.mVersionCode);
        String id = null;
        if (dldJob != null) {
            dldJob.setContainer2(listView);
            id = dldJob.getId();
        }
        return id;
    }

    /**
     * Asks the device on a worker thread to launch the given app and reports the outcome with a
     * SHOW_DIALOG message carrying the text to show.
     */
    private void startApp(final String appName, final String packageName,final String appVersionCode, final String appVersionName) {
        Thread myStartThread = new Thread() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("command", 3);
                    json.put("appName", appName);
                    json.put("packageName", packageName);
                    json.put("versionName", appVersionName);
                    json.put("versionCode", appVersionCode);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                int conn = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
                AppLog.debug(TAG, "Ctrlptjni status:" + conn);

                String  mAppResult = null;
                try {
                    mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(DESUtils.encryptDES("MY_FAMILY"),
                            DESUtils.encryptDES(json.toString()));
                    mAppResult = DESUtils.decryptDES(mAppResult);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                AppLog.info("ControlPoint", "CtrlPointGeneralCtrl returns" + mAppResult);
                // An empty or null reply is treated as a launch failure and produces the failure
                // dialog.
                if (TextUtils.isEmpty(mAppResult)) {
                    AppLog.info(TAG, "app start result null!");
                    String content = "电视机上 " + appName + " 启动失败!";
                    Message msg = new Message();
                    msg.what = SHOW_DIALOG;
                    Bundle bundle = new Bundle();
                    bundle.putString("content", content);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                } else {
                    try {
                        JSONObject object = new JSONObject(mAppResult);
                        // errorCode 0 gives the success text, any other value or a missing code
                        // gives the failure text; a reply that is not valid JSON only prints the
                        // exception and shows no dialog.
                        if (object.optInt("errorCode", -1) == 0) {
                            String content = "电视机上 " + appName + " 已成功启动!";
                            Message msg = new Message();
                            msg.what = SHOW_DIALOG;
                            Bundle bundle = new Bundle();
                            bundle.putString("content", content);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } else {
                            String content = "电视机上 " + appName + " 启动失败!";
                            Message msg = new Message();
                            msg.what = SHOW_DIALOG;
                            Bundle bundle = new Bundle();
                            bundle.putString("content", content);
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        myStartThread.start();
    }

    /**
     * Cancels a running install on the device; nothing is sent if there is no local job for the
     * key, and the local job is deleted only after the device confirms.
     */
    private void cancelAppDownload(final String appName, final String packageName,final String appVersionCode, final String appVersionName) {
        final DownloadBaseJob<Entity> dldJob = DownloadManager.getInstance(Launcher.mContext).getDownloadJob(
                packageName + "_" + appVersionName + "_" + appVersionCode);
        if (dldJob == null) {
            AppLog.error(TAG, "cancel download job ==null!");
        } else {
            Thread myCancelThread = new Thread() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("command", 9);
                        json.put("appName", appName);
                        json.put("packageName", packageName);
                        json.put("versionName", appVersionName);
                        json.put("versionCode", appVersionCode);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    int conn = Ctrlptjni.CtrlPointGetDeviceConnectStatus(0);
                    AppLog.debug(TAG, "cancelAppDownload status:" + conn);

                    String mAppResult = null;
                    try {
                        mAppResult = Ctrlptjni.CtrlPointGeneralCtrl(DESUtils.encryptDES("MY_FAMILY"),
                                DESUtils.encryptDES(json.toString()));
                        mAppResult = DESUtils.decryptDES(mAppResult);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    AppLog.info(TAG, "cancelAppDownload returns" + mAppResult);
                    if (TextUtils.isEmpty(mAppResult)) {
                        AppLog.info(TAG, "cancelAppDownload result null!");
                        mHandler.sendEmptyMessage(APP_CANCEL_DOWNLOAD_FAILED);
                    } else {
                        try {
                            JSONObject object = new JSONObject(mAppResult);
                            if (object.optInt("errorCode", -1) == 0) {
                                // The local job is removed before the success message so the
                                // redraw triggered by it no longer finds the job and shows the row
                                // as not downloading.
                                dldJob.onDelete();
                                mHandler.sendEmptyMessage(APP_CANCEL_DOWNLOAD_SUCCESS);
                            } else {
                                mHandler.sendEmptyMessage(APP_CANCEL_DOWNLOAD_FAILED);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            myCancelThread.start();
        }
    }

    /**
     * Builds a one-button message dialog; the caller stores it in mDialog and shows it, and the
     * button dismisses whatever mDialog holds at click time.
     */
    private Dialog createConfirmDialog(String content) {

        View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.alert_dialog_confirm, null);

        // Uses this activity, not the application context, as the dialog's context, while the
        // layout is inflated through the application context's inflater.
        Dialog dialog = new Dialog(this, R.style.MyDialog2);
        dialog.setContentView(view);
        TextView contentView = (TextView) dialog.findViewById(R.id.dialog_content);
        contentView.setText(content);
        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        });
        return dialog;
    }

    /**
     * Builds the two-button dialog shown when no bound device is available; OK leads to the guide
     * screen, cancel just closes.
     */
    private Dialog createWarnigDialog(String content) {

        View view = ((LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.alert_dialog_warning, null);

        Dialog dialog = new Dialog(this, R.style.MyDialog2);
        dialog.setContentView(view);
        TextView contentView = (TextView) dialog.findViewById(R.id.dialog_content);
        contentView.setText(content);
        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog2 != null && mDialog2.isShowing()) {
                    mDialog2.dismiss();
                }
                mDialog2 = null;
                // Opens the guide with REQUEST_GUIDER so onActivityResult can reload the list on
                // return.
                openActivity(NewGuideActivity.class, null, REQUEST_GUIDER);
            }
        });
        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog2 != null && mDialog2.isShowing()) {
                    mDialog2.dismiss();
                }
                mDialog2 = null;
            }
        });
        return dialog;
    }

    /**
     * Starts pClass, adding pBundle's extras when given; a requestCode of 0 or below starts it
     * without expecting a result.
     */
    private void openActivity(Class<?> pClass, Bundle pBundle, int requestCode) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        if (requestCode > 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After returning from the guide, the list is reloaded only if AppData.stbId is now
        // non-empty; the result code itself is not checked.
        if (requestCode == REQUEST_GUIDER) {
            if (StringUtils.isNotEmpty(AppData.stbId)) {
                getAppsInfo();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void eventTodayPointGet(boolean isOk, ArrayList<Program> data, Map<String, ArrayList<Program>> moreDatas, ArrayList<Program> bannerDatas) {
    }

    @Override
    public void eventChannelFavGet(boolean isOk, ArrayList<Channel> channels) {
    }

    @Override
    public void eventProgramFavGet(boolean isOk, int total, ArrayList<Program> datas) {
    }

    @Override
    public void myFamilyAppListGet(boolean isOk,
                                   ArrayList<MyFamilyAppInfo> datas) {
        // datas.size() is read straight away, so the caller must pass a list, even an empty one.
        AppLog.debug(TAG, "app list get:" + datas.size());
        mAppList = datas;
        // A new adapter is only attached for a non-empty list; an empty list leaves any earlier
        // adapter in place, and since the adapter reads mAppList live it will show the new (empty)
        // list on its next redraw.
        if (mAppList.size() > 0) {
            listViewAdapter = new ListViewAdapter(this);
            listView.setAdapter(listViewAdapter);
        } 
    }

    /**
     * Draws one row per entry of mAppList, choosing each row's panels and action button from the
     * app's installed flag and its download job's state and progress, and handles the action
     * button.
     */
    public class ListViewAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater listContainer;
        private AnimationDrawable animationDrawable;

        public ListViewAdapter(Context context) {
            this.context = context;
            listContainer = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the outer mAppList on each call, so replacing that field changes what the
            // adapter shows without a new adapter.
            return mAppList.size();
        }

        @Override
        public MyFamilyAppInfo getItem(int arg0) {
            return mAppList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Ids are simply positions, so they are not stable across list changes.
            return arg0;
        }

        /**
         * Reuses convertView when given, then resets the parts of the row each branch controls;
         * the branch is chosen by installed flag, then by whether a job exists, then by job_state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppLog.debug(TAG, "getView position: " + position);
            ListItemView listItemView;
            if (convertView == null) {
                listItemView = new ListItemView();
                convertView = listContainer.inflate(R.layout.my_family_app_list_item, null);
                listItemView.appIcon = (ImageView) convertView.findViewById(R.id.app_icon);
                listItemView.appName = (TextView) convertView.findViewById(R.id.app_name);

                listItemView.progressLayout = (RelativeLayout) convertView.findViewById(R.id.boutique_appmgrv2_downloading_progress_layout);
                listItemView.downloadProgress = (ProgressBar) convertView.findViewById(R.id.boutique_appmgrv2_downloading_progressbar);
                listItemView.progressSize = (TextView) convertView.findViewById(R.id.boutique_appmgrv2_downloading_size);

                listItemView.infoLayout = (LinearLayout) convertView.findViewById(R.id.app_other_info);
                listItemView.downLoadCount = (TextView) convertView.findViewById(R.id.download_count);
                listItemView.appSize = (TextView) convertView.findViewById(R.id.size);

                listItemView.installingLayout = (LinearLayout) convertView.findViewById(R.id.installing_layout);
                listItemView.installingImage = (ImageView) convertView.findViewById(R.id.installing_image);
                listItemView.downloadState = (TextView) convertView.findViewById(R.id.boutique_appmgrv2_downloading_state);

                listItemView.actionImage = (ImageView) convertView.findViewById(R.id.action_image);
                listItemView.actionStr = (TextView) convertView.findViewById(R.id.action_text);
                listItemView.actionLayout = (View) convertView.findViewById(R.id.action_layout);

                listItemView.downloadPercent = (TextView) convertView.findViewById(R.id.boutique_appmgrv2_downloading_percent);
                listItemView.position = position;
                // The holder is stored under a keyed tag because the plain tag is overwritten
                // later in this method with the row's state string.
                convertView.setTag(R.id.v2_all_tag_id_convert_holder, listItemView);
                convertView.setTag(R.id.click_test, position);
            } else {
                listItemView = (ListItemView) convertView.getTag(R.id.v2_all_tag_id_convert_holder);
            }

            // Set on every call, not only on inflation, because a reused row view may now show a
            // different position; the click handler reads both tags.
            listItemView.actionLayout.setTag(R.id.click_view_position, position);
            listItemView.actionLayout.setTag(R.id.click_download_convertview, convertView);

            listItemView.actionLayout.setOnClickListener(onBtnClickListener);
            MyFamilyAppInfo appinfo = mAppList.get(position);

            // Falls back to R.drawable.icon for the app icon.
            imageLoaderHelper.loadImage(listItemView.appIcon, appinfo.mAppIconUrl, R.drawable.icon);
            listItemView.appName.setText(appinfo.mAppName);
            listItemView.appSize.setText(DldmgrUtils.getAppSize(appinfo.mAppSize));

            AppLog.info(TAG, "app "+appinfo.mAppName+"install? "+appinfo.isInstalled);
            // Installed apps show the start action whether or not a download job exists for them.
            if (appinfo.isInstalled) {
                listItemView.progressLayout.setVisibility(View.GONE);
                listItemView.downloadState.setVisibility(View.GONE);
                listItemView.installingLayout.setVisibility(View.GONE);

                listItemView.infoLayout.setVisibility(View.VISIBLE);
                listItemView.downLoadCount.setText("已安装");
                listItemView.downLoadCount.setTextColor(Color.rgb(46, 189, 255));
                listItemView.actionImage
                        .setBackgroundResource(R.drawable.mf_app_list_item_start_bg);
                listItemView.actionStr.setText("启动");
                listItemView.downloadPercent.setVisibility(View.GONE);
                convertView.setTag(INSTALLED_PREFIX_CONVERTVIEW);
            } else {
                // Looked up afresh on each draw so the row always reflects the job's current
                // state.
                DownloadBaseJob<Entity> dldJob = DownloadManager.getInstance(Launcher.mContext).getDownloadJob(
                        appinfo.mPackageName + "_" + appinfo.mVersionName + "_" + appinfo.mVersionCode);
                if (dldJob == null) { // the job is not in the downloading list
                    AppLog.info(TAG, "app " + appinfo.mAppName + "is not in downloading list!");
                    listItemView.progressLayout.setVisibility(View.GONE);
                    listItemView.downloadState.setVisibility(View.GONE);
                    listItemView.installingLayout.setVisibility(View.GONE);

                    listItemView.infoLayout.setVisibility(View.VISIBLE);
                    listItemView.downLoadCount.setText(appinfo.mDownloadCount + "人已安装");
                    listItemView.downLoadCount.setTextColor(Color.rgb(164, 164, 164));
                    listItemView.actionImage.setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
                    listItemView.actionStr.setText("跨屏安装");
                    listItemView.downloadPercent.setVisibility(View.GONE);
                    convertView.setTag(NOT_DOWNLOADING_PREFIX_CONVERTVIEW);

                } else {
                    // Job-backed rows hide the info panel; each state below decides which of the
                    // progress, status text and installing panels show.
                    AppLog.info(TAG, "app " + appinfo.mAppName + "is in downloading list and state:" + dldJob.job_state+ "jobID:"+dldJob.getId());
                    listItemView.infoLayout.setVisibility(View.GONE);
                    // With max 100 the progress value is shown directly as a percentage, e.g. 45
                    // gives a bar at 45 and the text "45%".
                    listItemView.downloadProgress.setMax(100);
                    listItemView.downloadProgress.setProgress(dldJob.getmProgress());
                    listItemView.downloadPercent.setText(dldJob.getmProgress() + "%");
                    // States 1 and 3 show the progress bar with their own labels; 2 is split by
                    // progress; 4 matches the installed layout; 5 and 8 show a retry text. Any
                    // other state leaves the panels as the reused view had them.
                    switch (dldJob.job_state) {
                        case 1:
                            listItemView.downloadState.setVisibility(View.GONE);
                            listItemView.installingLayout.setVisibility(View.GONE);
                            listItemView.progressLayout.setVisibility(View.VISIBLE);
                            listItemView.downloadProgress.setIndeterminate(false);
                            listItemView.actionImage
                                    .setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
                            listItemView.actionStr.setText("下载中");
                            listItemView.downloadPercent.setVisibility(View.VISIBLE);
                            listItemView.downloadPercent.setText(dldJob.getmProgress() + "%");

                            break;
                        case 2:

                            // State 2 is split by exact progress: below 90 shows the bar with a
                            // cancel button, exactly 90 shows the installing animation, exactly
                            // 100 shows the start button. A value such as 95 matches no branch and
                            // leaves the panels unchanged.
                            if (dldJob.getmProgress() < 90) {
                                // downloading state
                                listItemView.downloadState.setVisibility(View.GONE);
                                listItemView.installingLayout.setVisibility(View.GONE);
                                listItemView.progressLayout.setVisibility(View.VISIBLE);
                                listItemView.downloadProgress.setIndeterminate(false);
                                listItemView.actionImage
                                        .setBackgroundResource(R.drawable.mf_app_list_item_cancel_bg);
                                listItemView.actionStr.setText("取消安装");
                                listItemView.downloadPercent.setVisibility(View.VISIBLE);
                                listItemView.downloadPercent.setText(dldJob.getmProgress() + "%");
                            } else if (dldJob.getmProgress() == 90) {
                                // installing state
                                listItemView.downloadState.setVisibility(View.GONE);
                                listItemView.installingLayout.setVisibility(View.VISIBLE);
                                listItemView.installingImage
                                        .setBackgroundResource(R.drawable.mf_app_list_installing);
                                // The installing drawable must be an animation-list, or this cast
                                // throws; it is started each time the row is drawn in this state.
                                animationDrawable = (AnimationDrawable) listItemView.installingImage.getBackground();
                                animationDrawable.start();

                                listItemView.progressLayout.setVisibility(View.GONE);
                                listItemView.downloadProgress.setIndeterminate(false);

                                listItemView.actionImage
                                        .setBackgroundResource(R.drawable.mf_app_list_item_cancel_bg);
                                listItemView.actionStr.setText("取消安装");
                                listItemView.downloadPercent.setVisibility(View.GONE);

                            } else if (dldJob.getmProgress() == 100) {
                                listItemView.progressLayout.setVisibility(View.GONE);
                                listItemView.downloadState.setVisibility(View.GONE);
                                listItemView.installingLayout.setVisibility(View.GONE);

                                listItemView.infoLayout.setVisibility(View.VISIBLE);
                                listItemView.downLoadCount.setText("已安装");
                                listItemView.downLoadCount.setTextColor(Color.rgb(46, 189, 255));
                                listItemView.actionImage
                                        .setBackgroundResource(R.drawable.mf_app_list_item_start_bg);
                                listItemView.actionStr.setText("启动");
                                listItemView.downloadPercent.setVisibility(View.GONE);
                            }
                            break;
                        // Shows the bar and percentage with the paused label.
                        case 3:
                            listItemView.downloadState.setVisibility(View.GONE);
                            listItemView.installingLayout.setVisibility(View.GONE);
                            listItemView.progressLayout.setVisibility(View.VISIBLE);
                            listItemView.downloadProgress.setIndeterminate(false);
                            listItemView.actionImage
                                    .setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
                            listItemView.actionStr.setText("暂停中");
                            listItemView.downloadPercent.setVisibility(View.VISIBLE);
                            listItemView.downloadPercent.setText(dldJob.getmProgress() + "%");
                            break;
                        // Drawn like an installed app, with the start action.
                        case 4:
                            listItemView.progressLayout.setVisibility(View.GONE);
                            listItemView.downloadState.setVisibility(View.GONE);
                            listItemView.installingLayout.setVisibility(View.GONE);

                            listItemView.infoLayout.setVisibility(View.VISIBLE);
                            listItemView.downLoadCount.setText("已安装");
                            listItemView.downLoadCount.setTextColor(Color.rgb(46, 189, 255));
                            listItemView.actionImage
                                    .setBackgroundResource(R.drawable.mf_app_list_item_start_bg);
                            listItemView.actionStr.setText("启动");
                            listItemView.downloadPercent.setVisibility(View.GONE);
                            break;
                        // Download failure: the tap-to-retry text replaces the bar, and a tap
                        // calls onRetry.
                        case 5:
                            listItemView.progressLayout.setVisibility(View.GONE);
                            listItemView.downloadState.setText("下载失败,点击重试");
                            listItemView.downloadState.setVisibility(View.VISIBLE);
                            listItemView.installingLayout.setVisibility(View.GONE);
                            listItemView.actionImage
                                    .setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
                            listItemView.actionStr.setText("重试");
                            listItemView.downloadPercent.setVisibility(View.GONE);
                            break;
                        // Install failure: drawn like state 5 with a different message, and also
                        // retried with onRetry.
                        case 8:
                            listItemView.progressLayout.setVisibility(View.GONE);
                            listItemView.downloadState.setText("安装失败,点击重试");
                            listItemView.downloadState.setVisibility(View.VISIBLE);
                            listItemView.installingLayout.setVisibility(View.GONE);
                            listItemView.actionImage
                                    .setBackgroundResource(R.drawable.mf_app_list_item_download_bg);
                            listItemView.actionStr.setText("重试");
                            listItemView.downloadPercent.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    // Tags the row with the job id so the row and its job can be matched through
                    // the plain tag.
                    convertView.setTag(PREFIX_CONVERTVIEW + dldJob.getId());
                }
            }
            return convertView;
        }

        /**
         * Shared by all rows' action buttons; the row's position and view come from the tags set
         * in getView.
         */
        private OnClickListener onBtnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without an available device for AppData.stbId no action runs; the warning dialog
                // is shown instead.
                if (!DlnaCtrlPoint.CheckAvailableDevice(AppData.stbId)) {
                    mDialog2 = createWarnigDialog(getString(R.string.bind_warning));
                    mDialog2.show();
                } else {
                    // Set before any action, including ones that then find no matching branch.
                    AppData.needRefresh = true;
                    // Uses the position stored on the button at the last getView, so it follows
                    // view reuse.
                    int position = (Integer) v.getTag(R.id.click_view_position);
                    MyFamilyAppInfo appinfo = getItem(position);
                    AppLog.info(TAG, "onClick position: " + position+"; app name: "+appinfo.mAppName);
                    if (appinfo != null) {
                        if (appinfo.isInstalled) { // start app directly
                            startApp(appinfo.mAppName, appinfo.mPackageName, appinfo.mVersionCode,  appinfo.mVersionName);
                        } else { // first install app or the app has been
                            // in the downloading list
                            DownloadBaseJob<Entity> dldJob = DownloadManager.getInstance(Launcher.mContext).getDownloadJob(
                                    appinfo.mPackageName + "_" + appinfo.mVersionName + "_" + appinfo.mVersionCode);// query again 
                            // No job yet: start a download and, if an id comes back, retag the row
                            // at once so it matches the new job before the redraw.
                            if (dldJob == null) { // download
                                String jobID = downloadApp(appinfo);
                                if (!TextUtils.isEmpty(jobID)) {
                                    View convertView = (View) v.getTag(R.id.click_download_convertview);
                                    convertView.setTag(PREFIX_CONVERTVIEW + jobID);
                                    convertView.setTag(R.id.click_test, position);
                                    AppLog.info(TAG, "onClick new download jobID:" + jobID);
                                } else {
                                    AppLog.error(TAG, "onClick new download get id null!");
                                }
                                

                            } else { // modify download state
                                AppLog.info(TAG, "onClick job state:" + dldJob.job_state + " ;job id:"+dldJob.getId());
                                // State 2 sends a cancel to the device, 4 launches the app, 5 and
                                // 8 retry; other states, such as 1 and 3, do nothing on tap.
                                switch (dldJob.job_state) {
                                    case 2:
                                        cancelAppDownload(appinfo.mAppName, appinfo.mPackageName,  appinfo.mVersionCode, appinfo.mVersionName);
                                        break;
                                    case 4:
                                        startApp(appinfo.mAppName, appinfo.mPackageName,  appinfo.mVersionCode,
                                                appinfo.mVersionName);
                                        break;
                                    case 5:
                                    case 8:
                                        dldJob.onRetry();
                                        break;
                                    default:
                                        break;
                                }
                                // The row is retagged with the job id in every case, even when the
                                // state had no action.
                                View convertView = (View) v.getTag(R.id.click_download_convertview);
                                convertView.setTag(PREFIX_CONVERTVIEW + dldJob.getId());
                                int testposition = (Integer) convertView.getTag(R.id.click_test);
                                AppLog.info(TAG, "onClick old download testposition1:" + testposition);
                            }
                        }
                    }
                    // Redraws all rows after any action so the new job state is shown;
                    // worker-thread results redraw again through mHandler.
                    notifyDataSetChanged();
                }
            }
        };

        /**
         * View holder kept under a keyed tag on each row so findViewById runs only when a row is
         * first inflated.
         */
        public class ListItemView {
            public ImageView appIcon;
            public TextView appName;

            public RelativeLayout progressLayout;
            public ProgressBar downloadProgress;
            public TextView progressSize;

            public LinearLayout infoLayout;
            public TextView downLoadCount;
            public TextView appSize;

            public LinearLayout installingLayout;
            public ImageView installingImage;
            public TextView downloadState;

            public ImageView actionImage;
            public TextView actionStr;
            public View actionLayout;
            public TextView downloadPercent;

            /**
             * Set only when the row is first inflated, so after reuse it can differ from the
             * position the row now shows.
             */
            public int position;

        }
    }

}
