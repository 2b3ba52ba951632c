/*
 * Backs up and restores the smart-home device database of the current account and gateway. Tapping
 * upload dumps the five tables (device, appliances_type, appliances_control, button_code, help_me)
 * into a JSON manifest. An UploadThread then zips that manifest with the files named in
 * button_code's path column and posts the archive. Tapping download first parks another owner's
 * rows; a DownloadRunnable then fetches the archive, unpacks it, and importManifest rebuilds the
 * current owner's rows. The worker threads never touch views: they post numbered messages to
 * SyncMessageHandler, which runs on the main thread. onCreate sets dbHelper, filesDirPath and
 * filePaths, which both paths read.
 */
package com.ctc.itv.melvetra;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.smart.router.db.DatabaseHelper;
import com.smart.router.entity.InteHomeFurnishing;
import com.melvetra.config.AppConfig;
import com.melvetra.root.BaseApplication;
import com.melvetra.utils.NetUtil;
import com.smart.router.token.AccessTokenFetcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered by initView as the click listener of both sync layouts; onClick tells the two apart
 * by view id.
 */
public class SmartDeviceSynchronousActivity extends BaseActivity implements View.OnClickListener
{

	private ImageView lastImage;

	/**
	 * Both layouts are the tap targets: their ids are the ones onClick switches on.
	 */
	private LinearLayout uploadLayout;

	private LinearLayout downloadLayout;
	

	/**
	 * initLists creates all five empty; importManifest scans them by id before each insert, so
	 * with empty lists no scan finds a match.
	 */
	private List<InteHomeFurnishing> deviceList;
	private List<InteHomeFurnishing> controlList;
	private List<InteHomeFurnishing> typeList;
	private List<InteHomeFurnishing> codeList;
	private List<InteHomeFurnishing> helpList;
	
	/**
	 * Scratch row object: importManifest and restoreFromBackup replace it for every JSON element
	 * before handing it to dbHelper.insert.
	 */
	private InteHomeFurnishing furnishing;

	/**
	 * Absolute path of the internal files folder, set in onCreate only when external storage
	 * reports mounted; otherwise it stays null, and paths built from it start with the text null.
	 */
	String filesDirPath;

	/**
	 * Hidden by initView and shown by startDownload. DOWNLOAD_PROGRESS messages drive it, and
	 * 11117, 111121 or 111122 hide it again.
	 */
	ProgressBar downloadProgress;

	/**
	 * Same life cycle for the upload: shown by startUpload, set to 50 and then 100 by
	 * UploadThread, and hidden on UPLOAD_DONE or UPLOAD_FAILED.
	 */
	ProgressBar uploadProgress;

	private DatabaseHelper dbHelper;

	/**
	 * One cursor field shared by loadCodePaths, writeManifest and writeUserManifest. Each closes
	 * it before the next query, so these calls must not overlap. DeviceListQuery uses its own
	 * local cursor because it runs on InitThread.
	 */
	private Cursor cursor;

	

	/**
	 * Read once when the activity is constructed, so AppConfig.currentGateway must already be
	 * non-null or creation throws NullPointerException. Upload and importManifest use these
	 * snapshots, while startDownload and restoreFromBackup re-read the current values.
	 */
	private String userName = AppConfig.mobileName;

	private String gateMac = AppConfig.currentGateway.getMac();

	/**
	 * Relative names of the button-code files, collected once by loadCodePaths in onCreate;
	 * startUpload resolves each under getFilesDir(). Codes saved after the activity opened are not
	 * listed until it is recreated.
	 */
	private List<String> filePaths = new ArrayList<String>();
	
	/**
	 * Defaults to true and is overwritten in onCreate; both transfers check it before starting and
	 * report 11116 when it is false.
	 */
	private boolean sdCardMounted = true;

	/**
	 * Result of the last writeUserManifest call: true only when every table was written and the
	 * generator closed without error.
	 */
	private boolean manifestSaved;

