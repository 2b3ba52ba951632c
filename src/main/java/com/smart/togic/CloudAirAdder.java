/*
 * Turns a cloud code into a stored air-conditioner control. It matches the code through
 * CloudCondition, downloads the matched file, adds a control and then adds a code record.
 * operation() starts the chain on a new thread and returns null at once. Each later step runs from
 * the callback of the step before: first the download listener, then control-add, then code-add.
 * cloudModel, downloadDir and codeModel carry state between these steps, so buildCodeModel needs
 * downloadCloudFile to have run first. Failures end in getCloudFailure and token errors in
 * tokenError. Only codeAddSuccess reports success.
 */
package com.smart.togic;

import android.content.Context;
import android.util.Log;

import cn.com.broadlink.cloudcondition.CloudCondition;

import com.google.gson.GsonBuilder;
import com.smart.interfaces.IBLAirCloud;
import com.smart.interfaces.OnBLBoxCodeAddListener;
import com.smart.interfaces.OnBLCloudListener;
import com.smart.interfaces.OnControlAddListener;
import com.smart.model.DBLocalCodeModel;
import com.smart.model.DBLocalControlModel;
import com.smart.model.DBLocalEquipModel;
import com.smart.model.ResSDKBLCloudModel;
import com.smart.operation.Operation;
import com.smart.operation.download.DownloadInfo;
import com.smart.operation.download.FileDownloadThread;
import com.melvetra.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 博联空调云
 *
 */
