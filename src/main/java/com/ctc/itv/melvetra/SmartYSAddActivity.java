/*
 * Takes a camera through login, an optional SMS check, wifi setup and binding, showing a status
 * text and a percent. initData shows a toast if the device is not bound. It then asks the user to
 * confirm when the app key or secret is empty, or else calls checkCaptureAndLogin directly. That
 * method logs in when the id and password pass validation, or first asks for them in a dialog. The
 * YingShiUtil calls report to eventHandler, which starts the next step. A successful login starts
 * a state check, STARTSETWIFI starts wifi setup, and either server success or a wifi timeout
 * starts binding. The failure codes show a toast and close the screen.
 */
package com.ctc.itv.melvetra;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.base.camera.interfaces.CameraInterface;
import com.melvetra.base.camera.dialog.DriverDialog;
import com.melvetra.base.camera.dialog.SmartYSSmsDialog;
import com.melvetra.base.camera.jarLoader.YSSDKLoader;
import com.melvetra.base.camera.util.CaptureString;
import com.melvetra.base.camera.util.YingShiUtil;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseActivity;
import com.melvetra.utils.ActivityNavUtils;
import com.melvetra.utils.DeviceBindChecker;
import com.melvetra.utils.LogUtils;
import com.melvetra.utils.Statistics;
import com.melvetra.view.SsidAddDialog;

