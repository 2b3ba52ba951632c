/*
 * Runs one JSON command against a device SDK that is loaded at run time from a jar in app storage;
 * subclasses supply only the request body. The constructor first creates the shared dex class
 * loader if none exists, then loads the SDK class and gets its instance through getInstance.
 * operation forwards to sendRequest, which calls the SDK's sendRequest by reflection. A reply with
 * code "4" triggers one network_init request and a single retry of the same command. Any exception
 * leaves the result null.
 */
package com.smart.operation.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.smart.model.BaseSDKModel;
import com.smart.operation.Operation;
import com.melvetra.utils.SharePrefUtils;

import dalvik.system.DexClassLoader;

/**
 * 博联SDK基础操作类，操作博联设备都必须继承于此类，此类封装了通用操作流程
 * 1. 博联SDK的jar文件位于指定目录（查看BLDexLoader类）
 * 2. 加载jar文件进内存，并获取加载后的博联Class对象blNetworkClass 和 对应的Instance对象  blNetworkInstance
 * 3. 通过反射blNetworkClass类中的sendRequest方法，实现对博联SDK的操作
 *    3.1 参数是格式化好的json
 *    3.2 如果返回未初始化（code为4），需要重新初始化
 * 4. 继承自此类的其他类需要重写buildRequest方法，初始化相应的操作参数
 *
 */
public abstract class BaseBLOperation implements Operation {

	private final String blNetworkClassName = "cn.com.broadlink.blnetwork.BLNetwork";
	private final String getInstanceMethodName = "getInstance";
	private final String requestDispatchMethodName = "sendRequest";
	private final int protocolVersion = 1;
	private final String initCommand = "network_init";

	public Class<?> blNetworkClass;
	Object blNetworkInstance = null;
	Context context;
	/**
	 * Both keys go only into the network_init request from buildInitRequest; because they are
	 * static, a change affects every later init request.
	 */
	public static String licenseKey = "YOUR_BROADLINK_LICENSE";
	public static String typeLicenseKey = "YOUR_BROADLINK_TYPE_LICENSE";

	@Override
	public Object operation() {
		return sendRequest();
	}
	
	public BaseBLOperation(Context ctx){
		context = ctx;
		//先初始化dex加载器，再加载博联SDK的jar文件
		initDexLoader();
		//加载博联SDK，得到加载后的blNetworkClass与其对应的实例对象blNetworkInstance
		loadBLNetwork();
	}
	
	public final String sendRequest(){
		String outString = null;
		try {
			//反射调用sendRequest，博联SDK操作入口
			outString = (String) blNetworkClass.getMethod(requestDispatchMethodName,String.class).invoke(blNetworkInstance, buildRequest());
			// 如果未初始化，需要重新初始化网络.
			BaseSDKModel parser = new GsonBuilder().create().fromJson(outString, BaseSDKModel.class);
			// buildRequest is called again for the retry, so it must give the same request on each
			// call. The retry's reply is returned even if it is code "4" again.
			if(parser != null && "4".equals(parser.code)){
				Log.e("dawn", "operation out string = " + outString);
				outString = (String) blNetworkClass.getMethod(requestDispatchMethodName,String.class).invoke(blNetworkInstance, buildInitRequest());
				outString = (String) blNetworkClass.getMethod(requestDispatchMethodName,String.class).invoke(blNetworkInstance, buildRequest());
			}else if(parser != null && "2".equals(parser.code)){
				Log.e("dawn", "operation out string = " + outString);
			}
			Log.i("dawn", "broad link result length = " + (outString == null ? 0 : outString.length()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when reflection throws, for example when the jar failed to load and blNetworkClass
		// is still null.
		return outString;
	}
	@SuppressLint("NewApi")
	void loadBLNetwork(){
		try {
			// Both fields start null on a new object, so every operation object loads the class
			// and calls getInstance once, from its constructor. Only the class loader is shared.
			if(blNetworkInstance == null || blNetworkClass == null){
				blNetworkClass = BLDexLoader.dexClassLoader.loadClass(blNetworkClassName);
				blNetworkInstance = blNetworkClass.getMethod(getInstanceMethodName,Object.class).invoke(blNetworkClass, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void initDexLoader(){
		try{
			// The loader is static and built once per process. The jar's directory also serves as
			// the optimized-dex output directory and the native library search path.
			if(BLDexLoader.dexClassLoader == null){
				BLDexLoader.dexClassLoader = new DexClassLoader(BLDexLoader.getDexPath(context),
						BLDexLoader.getJarDir(context),
						BLDexLoader.getJarDir(context),
						context.getClassLoader());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 初始化博联SDK的json,不同的操作实体需要实现此方法，实现自己对应的操作功能
	 */
	abstract String buildRequest();
	/**
	 * 由于此类是博联SDK的基础操作实体，所以此类实现此方法，以实现统一效果
	 */
	String buildInitRequest(){
		// api_id here is protocolVersion, which is 1.
		JsonObject json = new JsonObject();
		json.addProperty("api_id", protocolVersion);
		json.addProperty("command", initCommand);
		json.addProperty("license",licenseKey);
		json.addProperty("type_license",typeLicenseKey);
		return json.toString();
	}

	/**
	 * Returns "" when no account is stored; ProbeListOperation uses this value as the owner of
	 * discovered devices.
	 */
	String getUserAcct(){
		return SharePrefUtils.getString("user_acct", "");
	}
}
