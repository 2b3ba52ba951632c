/*
 * Holds the state of one networked appliance and drives the fetch of its full attribute set. The
 * constructor derives the type and ids from the uplus id, then sets up thread-safe maps, flags and
 * the alarm list. updateAttributes merges incoming attribute reports into attrMap, and
 * setGetNewAttr marks that a fresh report has arrived. fetchAllData starts two background threads:
 * one sends a single getAllAlarm, the other polls getAllProperty through sendOpRequest. Polling
 * stops when attributes are in, when the device leaves the connected state or when the request is
 * unsupported, and status changes found along the way are pushed through ListenerDispatcher.
 */
package com.galdarix.uhome.usdk.api;

import android.os.SystemClock;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class uSDKDevice extends uSDKDeviceInfo{
	private static final long serialVersionUID = -7919399627544268516L;

    /*
	设备网络类型：本地、远程
	 */
    private uSDKDeviceNetTypeConst netType;
	
	/**
	 * 设备类型
	 */
	private uSDKDeviceTypeConst type;
	
	/**
	 * 中型dev_id
	 */
	private int middleType;
	
	/**
	 * 设备的特殊标识
	 */
	private String specialId;
	
	/*
	设备连接状态
	 */
    private AtomicBoolean connected;

	private String ip;
	
	/*
	是否取消"getAllProperty"
	 */
	private AtomicBoolean cancelGetProperty;
	
	/*
	是否在"getAllProperty"
	 */
	private AtomicBoolean gettingProperty;
	
	/**
	 * Starts true, and fetchAllData starts its threads only while it is true.
	 */
	private AtomicBoolean needProperties;
	/*
	设备连接，状态描述
	 */
	private uSDKDeviceStatusConst status;
	
	/**
	 * 是否已经获取到最新的属性列表
	 */
	private AtomicBoolean getNewAttr;
	
	/*
	设备基础信息：
	1、smartLinkSoftwareVersion
	2、platform
	 */
    private ConcurrentHashMap<String,String> baseInfoMap;
    /**
     * Attributes keyed by name, written by updateAttributes and handed out only as copies by
     * getAttrMap, so callers cannot add or remove entries.
     */
    private ConcurrentHashMap<String,uSDKDeviceAttribute> attrMap;
    private IuSDKDeviceListener listener;
    private CopyOnWriteArrayList<uSDKDeviceAlarm> alarmList;
    private AppProtocol callback;

    protected uSDKDevice(String deviceId, String uplusId, AppProtocol callback, String ip,  uSDKDeviceNetTypeConst netType) {
       this(deviceId,uplusId, "", "", callback, ip,  netType, uSDKDeviceStatusConst.STATUS_UNCONNECT);
    }

	protected uSDKDevice(String deviceId, String uplusId, String smartLinkSoftwareVersion, String platform, AppProtocol callback, String ip, uSDKDeviceNetTypeConst netType, uSDKDeviceStatusConst status) {
	    super(deviceId, uplusId, false);
		// The parsed uplus id supplies the type, and its specialId and serialNumber fields become
		// middleType and specialId respectively.
		DeviceUtils.ParsedUplusId parsedUplusId = DeviceUtils.parseUplusId(uplusId);
		this.type = parsedUplusId.type;
		setMiddleType(parsedUplusId.specialId);
		setSpecialId(parsedUplusId.serialNumber);
		
		// ConcurrentHashMap rejects null values, so both version strings must be non-null; the
		// shorter constructor passes empty strings.
		baseInfoMap = new ConcurrentHashMap<String, String>();
		baseInfoMap.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
		baseInfoMap.put("platform", platform);
		
		this.callback = callback;
		
		cancelGetProperty = new AtomicBoolean(false);
		gettingProperty = new AtomicBoolean(false);
		connected = new AtomicBoolean(false);
		needProperties = new AtomicBoolean(true);
        getNewAttr = new AtomicBoolean(false);
		
		attrMap = new ConcurrentHashMap<String, uSDKDeviceAttribute>();
		alarmList = new CopyOnWriteArrayList<uSDKDeviceAlarm>();

		this.ip = ip;
		this.status = status;
		this.netType = netType;
	}

	/**
	 * Returns a new map on each call, so removing entries from it leaves the device untouched, but
	 * the attribute objects inside are the same ones updateAttributes later changes in place.
	 */
	public HashMap<String, uSDKDeviceAttribute> getAttrMap() {
		return new HashMap<String, uSDKDeviceAttribute>(attrMap);
	}
	
	/**
	 * Replaces the whole list rather than merging into it; a null argument is logged and the
	 * current alarms are kept.
	 */
	protected void setAlarmList(List<uSDKDeviceAlarm> alarmList) {
		if (null == alarmList) {
			Logger.error("setAlarmList error,alarm list should not be null");
			return;
		}
		
		this.alarmList.clear();
		this.alarmList.addAll(alarmList);
	}

    protected boolean isConnected() {
        return connected.get();
    }

	public uSDKDeviceNetTypeConst getNetType() {
		return netType;
	}

	protected void setNetType(uSDKDeviceNetTypeConst netType) {
		this.netType = netType;
	}

	public String getIp() {
		return ip;
	}

	protected void setIp(String ip) {
		this.ip = ip;
	}

	protected AppProtocol getCallback() {
		return callback;
	}

	protected void setCallback(AppProtocol callback) {
		this.callback = callback;
	}

	public IuSDKDeviceListener getListener() {
		return listener;
	}

	public void setListener(IuSDKDeviceListener listener) {
		this.listener = listener;
	}

	protected HashMap<String, String> getBaseInfo() {
		return new HashMap<String, String>(baseInfoMap);
	}
	
	/**
	 * Merges into the existing entries, overwriting equal keys; ConcurrentHashMap.putAll throws on
	 * a null key or value inside the argument.
	 */
	protected void addBaseInfo(HashMap<String, String> baseInfo) {
		if (null == baseInfo) {
			Logger.warn("addBaseInfo error,base info map is null");
			return;
		}
		
		this.baseInfoMap.putAll(baseInfo);
	}

	//用新的属性列表来更新原来的属性列表 （新加入的记录，属性发生变化的记录）
	protected boolean updateAttributes(List<uSDKDeviceAttribute> newAttrList, HashMap<String, uSDKDeviceAttribute> updateAttrMap){
		// A null list reports no change and leaves updateAttrMap as given; otherwise updateAttrMap
		// must be non-null, because every new or changed entry is put into it. Entries that the
		// new list omits stay in attrMap.
		if(null == newAttrList){
		    return false;
		}
		boolean isAttributeChanged = false;
		for (uSDKDeviceAttribute nAttr : newAttrList) {
			// A null or nameless entry is skipped with a warning instead of ending the merge.
			if(null == nAttr || null == nAttr.getName()){
				Logger.warn("compareAttrMap error nAttr = %s", nAttr);
				continue;
			}
			String name = nAttr.getName();
		    uSDKDeviceAttribute oAttr = attrMap.get(name);

			// A first-seen name stores the incoming object itself, while a known name keeps the
			// old object and copies the new value into it, so earlier getAttrMap copies see the
			// change. Example: with attrMap {power=on}, the list [power=off, mode=cool] updates
			// power in place, adds mode, puts both into updateAttrMap and returns true; the list
			// [power=off] sent again returns false.
			if (null == oAttr) {
				attrMap.put(name, nAttr);
				updateAttrMap.put(name, nAttr);

				isAttributeChanged = true;
			} else if (!oAttr.getValue().equals(nAttr.getValue())){
				updateAttrMap.put(name, nAttr);
				oAttr.setValue(nAttr.getValue());

				isAttributeChanged = true;
			}
		}
		return isAttributeChanged;
	}

	public uSDKDeviceTypeConst getType() {
		return type;
	}

	protected void setType(uSDKDeviceTypeConst type) {
		// A null type falls back to UNKNOWN.
		this.type = (null == type) ? uSDKDeviceTypeConst.UNKNOWN : type;
	}

    public uSDKDeviceStatusConst getStatus() {
		return status;
	}

	protected void setStatus(uSDKDeviceStatusConst status) {
        this.status = status;
	}

    protected boolean isNeedProperties(){
        return needProperties.get();
    }

    protected void setGetNewAttr(boolean getNewAttr) {
        this.getNewAttr.set(getNewAttr);
    }

    /**
     * Both requests run on new threads so the caller does not block; the property thread returns
     * at once if another poll is already running, and the alarm request's result code is only
     * logged.
     */
    protected void fetchAllData(){
        if (isNeedProperties()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("getAllProperty start!!");
                    fetchAllProperties();
                    Logger.debug("getAllProperty end!!");
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("getAllAlarm start!!");
                    sendOpRequest("getAllAlarm", 15);
                    Logger.debug("getAllAlarm end!!");
                }
            }).start();
        }
    }

    /**
     * Returns the response's error number, or -10001 (the code of ERR_USDK_INVALID_PARAM) if
     * building the request throws. The same timeout goes to the request and to sendWithTimeout,
     * and the reply is cast to DeviceOperResp.
     */
    private int sendOpRequest(String opeartion,int timeout){
        com.galdarix.uhome.request.DeviceOperReq deviceOperReq = new com.galdarix.uhome.request.DeviceOperReq();
        try {
            deviceOperReq.setDevId(getDeviceId());
            deviceOperReq.setOp(opeartion);
            deviceOperReq.setArgs(new ArrayList<>());
            deviceOperReq.setTimeout(timeout);
        }catch (Exception e){
            Logger.error("sendOpRequest error:"+e.getMessage());
            return -10001;
        }

        com.galdarix.uhome.protocol.response.DeviceOperResp devOperResp = (com.galdarix.uhome.protocol.response.DeviceOperResp) UsdkEngine.getInstance().sendWithTimeout(deviceOperReq, timeout);
        Logger.debug("DeviceOperResp %s return :%s ",opeartion, devOperResp.getErrNo());

        return  devOperResp.getErrNo();
    }

	// 连接状态下反复请求全部属性，直到拿到属性、设备不支持或被取消
	private void fetchAllProperties() {
        // Starts as OK; exiting because attributes have arrived always reports success.
        int resultCode = uSDKErrorConst.RET_USDK_OK.getCode();
        // Only one poll may run at a time: the flag is claimed atomically, and a caller that loses
        // the race logs and returns without touching it. Each exit path below clears the flag
        // again.
        if (!gettingProperty.compareAndSet(false, true)) {
            Logger.error("getAllProperty is doing,so cancel this time");
            return;
        }
        gettingProperty.set(true);
        // A round runs while the device stays STATUS_CONNECTED, the SDK manager reports ready and
        // no cancel is set; this condition is checked only between rounds, after the 15 s pause.
        while (!cancelGetProperty.get() && uSDKDeviceStatusConst.STATUS_CONNECTED == status && SdkManager2.getInstance().isReady()) {
            for (int i = 0; i < 5; i++) {
                // The exit check runs before each request, so attributes that arrive after one
                // request are noticed about 2 s later on the next pass; it needs both the
                // fresh-report flag and a non-empty map.
                if (getNewAttr.get() && !getAttrMap().isEmpty()) {
                    Logger.debug("DeviceOperResp getAllProperty exit, AttributeMap is not empty ");
                    // Moving to STATUS_READY would also fail the outer loop's connected condition,
                    // but the method returns here directly.
                    setStatus(uSDKDeviceStatusConst.STATUS_READY);
                    ListenerDispatcher.getInstance().notifyDeviceStatus(this, status, uSDKErrorConst.RET_USDK_OK.getCode());
                    gettingProperty.set(false);
                    return;
                }

                resultCode = sendOpRequest("getAllProperty", 15);

                Logger.debug("DeviceOperResp getAllProperty (%d):%d", i,resultCode);
                // -1001 / -1002：设备不支持 getAllProperty
                if (resultCode == -1001 || resultCode == -1002) {
                    Logger.error("device not support getAllProperty:%d", resultCode);
                    ListenerDispatcher.getInstance().notifyDeviceStatus(this, status, resultCode);
                    // Setting the cancel flag stops this poll and makes later polls skip the loop;
                    // this method does not clear it.
                    cancelGetProperty.set(true);
                    gettingProperty.set(false);
                    return;
                } else {
                    // Any other result, success included, waits 2 s before the next attempt, so a
                    // round of five attempts sleeps at least 10 s.
                    SystemClock.sleep(2000);
                }
            }

            // Only the last of the five result codes is reported, and only when it is not
            // RET_USDK_OK; with the 15 s pause, a full round takes at least 25 s plus request
            // time.
            if (resultCode != uSDKErrorConst.RET_USDK_OK.getCode()){
                ListenerDispatcher.getInstance().notifyDeviceStatus(this, status, resultCode);
            }
            SystemClock.sleep(15000);
        }
        gettingProperty.set(false);
	}

	protected void setMiddleType(int middleType) {
		this.middleType = middleType;
	}

	protected void setSpecialId(String specialId) {
		this.specialId = specialId;
	}
	
	@Override
    public String toString() {
      // Logs the alarms and attributes at debug level as a side effect; they are left out of the
      // returned string.
      Logger.debug("uSDKDevice{alarmList=%s,attrMap=%s}", alarmList, attrMap);
      
      String superString = super.toString();
      StringBuilder result = new StringBuilder();
      result.append("uSDKDevice{");
      result.append(superString);
      result.append(", mNetType=").append(netType);
      result.append(", mType=").append(type);
      result.append(", mMiddleType=").append(middleType);
      result.append(", mSpecialId=").append(specialId);
      // AtomicBoolean prints its current value, so the flags appear as true or false.
      result.append(", mConnected=").append(connected);
      result.append(", mIp=").append(ip);
      result.append(", mCancelGetProperty=").append(cancelGetProperty);
      result.append(", mGettingProperty=").append(gettingProperty);
      result.append(", mNeedProperties=").append(needProperties);
      result.append(", mStatus=").append(status);
      result.append(", mGetNewAttr=").append(getNewAttr);
      result.append(", mBaseInfoMap=").append(baseInfoMap);
      result.append("}");
      return result.toString();
    }

}