public class CloudAirAdder implements IBLAirCloud,
		OnBLBoxCodeAddListener,
		OnControlAddListener,
		Operation,
		FileDownloadThread.DownloadListener2{

	ResSDKBLCloudModel cloudModel;
	Context context;
	String cloudCode;
	DBLocalEquipModel equipment;
	DBLocalCodeModel codeModel;
	OnBLCloudListener listener;
	
	private final String tag = CloudAirAdder.class.getSimpleName();
	
	boolean ready = false;
	
	private final int maxRetries = 4;
	
	private String downloadDir;
	
	public CloudAirAdder(Context context, DBLocalEquipModel equipment, 
			String cloudNumber, OnBLCloudListener listener){
		this.context = context;
		this.equipment = equipment;
		this.cloudCode = cloudNumber;
		this.listener = listener;
	}
	
	@Override
	public Object operation() {
		new Thread(){
			
			@Override
			public void run() {
				// Any exception in matching, parsing or starting the download is reported as a
				// failure instead of ending the thread without notice.
				try{
					matchAndDownload();
				}catch(Exception e){
					e.printStackTrace();
					if(listener != null){
						listener.getCloudFailure();
					}
				}
			}
		}.start();
		
		return null;
	}
	
	private void matchAndDownload(){
		boolean getMessage = getMessageFromCode(cloudCode);
		if(getMessage){
			downloadCloudFile();
		}else{
			if(listener != null){
				listener.getCloudFailure();
			}
		}
	}
	
	@Override
	public boolean getMessageFromCode(String cloudCode) {
		Log.i("SmartLog", tag + " get message from code");
		if(StringUtils.isBlank(cloudCode)) return false;
		CloudCondition condition = new CloudCondition();
		String json = condition.matchCloudACWithData(cloudCode);
		Log.i("SmartLog", tag + " get cloud file result");
		// If matchCloudACWithData returns null, Gson returns null and reading the code throws.
		// Through operation(), that exception becomes getCloudFailure.
		cloudModel = new GsonBuilder().create().fromJson(json, ResSDKBLCloudModel.class);
		// Only a code of exactly "0" counts as a match. cloudModel is kept even when the match
		// fails.
		if("0".equals(cloudModel.code)){
			return true;
		}
		return false;
	}

	@Override
	public void downloadCloudFile() {
		// Only the first match is used from here on.
		if(cloudModel == null || cloudModel.match == null || cloudModel.match.size() == 0){
			if(listener != null){
				listener.getCloudFailure();
			}
			return;
		}
		String name = cloudModel.match.get(0).name;
		// The name is forced to at most four characters: a blank name becomes the fixed default,
		// and "ABCDEFG" is cut to "ABCD". The result is written back into cloudModel, so it
		// becomes the file name here and the control name later.
		if(StringUtils.isBlank(name)){
			cloudModel.match.get(0).name = "云空调";
		}else if(name.length() > 4){
			cloudModel.match.get(0).name = name.substring(0, 4);
		}
		
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		DownloadInfo info = new DownloadInfo();
		info.setFileName(cloudModel.match.get(0).name);
		info.setUrl(cloudModel.match.get(0).download_url);
		// Kept in a field because buildCodeModel later stores it in the code record.
		downloadDir = context.getFilesDir().getAbsolutePath() + "/jar/BL_Cloud_Air/";
		info.setPath(downloadDir);
		info.setKey("0");
		infos.add(info);
		
		FileDownloadThread downloadThread = new FileDownloadThread(context);
		downloadThread.setListener(this);
		downloadThread.prepare(infos.get(0), 1);
		downloadThread.start();
		
	}

	@Override
	public boolean addControl() {
		// If no usable name is found, controlModel stays null and is still passed to
		// ControlAddTask. The return value is always false; the real outcome arrives through
		// controlAddSuccess or controlAddFailure.
		DBLocalControlModel controlModel = null;
		if(cloudModel != null && cloudModel.match != null 
				&& cloudModel.match.size() > 0){
			String name = cloudModel.match.get(0).name;
			Log.i("SmartLog", tag + " cloud name = " + name);
			if(!StringUtils.isBlank(name)){
				controlModel = new DBLocalControlModel();
				controlModel.control_name = name;
				controlModel.control_type = "BL_Cloud_Air";
				controlModel.control_mac = "";
				controlModel.control_version = -1;
			}
		}
		
		new ControlAddTask(equipment, "BL_Cloud_Air", controlModel, this).operation();
		return false;
	}

	/**
	 * Links the code record to the equipment and the new control id. It stores the download folder
	 * and the source URL in the first two reserved fields, and it throws if cloudModel has no
	 * match.
	 */
	public void buildCodeModel(int control_url_id){
		codeModel = new DBLocalCodeModel();
		codeModel.device_url_id = equipment.device_url_id;
		codeModel.control_url_id = control_url_id;
		codeModel.code_reserved6 = 20;
		codeModel.code_reserved7 = 0;
		codeModel.code_reserved8 = 0;
		codeModel.code_reserved9 = 0;
		codeModel.code_reserved1 = downloadDir;
		codeModel.code_reserved2 = cloudModel.match.get(0).download_url;
	}
	
	@Override
	public boolean addCode() {
		new CodeAddTask(codeModel, this).operation();
		
		return false;
	}

	@Override
	public void tokenError() {
		if(listener != null){
			listener.tokenError();
		}
	}

	@Override
	public void controlAddFailure() {
		if(listener != null){
			listener.getCloudFailure();
		}
	}

	@Override
	public void controlAddSuccess(int control_url_id) {
		Log.i("SmartLog", tag + " control add success");
		// A throw while building the code model becomes a failure instead of leaving the listener
		// waiting.
		try{
			buildCodeModel(control_url_id);
			addCode();
		}catch(Exception e){
			e.printStackTrace();
			if(listener != null){
				listener.getCloudFailure();
			}
		}
	}

	@Override
	public void codeAddFailure() {
		if(listener != null){
			listener.getCloudFailure();
		}
	}

	@Override
	public void codeAddSuccess() {
		if(listener != null){
			listener.getCloudSuccess();
		}
	}

	@Override
	public void onSuccess(DownloadInfo info, int threadID) {
		Log.i("SmartLog", tag + " download file success");
		// Control creation starts only after the file is saved.
		try{
			addControl();
		}catch(Exception e){
			e.printStackTrace();
			if(listener != null){
				listener.getCloudFailure();
			}
		}
	}

	@Override
	public void onFailure(DownloadInfo info, int threadID) {
		Log.i("SmartLog", tag + " download file fail");
		if(listener != null){
			listener.getCloudFailure();
		}
	}

}