	@Override
	public void onClick(View v)
	{
		// A tap on the upload layout starts a backup and a tap on the download layout starts a
		// restore; any other id falls through.
		switch (v.getId())
		{
			case R.id.Synchronous_upload:
				startUpload();
				break;
			case R.id.Synchronous_download:
				startDownload();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 100 with result 2005 is handled here; any other pair stops at the base
		// class.
		if (requestCode == 100)
		{
			switch (resultCode)
			{
				case 2005:
					// Logging out: the stored token fields are overwritten with four empty
					// strings, and the saved user and gateway are removed.
					AccessTokenFetcher loginPreferences = new AccessTokenFetcher(SmartDeviceSynchronousActivity.this);
					loginPreferences.save("", "", "", "");
					BaseApplication.getHelper().clearUserInfo();
					BaseApplication.getHelper().deleteGateway();
					// With the gateway cleared, a new instance of this activity would throw during
					// field init, since gateMac calls getMac() on it. This branch therefore always
					// leaves for the login screen.
					AppConfig.currentGateway = null;
					toast("用户已退出登录");
					Intent i = new Intent();
					i.setClass(this, LoginActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// setFlags replaces rather than adds, so only NEW_TASK and CLEAR_TASK reach
					// the intent. Together they start the login screen as the root of a fresh task
					// and clear the old one.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					this.startActivity(i);
					finish();
					break;
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initView must run before any message arrives, because SyncMessageHandler dereferences
		// both progress bars.
		setContentView(R.layout.layout_synchronous);
		initView();
		dbHelper = DatabaseHelper.getInstance(this);
		// Checked once: a card inserted or removed later goes unnoticed until the activity is
		// recreated.
		sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardMounted)
		{
			// Although gated on external storage, the path stored is that of the internal files
			// folder.
			filesDirPath = getFilesDir().getAbsolutePath();
		}
		// Lists and code paths are ready before the first tap. InitThread only reads the device
		// table for a log line and does not use the shared cursor field.
		initLists();
		loadCodePaths();
		new InitThread(this).start();
	}
	
	private void initLists(){
		deviceList = new ArrayList<InteHomeFurnishing>();
		controlList = new ArrayList<InteHomeFurnishing>();
		typeList = new ArrayList<InteHomeFurnishing>();
		codeList = new ArrayList<InteHomeFurnishing>();
		helpList = new ArrayList<InteHomeFurnishing>();
	}

	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the activity, the main thread; that is what lets the worker threads update views through it.
	 */
	Handler handler = new SyncMessageHandler(this);

	/**
	 * 备份用户数据到本地
	 * @param filename 用户名
	 */
	private void writeUserManifest(String filename)
	{
		// Dumps the five tables into <filename>_AndroidManifest.xml so another owner's rows are
		// parked before restoreFromBackup wipes them. The caller passes the stored owner key and
		// then checks manifestSaved. The content is JSON despite the suffix, and every value is
		// written as a string.
		Log.e("Log", "filename==" + filename);

		JsonGenerator g = null;
		// Reset first, so every early return or exception below leaves the flag false.
		manifestSaved = false;
		// Returns before any file is created when the account name, gateway MAC or helper is
		// missing; currentGateway itself must be non-null, or this line throws.
		if (AppConfig.mobileName == null || AppConfig.currentGateway.getMac() == null || dbHelper == null)
		{
			return;
		}
		try
		{
			// Any old file of the same name is removed first; the generator then creates it anew.
			File xmlFile=new File(filesDirPath + "/" + filename + "_AndroidManifest.xml");
			if (xmlFile.exists()) {
				xmlFile.delete();
			}
			Log.e("Log", "start");
			g = new JsonFactory().createJsonGenerator(new File(filesDirPath + "/" + filename + "_AndroidManifest.xml"), JsonEncoding.UTF8);
			g.writeStartObject();

			g.writeArrayFieldStart("DEVICE");
			// The or 1=1 makes the filter match every row, so each table is exported whole
			// whatever filename is. An empty table runs the loop zero times and writes an empty
			// array.
			cursor = dbHelper.query("device", "username=? or 1=1", new String[]
			{ filename });
			while (cursor.moveToNext())
			{
				g.writeStartObject();
				g.writeStringField("device_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("device_id"))));
				// Integer columns are read with getInt and text columns with getString, but both
				// are stored as strings; the restore methods parse the integer ones back with
				// Integer.valueOf.
				g.writeStringField("device_name", String.valueOf(cursor.getString(cursor.getColumnIndex("device_name"))));
				g.writeStringField("mac", String.valueOf(cursor.getString(cursor.getColumnIndex("mac"))));
				g.writeStringField("type", String.valueOf(cursor.getString(cursor.getColumnIndex("type"))));
				g.writeStringField("lock", String.valueOf(cursor.getInt(cursor.getColumnIndex("lock"))));
				g.writeStringField("communication_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("communication_id"))));
				g.writeStringField("key", String.valueOf(cursor.getString(cursor.getColumnIndex("key"))));
				g.writeStringField("password", String.valueOf(cursor.getInt(cursor.getColumnIndex("password"))));
				g.writeStringField("deviceWhere", String.valueOf(cursor.getString(cursor.getColumnIndex("deviceWhere"))));
				g.writeEndObject();
			}
			cursor.close();
			g.writeEndArray();

			g.writeArrayFieldStart("APPLIANCES_TYPE");
			cursor = dbHelper.query("appliances_type", "username=? or 1=1", new String[]
			{ filename });
			while (cursor.moveToNext())
			{
				g.writeStartObject();
				g.writeStringField("type_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("type_id"))));
				g.writeStringField("appliances_name", String.valueOf(cursor.getString(cursor.getColumnIndex("appliances_name"))));
				g.writeEndObject();
			}
			cursor.close();
			g.writeEndArray();

			g.writeArrayFieldStart("APPLIANCES_CONTROL");
			cursor = dbHelper.query("appliances_control", "username=? or 1=1", new String[]
			{ filename });
			while (cursor.moveToNext())
			{
				g.writeStartObject();
				g.writeStringField("control_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("control_id"))));
				g.writeStringField("type_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("type_id"))));
				g.writeStringField("control_name", String.valueOf(cursor.getString(cursor.getColumnIndex("control_name"))));
				g.writeStringField("mac", String.valueOf(cursor.getString(cursor.getColumnIndex("mac"))));
				g.writeStringField("type", String.valueOf(cursor.getString(cursor.getColumnIndex("type"))));
				g.writeStringField("box_type", String.valueOf(cursor.getInt(cursor.getColumnIndex("box_type"))));
				g.writeStringField("aircondition_type", String.valueOf(cursor.getInt(cursor.getColumnIndex("aircondition_type"))));
				g.writeEndObject();
			}
			cursor.close();
			g.writeEndArray();

			g.writeArrayFieldStart("BUTTON_CODE");
			cursor = dbHelper.query("button_code", "username=? or 1=1", new String[]
			{ filename });
			while (cursor.moveToNext())
			{
				g.writeStartObject();
				g.writeStringField("code_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("code_id"))));
				g.writeStringField("control_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("control_id"))));
				g.writeStringField("key_value_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("key_value_id"))));
				g.writeStringField("key_name", String.valueOf(cursor.getString(cursor.getColumnIndex("key_name"))));
				g.writeStringField("code", String.valueOf(cursor.getString(cursor.getColumnIndex("code"))));
				g.writeStringField("temp", String.valueOf(cursor.getInt(cursor.getColumnIndex("temp"))));
				g.writeStringField("mode", String.valueOf(cursor.getInt(cursor.getColumnIndex("mode"))));
				g.writeStringField("state", String.valueOf(cursor.getInt(cursor.getColumnIndex("state"))));
				g.writeStringField("speed", String.valueOf(cursor.getInt(cursor.getColumnIndex("speed"))));
				// A null path becomes the text null here. After a restore it lands in the column
				// as that text, which is why loadCodePaths rejects the string null.
				g.writeStringField("path", String.valueOf(cursor.getString(cursor.getColumnIndex("path"))));
				g.writeEndObject();
			}
			cursor.close();
			g.writeEndArray();

			g.writeArrayFieldStart("HELP_ME");
			cursor = dbHelper.query("help_me", "username=? or 1=1", new String[]
			{ filename });
			while (cursor.moveToNext())
			{
				g.writeStartObject();
				g.writeStringField("help_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_id"))));
				g.writeStringField("help_control", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control"))));
				g.writeStringField("help_control_aircondition_cloud", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_aircondition_cloud"))));
				g.writeStringField("help_control_aircondition_custom", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_aircondition_custom"))));
				g.writeStringField("help_control_box_zhongxing", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_box_zhongxing"))));
				g.writeStringField("help_control_box_huawei", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_box_huawei"))));
				g.writeStringField("help_control_box_other", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_box_other"))));
				g.writeStringField("help_control_tv", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_tv"))));
				g.writeEndObject();
			}
			cursor.close();
			g.writeEndArray();

			g.writeEndObject();
			Log.e("Log", "finish");
			// Set only after the closing brace is generated. The close in finally still has to
			// flush the buffer, and a failure there clears the flag again.
			manifestSaved = true;

		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (g != null)
			{
				try
				{
					g.close();

				}
				catch (IOException e)
				{
					e.printStackTrace();
					manifestSaved = false;
				}
			}
		}

	}

	/**
	 * Broadcasts the command SmartHome on the GatewayReceiver action each time the screen is left
	 * through onBackPressed or finish(View).
	 */
	private void notifyGateway()
	{
		Intent myIntent = new Intent();
		myIntent.setAction("com.GatewayIntelFragment.GatewayReceiver");
		myIntent.putExtra("command", "SmartHome");
		sendBroadcast(myIntent);
	}

	private void startDownload()
	{
		// 数据库中的用户 和 当前用户不一致 需要请空数据库再恢复用户数据
		if (AppConfig.mobileName != null && AppConfig.currentGateway.getMac() != null)
		{

			// The stored owner key is compared with account name plus gateway MAC joined without a
			// separator; for example, account u1 and MAC 0A1B give u10A1B.
			String dbName = dbHelper.getStoredUserName();
			if (!(AppConfig.mobileName + AppConfig.currentGateway.getMac()).equals(dbName))
			{
				// 信息转存 导出为文件
				if (dbName != null)
				{
					// The previous owner's rows are first saved to <dbName>_AndroidManifest.xml,
					// so restoreFromBackup can read them back when that owner returns under the
					// same key.
					writeUserManifest(dbName);
					if (!manifestSaved)
					{
						// Export failed, and nothing is deleted or downloaded. Without mounted
						// storage the user sees the storage message; otherwise the restore-failed
						// one.
						handler.sendEmptyMessage(sdCardMounted ? 11117 : 11116);
						return;
					}
				}
				// Wipes all five tables and reloads the current owner's parked manifest if one
				// exists; it also runs when no owner was stored (dbName null).
				restoreFromBackup();
			}
		}
		// The download runs whether or not the owner changed; only storage availability gates it.
		if (sdCardMounted)
		{
			downloadProgress.setVisibility(View.VISIBLE);
			downloadProgress.setMax(100);
			// Network and unzip happen on a plain thread, and results come back as handler
			// messages.
			new Thread(new DownloadRunnable(this)).start();
		}
		else
		{
			Message message = new Message();
			message.what = 11116;
			handler.sendMessage(message);
		}
	}

	/**
	 * 开始上传备份到云端
	 */
	private void startUpload()
	{
		// Backup path: the manifest is rewritten synchronously on the main thread, then zipping
		// and posting move to UploadThread.
		if (sdCardMounted)
		{
			// writeManifest only prints its errors, so the upload goes ahead regardless;
			// UploadThread skips any listed file that does not exist.
			writeManifest();
			uploadProgress.setVisibility(View.VISIBLE);
			uploadProgress.setMax(100);
			List<File> fileList = new ArrayList<File>();
			// The same name writeManifest just produced: owner name, underscore, MAC, then the
			// suffix, for example u1_0A1B_AndroidManifest.xml. importManifest looks for this name
			// after a download.
			File file = new File(filesDirPath + "/" + userName + "_" + gateMac + "_AndroidManifest.xml");
			fileList.add(file);
			if (filePaths != null)
			{
				for (int i = 0; i < filePaths.size(); i++)
				{
					// Stored code paths are taken as relative to the internal files folder.
					File codePath = new File(this.getFilesDir() + "/" + filePaths.get(i));
					fileList.add(codePath);
					Log.e("Log", "cloudFile==" + this.getFilesDir() + "/" + filePaths.get(i));
				}
			}
			// The list is handed over and not touched again here, so from now on only the thread
			// uses it.
			UploadThread upload = new UploadThread(this, fileList);
			upload.start();
		}
		else
		{
			Message message = new Message();
			message.what = 11116;
			handler.sendMessage(message);
		}

	}

	/**
	 * 加载数据库存储的按钮码值文件路径
	 */
	private void loadCodePaths()
	{
		// Collects the non-empty path of every button_code row. When dbHelper is missing,
		// filePaths stays empty and only the manifest is uploaded.
		if (dbHelper != null)
		{
			cursor = dbHelper.queryAll("button_code");
			while (cursor.moveToNext())
			{
				String path = cursor.getString(cursor.getColumnIndex("path"));
				// Rejects null, empty and the text null; the last is what a null path turns into
				// after an export and restore round trip.
				if (path != null && !"".equals(path) && !"null".equals(path) && filePaths != null)
				{
					filePaths.add(path);
				}
			}
			cursor.close();
		}
	}

	/**
	 * 将数据库信息导出成文件
	 */
	private void writeManifest()
	{

		// Unlike writeUserManifest, reads each table with queryAll and sets no success flag; the
		// output is the owner_MAC file that startUpload zips.
		JsonGenerator g = null;
		if (dbHelper != null)
		{
			try
			{	
				// The archive left by an earlier upload is removed before the manifest is rebuilt.
				File sourcezipFile=new File(filesDirPath+"/"+".Melvetra"+"/"+"backdata"+"/"+"SmartDevices.zip");
				if (sourcezipFile.exists()) {
					sourcezipFile.delete();
				}
				
				File xmlFile=new File(filesDirPath + "/" + userName + "_" + gateMac + "_AndroidManifest.xml");
				if (xmlFile.exists()) {
					xmlFile.delete();
				}
				Log.e("Log", "start");
				// Jackson's generator buffers its output; the file is complete only after close
				// runs in finally.
				g = new JsonFactory().createJsonGenerator(new File(filesDirPath + "/" + userName + "_" + gateMac + "_AndroidManifest.xml"), JsonEncoding.UTF8);
				g.writeStartObject();

				g.writeArrayFieldStart("DEVICE");
				cursor = dbHelper.queryAll("device");
				while (cursor.moveToNext())
				{
					g.writeStartObject();
					g.writeStringField("device_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("device_id"))));
					g.writeStringField("device_name", String.valueOf(cursor.getString(cursor.getColumnIndex("device_name"))));
					g.writeStringField("mac", String.valueOf(cursor.getString(cursor.getColumnIndex("mac"))));
					g.writeStringField("type", String.valueOf(cursor.getString(cursor.getColumnIndex("type"))));
					g.writeStringField("lock", String.valueOf(cursor.getInt(cursor.getColumnIndex("lock"))));
					g.writeStringField("communication_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("communication_id"))));
					g.writeStringField("key", String.valueOf(cursor.getString(cursor.getColumnIndex("key"))));
					g.writeStringField("password", String.valueOf(cursor.getInt(cursor.getColumnIndex("password"))));
					g.writeStringField("deviceWhere", String.valueOf(cursor.getString(cursor.getColumnIndex("deviceWhere"))));
					g.writeEndObject();
				}
				cursor.close();
				g.writeEndArray();

				g.writeArrayFieldStart("APPLIANCES_TYPE");
				cursor = dbHelper.queryAll("appliances_type");
				while (cursor.moveToNext())
				{
					g.writeStartObject();
					g.writeStringField("type_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("type_id"))));
					g.writeStringField("appliances_name", String.valueOf(cursor.getString(cursor.getColumnIndex("appliances_name"))));
					g.writeEndObject();
				}
				cursor.close();
				g.writeEndArray();

				g.writeArrayFieldStart("APPLIANCES_CONTROL");
				cursor = dbHelper.queryAll("appliances_control");
				while (cursor.moveToNext())
				{
					g.writeStartObject();
					g.writeStringField("control_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("control_id"))));
					g.writeStringField("type_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("type_id"))));
					g.writeStringField("control_name", String.valueOf(cursor.getString(cursor.getColumnIndex("control_name"))));
					g.writeStringField("mac", String.valueOf(cursor.getString(cursor.getColumnIndex("mac"))));
					g.writeStringField("type", String.valueOf(cursor.getString(cursor.getColumnIndex("type"))));
					g.writeStringField("box_type", String.valueOf(cursor.getInt(cursor.getColumnIndex("box_type"))));
					g.writeStringField("aircondition_type", String.valueOf(cursor.getInt(cursor.getColumnIndex("aircondition_type"))));
					g.writeEndObject();
				}
				cursor.close();
				g.writeEndArray();

				g.writeArrayFieldStart("BUTTON_CODE");
				cursor = dbHelper.queryAll("button_code");
				while (cursor.moveToNext())
				{
					g.writeStartObject();
					g.writeStringField("code_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("code_id"))));
					g.writeStringField("control_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("control_id"))));
					g.writeStringField("key_value_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("key_value_id"))));
					g.writeStringField("key_name", String.valueOf(cursor.getString(cursor.getColumnIndex("key_name"))));
					g.writeStringField("code", String.valueOf(cursor.getString(cursor.getColumnIndex("code"))));
					g.writeStringField("temp", String.valueOf(cursor.getInt(cursor.getColumnIndex("temp"))));
					g.writeStringField("mode", String.valueOf(cursor.getInt(cursor.getColumnIndex("mode"))));
					g.writeStringField("state", String.valueOf(cursor.getInt(cursor.getColumnIndex("state"))));
					g.writeStringField("speed", String.valueOf(cursor.getInt(cursor.getColumnIndex("speed"))));
					g.writeStringField("path", String.valueOf(cursor.getString(cursor.getColumnIndex("path"))));
					g.writeEndObject();
				}
				cursor.close();
				g.writeEndArray();

				g.writeArrayFieldStart("HELP_ME");
				cursor = dbHelper.queryAll("help_me");
				while (cursor.moveToNext())
				{
					g.writeStartObject();
					g.writeStringField("help_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_id"))));
					g.writeStringField("help_control", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control"))));
					g.writeStringField("help_control_aircondition_cloud", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_aircondition_cloud"))));
					g.writeStringField("help_control_aircondition_custom", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_aircondition_custom"))));
					g.writeStringField("help_control_box_zhongxing", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_box_zhongxing"))));
					g.writeStringField("help_control_box_huawei", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_box_huawei"))));
					g.writeStringField("help_control_box_other", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_box_other"))));
					g.writeStringField("help_control_tv", String.valueOf(cursor.getInt(cursor.getColumnIndex("help_control_tv"))));
					g.writeEndObject();
				}
				cursor.close();
				g.writeEndArray();

				g.writeEndObject();
				Log.e("Log", "finish");

			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (g != null)
				{
					try
					{
						g.close();

					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
	}

	/**
	 * Package-private so InitThread can call it; a RemoteException from the query is only printed.
	 */
	final void logDeviceList()
	{
		DeviceListQuery query = new DeviceListQuery(this);
		try
		{
			// For two devices, Lamp with MAC 0A and Fan with MAC 0B, this logs the result as Lamp
			// 0A;Fan 0B;.
			Log.v("dawn", "get all device list result=" + query.getAllDevices());
		}
		catch (RemoteException e)
		{

			e.printStackTrace();
		}
	}

	/**
	 * 读取文件
	 * @param path 文件的绝对路径名字
	 */
	public String readFile(String path)
	{
		// Returns the whole file with line breaks removed, or null when it is missing or
		// unreadable. A missing file also posts 111122, so this doubles as the no-backup signal
		// for importManifest. It only posts to the handler, so a worker thread can call it.
		String content = null;
		BufferedReader reader = null;
		StringBuffer sb = null;
		File file = new File(path);
		if (!file.exists())
		{
			Message message = new Message();
			message.what = 111122;
			handler.sendMessage(message);
			return content;
		}
		try
		{
			reader = new BufferedReader(new FileReader(file));
			sb = new StringBuffer();
			String line;
			// Lines are joined without separators. For JSON that loses nothing: breaks can sit
			// only between tokens, and JSON strings cannot hold a raw line break.
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
			content = sb.toString();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	/**
	 * Runs on the download thread after unpacking. It reads the u1_0A1B-style manifest named from
	 * the construction-time snapshots, deletes the current owner's rows in all five tables and
	 * inserts every JSON element. It posts 111121 when all five sections loaded and 11117
	 * otherwise. A missing manifest posts 111122 from readFile, and nothing is deleted.
	 */
	public void importManifest()
	{
		String fileName = this.getFilesDir() + "/" + userName + "_" + gateMac + "_AndroidManifest.xml";

		String resultStr = readFile(fileName);

		if (resultStr != null)
		{
			if (dbHelper != null)
			{
				// The delete keys use the live AppConfig values, while the file name above used
				// the snapshots taken at construction.
				if (AppConfig.mobileName == null || AppConfig.currentGateway.getMac() == null)
				{
					return;
				}
				// Only rows whose username equals name plus MAC are removed; other owners' rows
				// stay.
				Log.v("Log", "delete control  =" + dbHelper.delete("appliances_control", "username=?", new String[]
				{ AppConfig.mobileName + AppConfig.currentGateway.getMac() }));
				Log.v("Log", "delete type  =" + dbHelper.delete("appliances_type", "username=?", new String[]
				{ AppConfig.mobileName + AppConfig.currentGateway.getMac() }));
				Log.v("Log", "delete code  =" + dbHelper.delete("button_code", "username=?", new String[]
				{ AppConfig.mobileName + AppConfig.currentGateway.getMac() }));
				Log.v("Log", "delete device  =" + dbHelper.delete("device", "username=?", new String[]
				{ AppConfig.mobileName + AppConfig.currentGateway.getMac() }));
				Log.v("Log", "delete help  =" + dbHelper.delete("help_me", "username=?", new String[]
				{ AppConfig.mobileName + AppConfig.currentGateway.getMac() }));
			}

			// Each flag turns true only after its whole array is inserted. A JSONException midway
			// leaves that section and all later ones false, while rows already inserted remain.
			boolean loadSuccess_device = false;

			boolean loadSuccess_type = false;

			boolean loadSuccess_control = false;

			boolean loadSuccess_code = false;

			boolean loadSuccess_help = false;

			try
			{
				// With org.json, getJSONArray throws JSONException when a section is absent; that
				// lands in the catch below and counts as a failed restore.
				JSONObject jsonObject = new JSONObject(resultStr);
				JSONArray jsonArray_device = jsonObject.getJSONArray("DEVICE");

				if (jsonArray_device != null)
				{
					Log.e("Log", "device.size" + jsonArray_device.length());
					Log.e("Log", "device  size=" + jsonArray_device.length());
					for (int i = 0; i < jsonArray_device.length(); i++)
					{
						furnishing = new InteHomeFurnishing();
						JSONObject object = jsonArray_device.getJSONObject(i);

						// Numbers were written as strings, so they are parsed back; a non-numeric
						// value throws NumberFormatException, which is not a JSONException and
						// passes the catch below.
						int device_id = Integer.valueOf(object.getString("device_id"));
						furnishing.setDevice_id(device_id);
						furnishing.setDevice_name((object.getString("device_name")));
						furnishing.setMac((object.getString("mac")));
						furnishing.setType(object.getString("type"));
						furnishing.setLock(Integer.valueOf(object.getString("lock")));
						furnishing.setCommunication_id(Integer.valueOf(object.getString("communication_id")));
						furnishing.setKey(object.getString("key"));
						furnishing.setPassword(Integer.valueOf(object.getString("password")));
						furnishing.setDeviceWhere(object.getString("deviceWhere"));

						boolean isContain = false;

						for (int count = 0; count < deviceList.size(); count++)
						{
							if (device_id == deviceList.get(count).getDevice_id())
							{
								isContain = true;
								break;
							}
						}

						Log.e("Log", "device_id==" + furnishing.getDevice_id());
						// The insert's return value is only logged; a failed insert does not clear
						// the section flag.
						Log.e("Log", "device  l==" + dbHelper.insert(furnishing, "device"));

					}
					loadSuccess_device = true;
				}else {
					loadSuccess_device = false;
				}

				JSONArray jsonArray_type = jsonObject.getJSONArray("APPLIANCES_TYPE");

				if (jsonArray_type != null)
				{
					Log.e("Log", "type  size=" + jsonArray_type.length());
					for (int i = 0; i < jsonArray_type.length(); i++)
					{
						furnishing = new InteHomeFurnishing();
						JSONObject object = jsonArray_type.getJSONObject(i);

						int type_id = Integer.valueOf(object.getString("type_id"));
						furnishing.setType_id(type_id);
						furnishing.setAppliances_name((object.getString("appliances_name")));

						boolean isContain = false;

						for (int count = 0; count < typeList.size(); count++)
						{
							if (type_id == typeList.get(count).getType_id())
							{
								isContain = true;
								break;
							}
						}

						Log.e("Log", "type_id==" + furnishing.getType_id());
						Log.e("Log", "type  l==" + dbHelper.insert(furnishing, "appliances_type"));

					}
					loadSuccess_type = true;
				}else {
					loadSuccess_type = false;
				}

				JSONArray jsonArray_control = jsonObject.getJSONArray("APPLIANCES_CONTROL");

				if (jsonArray_control != null)
				{
					Log.e("Log", "control  size=" + jsonArray_control.length());
					for (int i = 0; i < jsonArray_control.length(); i++)
					{
						furnishing = new InteHomeFurnishing();
						JSONObject object = jsonArray_control.getJSONObject(i);

						int control_id = Integer.valueOf(object.getString("control_id"));
						furnishing.setControl_id(control_id);
						furnishing.setType_id(Integer.valueOf(object.getString("type_id")));
						furnishing.setControl_name(object.getString("control_name"));
						furnishing.setMac(object.getString("mac"));
						furnishing.setType(object.getString("type"));
						furnishing.setBox_type(Integer.valueOf(object.getString("box_type")));
						furnishing.setAircondition_type(Integer.valueOf(object.getString("aircondition_type")));

						boolean isContain = false;

						for (int count = 0; count < controlList.size(); count++)
						{
							if (control_id == controlList.get(count).getControl_id())
							{
								isContain = true;
								break;
							}
						}

						Log.e("Log", "control_id==" + furnishing.getControl_id());
						Log.e("Log", "control  l==" + dbHelper.insert(furnishing, "appliances_control"));

					}
					loadSuccess_control = true;
				}else {
					loadSuccess_control = false;
				}

				JSONArray jsonArray_code = jsonObject.getJSONArray("BUTTON_CODE");

				if (jsonArray_code != null)
				{
					Log.e("Log", "code  size=" + jsonArray_code.length());
					for (int i = 0; i < jsonArray_code.length(); i++)
					{
						furnishing = new InteHomeFurnishing();
						JSONObject object = jsonArray_code.getJSONObject(i);

						int code_id = Integer.valueOf(object.getString("code_id"));
						furnishing.setCode_id(code_id);
						furnishing.setControl_id(Integer.valueOf(object.getString("control_id")));
						furnishing.setKey_value_id(Integer.valueOf(object.getString("key_value_id")));
						furnishing.setKey_name(object.getString("key_name"));
						furnishing.setCode(object.getString("code"));
						furnishing.setTemp(Integer.valueOf(object.getString("temp")));
						furnishing.setMode(Integer.valueOf(object.getString("mode")));
						furnishing.setState(Integer.valueOf(object.getString("state")));
						furnishing.setSpeed(Integer.valueOf(object.getString("speed")));
						furnishing.setPath(object.getString("path"));

						boolean isContain = false;

						for (int count = 0; count < codeList.size(); count++)
						{
							if (code_id == codeList.get(count).getCode_id())
							{
								isContain = true;
								break;
							}
						}

						Log.e("Log", "code_id==" + furnishing.getCode_id());
						Log.e("Log", "code  l==" + dbHelper.insert(furnishing, "button_code"));

					}
					loadSuccess_code = true;
				}else {
					loadSuccess_code = false;
				}

				// Unlike the four sections above, help has no else branch; its flag simply starts
				// false.
				JSONArray jsonArray_help = jsonObject.getJSONArray("HELP_ME");

				if (jsonArray_help != null)
				{
					Log.e("Log", "help  size=" + jsonArray_help.length());
					for (int i = 0; i < jsonArray_help.length(); i++)
					{
						furnishing = new InteHomeFurnishing();
						JSONObject object = jsonArray_help.getJSONObject(i);

						int help_id = Integer.valueOf(object.getString("help_id"));
						furnishing.setHelp_id(help_id);
						furnishing.setHelp_control((object.getString("help_control")));
						furnishing.setHelp_control_aircondition_cloud((object.getString("help_control_aircondition_cloud")));
						furnishing.setHelp_control_aircondition_custom((object.getString("help_control_aircondition_custom")));
						furnishing.setHelp_control_box_huawei((object.getString("help_control_box_huawei")));
						furnishing.setHelp_control_box_other((object.getString("help_control_box_other")));
						furnishing.setHelp_control_box_zhongxing((object.getString("help_control_box_zhongxing")));
						furnishing.setHelp_control_tv((object.getString("help_control_tv")));

						boolean isContain = false;

						for (int count = 0; count < helpList.size(); count++)
						{
							if (help_id == helpList.get(count).getHelp_id())
							{
								isContain = true;
								break;
							}
						}

						Log.e("Log", "help_id==" + furnishing.getHelp_id());
						Log.e("Log", "help  l==" + dbHelper.insert(furnishing, "help_me"));
					}
					loadSuccess_help = true;
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				Log.e("Log", "error");
			}

			// Any false flag sends 11117, which hides the download bar and shows the
			// restore-failed toast.
			if (!loadSuccess_device || !loadSuccess_type || !loadSuccess_control || !loadSuccess_code || !loadSuccess_help)
			{
				Log.v("dawn", "device = "+loadSuccess_device +" type = "+loadSuccess_type + " code = "+loadSuccess_code + " control = "+loadSuccess_control + " help = "+loadSuccess_help);
				Message downloadFai = new Message();
				downloadFai.what = 11117;
				handler.sendMessage(downloadFai);

			}
			else
			{
				// All five sections loaded: 111121 hides the bar and reports success.
				Message downloadFai = new Message();
				downloadFai.what = 111121;
				handler.sendMessage(downloadFai);

			}

		}
	}

	/**
	 * Reads like readFile, but a missing file is only logged and null is returned without posting
	 * any message, so restoreFromBackup shows no toast when nothing was parked.
	 */
	public String readFileContent(String path)
	{
		String content = null;
		BufferedReader reader = null;
		StringBuffer sb = null;
		File file = new File(path);
		if (!file.exists())
		{
			Log.e("Log", "没有文件");
			return content;
		}
		try
		{
			reader = new BufferedReader(new FileReader(file));
			sb = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
			content = sb.toString();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		finally
		{
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return content;
	}

	/**
	 * Called from startDownload when the stored owner key differs from the current one.
	 */
	public void restoreFromBackup()
	{
		if (AppConfig.mobileName != null && AppConfig.currentGateway.getMac() != null)
		{

			Log.e("Log", "fileName2===" + this.filesDirPath + "/" + AppConfig.mobileName + AppConfig.currentGateway.getMac() + "_AndroidManifest.xml");
			// The parked file name has no underscores and matches what writeUserManifest produced
			// from the stored key; account u1 and MAC 0A1B read u10A1B_AndroidManifest.xml.
			String resultStr2 = readFileContent(this.filesDirPath + "/" + AppConfig.mobileName + AppConfig.currentGateway.getMac() + "_AndroidManifest.xml");
			if (dbHelper != null)
			{
				if (AppConfig.mobileName == null || AppConfig.currentGateway.getMac() == null)
				{
					return;
				}

				// Every row of all five tables goes, whoever owns it. This happens even when no
				// parked file was found, leaving the tables empty until the download imports.
				Log.v("Log", "delete control  =" + dbHelper.deleteAll("appliances_control"));
				Log.v("Log", "delete type  =" + dbHelper.deleteAll("appliances_type"));
				Log.v("Log", "delete code  =" + dbHelper.deleteAll("button_code"));
				Log.v("Log", "delete device  =" + dbHelper.deleteAll("device"));
				Log.v("Log", "delete help  =" + dbHelper.deleteAll("help_me"));

			}

			// Parses like importManifest but without the id scans or handler messages; the outcome
			// is only logged.
			if (resultStr2 != null)
			{
				boolean loadSuccess_device = false;

				boolean loadSuccess_type = false;

				boolean loadSuccess_control = false;

				boolean loadSuccess_code = false;

				boolean loadSuccess_help = false;

				try
				{
					JSONObject jsonObject = new JSONObject(resultStr2);
					JSONArray jsonArray_device = jsonObject.getJSONArray("DEVICE");

					if (jsonArray_device != null)
					{
						Log.e("Log", "device  size=" + jsonArray_device.length());
						for (int i = 0; i < jsonArray_device.length(); i++)
						{
							furnishing = new InteHomeFurnishing();
							JSONObject object = jsonArray_device.getJSONObject(i);

							int device_id = Integer.valueOf(object.getString("device_id"));
							furnishing.setDevice_id(device_id);
							furnishing.setDevice_name((object.getString("device_name")));
							furnishing.setMac((object.getString("mac")));
							furnishing.setType(object.getString("type"));
							furnishing.setLock(Integer.valueOf(object.getString("lock")));
							furnishing.setCommunication_id(Integer.valueOf(object.getString("communication_id")));
							furnishing.setKey(object.getString("key"));
							furnishing.setPassword(Integer.valueOf(object.getString("password")));
							furnishing.setDeviceWhere(object.getString("deviceWhere"));

							Log.e("Log", "device_id==" + furnishing.getDevice_id());
							Log.e("Log", "device  l==" + dbHelper.insert(furnishing, "device"));

						}
						loadSuccess_device = true;
					}else {
						loadSuccess_device = false;
					}

					JSONArray jsonArray_type = jsonObject.getJSONArray("APPLIANCES_TYPE");

					if (jsonArray_type != null)
					{
						Log.e("Log", "type  size=" + jsonArray_type.length());
						for (int i = 0; i < jsonArray_type.length(); i++)
						{
							furnishing = new InteHomeFurnishing();
							JSONObject object = jsonArray_type.getJSONObject(i);

							int type_id = Integer.valueOf(object.getString("type_id"));
							furnishing.setType_id(type_id);
							furnishing.setAppliances_name((object.getString("appliances_name")));

							Log.e("Log", "type_id==" + furnishing.getType_id());
							Log.e("Log", "type  l==" + dbHelper.insert(furnishing, "appliances_type"));

						}
						loadSuccess_type = true;
					}else {
						loadSuccess_type = false;
					}

					JSONArray jsonArray_control = jsonObject.getJSONArray("APPLIANCES_CONTROL");

					if (jsonArray_control != null)
					{
						Log.e("Log", "control  size=" + jsonArray_control.length());
						for (int i = 0; i < jsonArray_control.length(); i++)
						{
							furnishing = new InteHomeFurnishing();
							JSONObject object = jsonArray_control.getJSONObject(i);

							int control_id = Integer.valueOf(object.getString("control_id"));
							furnishing.setControl_id(control_id);
							furnishing.setType_id(Integer.valueOf(object.getString("type_id")));
							furnishing.setControl_name(object.getString("control_name"));
							furnishing.setMac(object.getString("mac"));
							furnishing.setType(object.getString("type"));
							furnishing.setBox_type(Integer.valueOf(object.getString("box_type")));
							furnishing.setAircondition_type(Integer.valueOf(object.getString("aircondition_type")));

							Log.e("Log", "control_id==" + furnishing.getControl_id());
							Log.e("Log", "control  l==" + dbHelper.insert(furnishing, "appliances_control"));

						}
						loadSuccess_control = true;
					}else {
						loadSuccess_control = false;
					}

					JSONArray jsonArray_code = jsonObject.getJSONArray("BUTTON_CODE");

					if (jsonArray_code != null)
					{
						Log.e("Log", "code  size=" + jsonArray_code.length());
						for (int i = 0; i < jsonArray_code.length(); i++)
						{
							furnishing = new InteHomeFurnishing();
							JSONObject object = jsonArray_code.getJSONObject(i);

							int code_id = Integer.valueOf(object.getString("code_id"));
							furnishing.setCode_id(code_id);
							furnishing.setControl_id(Integer.valueOf(object.getString("control_id")));
							furnishing.setKey_value_id(Integer.valueOf(object.getString("key_value_id")));
							furnishing.setKey_name(object.getString("key_name"));
							furnishing.setCode(object.getString("code"));
							furnishing.setTemp(Integer.valueOf(object.getString("temp")));
							furnishing.setMode(Integer.valueOf(object.getString("mode")));
							furnishing.setState(Integer.valueOf(object.getString("state")));
							furnishing.setSpeed(Integer.valueOf(object.getString("speed")));
							furnishing.setPath(object.getString("path"));

							Log.e("Log", "code_id==" + furnishing.getCode_id());
							Log.e("Log", "code  l==" + dbHelper.insert(furnishing, "button_code"));

						}
						loadSuccess_code = true;
					}else {
						loadSuccess_code = false;
					}

					JSONArray jsonArray_help = jsonObject.getJSONArray("HELP_ME");

					if (jsonArray_help != null)
					{
						Log.e("Log", "help  size=" + jsonArray_help.length());
						for (int i = 0; i < jsonArray_help.length(); i++)
						{
							furnishing = new InteHomeFurnishing();
							JSONObject object = jsonArray_help.getJSONObject(i);

							int help_id = Integer.valueOf(object.getString("help_id"));
							furnishing.setHelp_id(help_id);
							furnishing.setHelp_control((object.getString("help_control")));
							furnishing.setHelp_control_aircondition_cloud((object.getString("help_control_aircondition_cloud")));
							furnishing.setHelp_control_aircondition_custom((object.getString("help_control_aircondition_custom")));
							furnishing.setHelp_control_box_huawei((object.getString("help_control_box_huawei")));
							furnishing.setHelp_control_box_other((object.getString("help_control_box_other")));
							furnishing.setHelp_control_box_zhongxing((object.getString("help_control_box_zhongxing")));
							furnishing.setHelp_control_tv((object.getString("help_control_tv")));

							Log.e("Log", "help_id==" + furnishing.getHelp_id());
							Log.e("Log", "help  l==" + dbHelper.insert(furnishing, "help_me"));
						}
						loadSuccess_help = true;
					}

				}
				catch (JSONException e)
				{
					e.printStackTrace();
					Log.e("Log", "error");
				}

				if (!loadSuccess_device || !loadSuccess_type || !loadSuccess_control || !loadSuccess_code || !loadSuccess_help)
				{
					Log.e("Log", "数据加载失败");
				}
				else
				{
					Log.e("Log", "数据加载成功");

				}

			}
		}
	}

	/**
	 * Takes a View so it can be bound as a click handler; like onBackPressed, it notifies the
	 * gateway before closing.
	 */
	public void finish(View v)
	{
		notifyGateway();
		this.finish();
	}

	@Override
	public void initView()
	{
		lastImage = (ImageView) findViewById(R.id.synchronousLast);
		uploadLayout = (LinearLayout) findViewById(R.id.Synchronous_upload);
		downloadLayout = (LinearLayout) findViewById(R.id.Synchronous_download);
		downloadProgress = (ProgressBar) findViewById(R.id.downloadProgress);
		// Both bars start hidden and appear only when their own transfer starts.
		downloadProgress.setVisibility(View.GONE);
		uploadProgress = (ProgressBar) findViewById(R.id.uploadProgress);
		uploadProgress.setVisibility(View.GONE);

		// Both taps route to onClick, which dispatches by id.
		uploadLayout.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);

	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed already finishes the activity; the broadcast and explicit finish
		// follow it.
		super.onBackPressed();
		notifyGateway();
		finish();

	}

	/** Where the backup is kept: the smart-home cloud's backup address, one archive per owner. */
	final String backupUrl()
	{
		// The owner key is name and MAC joined without a separator, the same key the database
		// uses; with u1 and 0A1B the query ends in username=u10A1B. The values are appended as
		// they are, without URL encoding.
		return AppConfig.smart_url + "backup?username=" + userName + gateMac;
	}

	/**
	 * The worker threads' reports: the progress of the upload (11111) and download (11112) in arg1,
	 * the upload done (11114) or failed (11115), no storage (11116), the restore failed (11117),
	 * done (111121) or nothing to restore (111122).
	 */
	static class SyncMessageHandler extends Handler
	{
		/**
		 * Only the codes that UploadThread and DownloadRunnable share are named; 11116, 11117,
		 * 111121 and 111122 are matched as literals.
		 */
		static final int UPLOAD_PROGRESS = 11111, DOWNLOAD_PROGRESS = 11112, UPLOAD_DONE = 11114, UPLOAD_FAILED = 11115;
		/**
		 * Holds a strong reference to the activity, which each arriving message dereferences.
		 */
		private final SmartDeviceSynchronousActivity activity;

		SyncMessageHandler(SmartDeviceSynchronousActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Progress cases pass arg1 straight to a bar whose max is 100, so arg1 is a
			// percentage.
			switch (msg.what)
			{
				case UPLOAD_PROGRESS:
					activity.uploadProgress.setProgress(msg.arg1);
					break;
				case DOWNLOAD_PROGRESS:
					activity.downloadProgress.setProgress(msg.arg1);
					break;
				case UPLOAD_DONE:
					activity.uploadProgress.setVisibility(View.GONE);
					activity.toast("备份上传成功");
					break;
				case UPLOAD_FAILED:
					activity.uploadProgress.setVisibility(View.GONE);
					activity.toast("备份上传失败");
					break;
				// No bar is hidden here, because every sender posts this code before the matching
				// bar is shown.
				case 11116:
					activity.toast("存储卡不可用");
					break;
				case 11117:
					activity.downloadProgress.setVisibility(View.GONE);
					activity.toast("数据恢复失败");
					break;
				case 111121:
					activity.downloadProgress.setVisibility(View.GONE);
					activity.toast("数据恢复成功");
					break;
				case 111122:
					activity.downloadProgress.setVisibility(View.GONE);
					activity.toast("没有备份数据");
					break;
				default:
					break;
			}
		}
	}

	/** On opening, the stored devices are listed to the log. */
	static class InitThread extends Thread
	{
		private final SmartDeviceSynchronousActivity activity;

		InitThread(SmartDeviceSynchronousActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void run()
		{
			// Runs the database read off the main thread; the result goes only to the log.
			activity.logDeviceList();
		}
	}

	/** The stored devices (name and MAC of each). */
	static class DeviceListQuery
	{
		private final SmartDeviceSynchronousActivity activity;

		DeviceListQuery(SmartDeviceSynchronousActivity activity)
		{
			this.activity = activity;
		}

		/**
		 * Appends name, space, MAC and a semicolon for each row; an empty table gives an empty
		 * string. The cursor is closed in finally even if a read throws.
		 */
		String getAllDevices() throws RemoteException
		{
			StringBuilder list = new StringBuilder();
			Cursor devices = activity.dbHelper.queryAll("device");
			try
			{
				while (devices.moveToNext())
				{
					list.append(devices.getString(devices.getColumnIndex("device_name"))).append(' ')
							.append(devices.getString(devices.getColumnIndex("mac"))).append(';');
				}
			}
			finally
			{
				devices.close();
			}
			return list.toString();
		}
	}

	/** Packs the manifest and the code files into SmartDevices.zip and uploads it. */
	static class UploadThread extends Thread
	{
		private final SmartDeviceSynchronousActivity activity;
		private final List<File> files;

		UploadThread(SmartDeviceSynchronousActivity activity, List<File> files)
		{
			this.activity = activity;
			this.files = files;
		}

		@Override
		public void run()
		{
			// Built from filesDirPath, so it is the same archive path that writeManifest deletes.
			File zip = new File(activity.filesDirPath + "/.Melvetra/backdata/SmartDevices.zip");
			int result;
			try
			{
				// Creates .Melvetra/backdata if absent. The result is not checked, so a failure
				// shows up as an exception from FileOutputStream and ends as UPLOAD_FAILED.
				zip.getParentFile().mkdirs();
				ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
				try
				{
					for (File file : files)
					{
						// Entries that are missing or not regular files are skipped, for example a
						// code path whose file was deleted.
						if (!file.isFile())
						{
							continue;
						}
						// Only the base name is kept, so every entry sits at the archive root. Two
						// files with the same base name make putNextEntry throw, which fails the
						// whole upload.
						out.putNextEntry(new ZipEntry(file.getName()));
						FileInputStream in = new FileInputStream(file);
						try
						{
							byte[] buffer = new byte[4096];
							// Copies in 4 KB chunks until read reports the end of the file.
							for (int n; (n = in.read(buffer)) > 0;)
							{
								out.write(buffer, 0, n);
							}
						}
						finally
						{
							in.close();
						}
						out.closeEntry();
					}
				}
				finally
				{
					out.close();
				}
				// Progress jumps to 50 once the archive is closed; the post itself reports no
				// finer progress.
				activity.handler.obtainMessage(SyncMessageHandler.UPLOAD_PROGRESS, 50, 0).sendToTarget();
				// Only a return of 0 counts as success; any other result, or any exception while
				// zipping or posting, ends as UPLOAD_FAILED.
				result = NetUtil.post(zip.getAbsolutePath(), activity.backupUrl(), activity);
			}
			catch (Exception e)
			{
				result = -1;
			}
			// On success the bar is set to 100 before UPLOAD_DONE hides it.
			if (0 == result)
			{
				activity.handler.obtainMessage(SyncMessageHandler.UPLOAD_PROGRESS, 100, 0).sendToTarget();
				activity.handler.sendEmptyMessage(SyncMessageHandler.UPLOAD_DONE);
			}
			else
			{
				activity.handler.sendEmptyMessage(SyncMessageHandler.UPLOAD_FAILED);
			}
		}
	}

	/** Downloads SmartDevices.zip, unpacks it into the files folder and restores the manifest. */
	static class DownloadRunnable implements Runnable
	{
		private final SmartDeviceSynchronousActivity activity;

		DownloadRunnable(SmartDeviceSynchronousActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void run()
		{
			// Registers a rate callback on NetUtil that forwards each rate as DOWNLOAD_PROGRESS
			// through the handler. It is set before the request starts, so early reports also
			// reach the bar.
			NetUtil.setMyRate(new NetUtil.ProcessRateInterface()
			{
				@Override
				public void setProcess(int rate)
				{
					activity.handler.obtainMessage(SyncMessageHandler.DOWNLOAD_PROGRESS, rate, 0).sendToTarget();
				}
			});
			// A non-zero result reports restore failure and leaves the database as startDownload
			// left it.
			if (0 != NetUtil.postGetFile(null, activity.backupUrl(), activity))
			{
				activity.handler.sendEmptyMessage(11117);
				return;
			}
			try
			{
				// The archive is opened under ZipUtils.path rather than filesDirPath; if no file
				// is there, FileInputStream throws and 11117 is sent.
				ZipInputStream in = new ZipInputStream(new FileInputStream(
						com.melvetra.utils.ZipUtils.path + "/.Melvetra/backdata/SmartDevices.zip"));
				try
				{
					for (ZipEntry entry; (entry = in.getNextEntry()) != null;)
					{
						// Entry names are cut to their last segment, so a/b/code.txt is written as
						// filesDirPath/code.txt, replacing any file of that name.
						FileOutputStream out = new FileOutputStream(new File(activity.filesDirPath,
								new File(entry.getName()).getName()));
						try
						{
							byte[] buffer = new byte[4096];
							// ZipInputStream.read returns -1 at the end of the current entry, so
							// each pass copies exactly one entry.
							for (int n; (n = in.read(buffer)) > 0;)
							{
								out.write(buffer, 0, n);
							}
						}
						finally
						{
							out.close();
						}
					}
				}
				finally
				{
					in.close();
				}
				// The import runs on this worker thread and posts its own result message,
				// including 111122 when the archive held no manifest.
				activity.importManifest();
			}
			catch (IOException e)
			{
				// Covers failures to open, unzip or write. Errors raised inside importManifest are
				// not IOExceptions and do not arrive here.
				activity.handler.sendEmptyMessage(11117);
			}
		}
	}
}
