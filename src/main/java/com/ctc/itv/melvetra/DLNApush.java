/*
 * Lists DLNA render devices and pushes the chosen file to one of them. Each resume starts a
 * background search through BaseApplication.searchRenderDevice, and onStop cancels it. A local
 * file's path comes straight from the "path" extra. A cloud file's "path" is a long id, and its
 * download URL arrives later through the handler's 0x304 branch. Tapping a device starts
 * MediaRenderActivity with the path, file type and device id.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.melvetra.adapter.DLNAListAdapter;
import com.melvetra.http.ecloud.ECloudTask;
import com.melvetra.root.BaseActivity;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.ProcessUtil;

import java.io.Serializable;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

/**
 * Lists DLNA render devices and pushes the chosen file to one of them.
 */
public class DLNApush extends BaseActivity {

    final static String className = DLNApush.class.getSimpleName();

    private RelativeLayout rootLayout;
    ListView deviceListView;

    DLNAListAdapter deviceAdapter;
    List<Device> devices;

    SeekBar progressBar;

    private ECloudTask cloudTask;

    @Override
    protected void onResume() {
        super.onResume();
        // A new LoadTask on every resume, so returning to the screen searches for devices again.
        loadTask = new LoadTask().execute();
    }

    private AsyncTask loadTask;

    @Override
    protected void onStop() {
        super.onStop();
        // cancel(true) interrupts the search; AsyncTask then skips onPostExecute for this task.
        loadTask.cancel(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
        // Runs after the local switch so the base class still handles its own views.
        super.onClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dlna_device_list_layout;
    }

    public void bindView() {
        setContentView(R.layout.dlna_device_list_layout);
        setTitle(R.drawable.add_upload_close, "推送", 0);

        rootLayout = (RelativeLayout) findViewById(R.id.linearId);
        deviceListView = (ListView) findViewById(R.id.deviceList);


        super.bindView();

    }

    public void initData() {
        // 判断type
        isEcloud = this.getIntent().getBooleanExtra("isEcloud", false);
        Log.e("TUW", "isEcloud=" + isEcloud);
        if (isEcloud) {
            // 请求云端地址
            fileType = getIntent().getIntExtra("fileType", 0);
            long path = getIntent().getLongExtra("path", -1);
            if (path == -1 || fileType == 0) {
                Log.i("TAF", "fileType=" + fileType);
                toast("请选择正确的文件进行播放");
                finish();
                return;
            }
            // 获取下载路径
            cloudTask = ECloudTask.create(handler, 0x304, DLNApush.this);
            cloudTask.execute(ECloudTask.FileActionType.GETDOWNLOADURL, path);
        } else {
            localPath = getIntent().getStringExtra("path");
            fileType = 0;
        }

    }

    public void leftIconAction(View v) {
        finish();
    }

    class LoadTask extends
            AsyncTask<Void, Device, List<Device>> {

        @Override
        protected void onPostExecute(List<Device> result) {
            super.onPostExecute(result);
            ProcessUtil.dismissProgressdialog();
            // The adapter is rebuilt from each search result rather than updated in place.
            deviceAdapter = new DLNAListAdapter(result, getLayoutInflater());

            deviceListView.setAdapter(deviceAdapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProcessUtil.showProgressDialog(DLNApush.this, "", true);

        }

        @Override
        protected List<Device> doInBackground(Void... arg0) {
            return ((BaseApplication) getApplication()).searchRenderDevice();
        }
    }

    public void setListener() {
        super.setListener();
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(DLNApush.this,
                        MediaRenderActivity.class);
                // For cloud files, localPath holds a value only after the 0x304 message has
                // arrived. A tap before that is ignored.
                if (localPath == null) {
                    toast("正在获取下载地址，请稍候");
                    return;
                }
                i.putExtra("path", localPath);
                // 播放类型
                i.putExtra("fileType", fileType);
                // The adapter supplies the device id, passed as a Serializable extra.
                i.putExtra("deviceId",
                        (Serializable) deviceAdapter.getitemId(position));
                startActivity(i);
            }
        });
    }


    private boolean isEcloud = false;
    private int fileType = 0;
    private String localPath;
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case ECloudTask.TaskEnd:
                    // arg1 of 0 means success and needs nothing here; otherwise the error is
                    // shown, and when obj is an Exception its message is shown too and the
                    // activity closes.
                    if (msg.arg1 == 0) {

                    } else {
                        ProcessUtil.dismissProgressdialog();
                        toast("获取下载地址出错...");
                        if (msg.obj instanceof Exception) {
                            Exception e = (Exception) msg.obj;
                            toast(e.getMessage(), true);
                            finish();
                        }
                    }
                    break;

                case 0x304:
                    // Only arg1 0 carries the URL string in obj; it fills localPath and lifts the
                    // progress dialog.
                    switch (msg.arg1) {
                        case 0:
                            localPath = (String) msg.obj;
                            Log.e("TAF", localPath);
                            ProcessUtil.dismissProgressdialog();
                            break;
                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }

        }

        ;
    };

}