public class SmartYSAddActivity extends BaseActivity {
	private View backView;
    private ImageView addIcon;
    private TextView nameText, addText, numberText;
	private String cameraId, cameraPwd;
	SmartYSSmsDialog smsDialog;
	SsidAddDialog confirmDialog;
	DriverDialog driverDialog;
	// status callbacks of the login, bind and wifi setup steps
	Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CameraInterface.LOGINSUCCESS:
				YingShiUtil.getInstance().checkCameraState(cameraId,
						eventHandler);
				break;
			case CameraInterface.LOGINFAIL:
                LogUtils.error("YINGSHI", "LOGINFAIL");
                toast("添加失败，请重试");
                finish();
				break;
			case CameraInterface.LOGINSMS:
				showSmsDialog();
				break;
			case CameraInterface.CHECKSMSFAIL:
				toast("短信验证失败,请重试");
				break;
			case CameraInterface.ADDSUCCESS:
				onAddSuccess(true);
				break;
			case CameraInterface.ADDFIRMSUCCESS:
				showProgress("正在添加设备", 60);
				break;
			case CameraInterface.ADDPLATFORMFAIL:
				toast("添加失败，请重试");
				finish();
				break;
			case CameraInterface.ADDFAIL:
				toast("添加失败，请重试");
				finish();
				break;
			case CameraInterface.ADDOTHER:
				toast("添加失败，摄像头已被添加");
				finish();
				break;
			case CameraInterface.STARTSETWIFI:
				YingShiUtil.getInstance().startSetWifi(cameraId, eventHandler);
				showProgress("正在连接wifi", 30);
				break;
			case CameraInterface.SETWIFISUCCESS:
				showProgress("正在连接服务器", 60);
				break;
			case CameraInterface.SETSEVRVESSUCCESS:
				showProgress("正在添加摄像头", 85);
				startBindCamera();
				break;
			// A wifi timeout is handled like server success, so binding is still tried.
			case CameraInterface.SETWIFIOUTTIME:
				showProgress("正在添加摄像头", 85);
				startBindCamera();
				break;
			}
		}
	};

	@Override
	public void bindView() {
		super.bindView();
		// The screen stays on for the whole multi-step add, which waits on several callbacks.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cameraId = getIntent().getStringExtra("GetCameraId");
		cameraPwd = getIntent().getStringExtra("GetCameraPwd");
		bindViews();
		setupViews();
	}

    /**
     * The add-list screens are finished and the home screen refreshed before this screen closes,
     * so the new camera shows up on return.
     */
    protected void onAddSuccess(boolean withNotice) {
        toast("添加成功");
        ActivityNavUtils.finishEquipAddList();
        ActivityNavUtils.refreshHome(this);
        finish();
    }

    protected void startBindCamera() {
        // The add_before statistic is sent on every bind attempt, which means once for each
        // server-success or timeout message.
        Statistics.onCommandEvent(this, Statistics.Command.add_before, 40);
        YingShiUtil.getInstance().bindCamera(cameraId, cameraPwd, 0,
                eventHandler);
    }

	@Override
	public void setListener() {
	    super.setListener();
	    backView.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		// An unbound device only triggers a toast, and the add continues.
		if (!DeviceBindChecker.isDeviceBound(this)) {

			toast(getResources().getString(R.string.smart_home_different_wifi));
		}

		// With an empty app key or secret, login waits for the user to confirm. Cancel closes the
		// screen.
		if (TextUtils.isEmpty(AppConfig.YS_APP_KEY) || TextUtils.isEmpty(AppConfig.appSecret)) {
			confirmDialog = new SsidAddDialog(this);
			confirmDialog.setOnDialogClickListener(new SsidAddDialog.OnDialogClickListener() {

				@Override
				public void onCertainClick(View btn) {
	                SmartYSAddActivity.this.checkCaptureAndLogin(SmartYSAddActivity.this.cameraId);
				}

				@Override
				public void onCancelClick(View btn) {
	                SmartYSAddActivity.this.finish();
				}
			});
			confirmDialog.show();
		} else {
			checkCaptureAndLogin(cameraId);
		}
	}

	
	private void checkCaptureAndLogin(String str) {
		// The field is overwritten with the argument. Both callers here pass cameraId itself.
		cameraId = str;
		if (YSSDKLoader.getInstance().isLoader()) {
                // If the id and password fail isYSValidate, a dialog prefilled with the serial
                // asks for new values. They replace both fields and login follows, without
                // checking them again.
                if(CaptureString.isYSValidate(this.cameraId, this.cameraPwd)){
                    YingShiUtil.getInstance().loginIn(true, this.eventHandler);
        }    else {
                    this.driverDialog = new DriverDialog(this);
                    this.driverDialog.setSerial(this.cameraId);
                    this.driverDialog.setOnDriverClickListener(new DriverDialog.OnDriverClickListener(){
                    public void onCertainClick(String id, String password) {
            SmartYSAddActivity.this.cameraId = id;
            SmartYSAddActivity.this.cameraPwd = password;
            YingShiUtil.getInstance().loginIn(true, SmartYSAddActivity.this.eventHandler);
        }

        public void onCancelClick() {
                SmartYSAddActivity.this.finish();
        }
        });
        this.driverDialog.show();
                }
		} else {
                    toast_short("萤石加载失败");
                    finish();
		}
	}

	private void showSmsDialog() {  
		// Each LOGINSMS builds a new dialog. The entered code goes to checkSms, whose result comes
		// back as a handler message. A failure only shows a toast.
		smsDialog = new SmartYSSmsDialog(this);
		smsDialog.setOnSmsClickListener(new SmartYSSmsDialog.OnSmsClickListener() {
			public void onCertainClick(String code) {
				YingShiUtil.getInstance().checkSms(code, eventHandler);
			}

			@Override
			public void onCancelClick() {
				finish();
			}
		});
		smsDialog.show();
	}

	private void showProgress(String txt, int progress) {
	    addText.setText(txt);

	    // The value is clamped to 0 to 100, so 120 shows "100%" and -5 shows "0%".
	    if (progress > 100) {
	        progress = 100;
	    }
	    if (progress < 0) {
	        progress = 0;
	    }

	    numberText.setText(progress + "%");
	}

	@Override
	public void onClick(View view) {
	    // Only the back icon is handled, and super.onClick is not called.
	    switch (view.getId()) {
	    case R.id.left_icon:
        finish();
        break;
    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The same SDK-loaded check that gates login guards the stopBindCamera call here.
		if (YSSDKLoader.getInstance().isLoader()) {
			YingShiUtil.getInstance().stopBindCamera(eventHandler);
		}
	}

	@Override
	protected int getLayoutId() {
	    return R.layout.ys_addequipment;
	}
	
	   private void bindViews(){
	        backView=findViewById(R.id.left_icon);
	        addIcon= (ImageView) findViewById(R.id.addEquipment_icon);
	        nameText= (TextView) findViewById(R.id.addEquipment_name);
	        addText= (TextView) findViewById(R.id.ys_add_text);
	        numberText= (TextView) findViewById(R.id.ys_add_number);
	    }


	    private void setupViews() {
	        setTitle(R.drawable.ym_any_back, "添加设备", 0);
	        backView.setVisibility(View.VISIBLE);
	        addIcon.setImageResource(R.drawable.ys_icon);
	        nameText.setText("萤石摄像头");
	        showProgress("准备添加设备", 10);
	        
	    }
}
