/*
 * Moves internal device events onto Android's main thread. Each InternalDeviceListener callback
 * wraps its work in a Runnable and posts it through dispatch to this Handler, which UsdkEngine
 * registers with ListenerDispatcher. The target listener is read when the Runnable runs, not when
 * the event is posted, and a missing listener only produces a log line. Per-device alarm,
 * attribute, status and base-info events go to the device's own listener; device list, bind,
 * unbind and cloud-state events go to DeviceManager's listener; session and business messages go
 * to SdkManager2's listener. onReady discards everything still queued.
 */
package com.galdarix.uhome.usdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdarix.library.common.log.Logger;
import com.galdarix.uhome.usdk.api.interfaces.InternalDeviceListener;

import java.util.List;

/**
 * 拆分底层消息到主线程，开发者接收的消息在主线程中进行信息处理
 */
public class MainThreadDispatcher extends Handler implements InternalDeviceListener {
    /**
     * Message.obtain stores the Runnable as the message callback and sendToTarget queues it on
     * this handler, so posted events run one at a time on the main thread in posting order.
     */
    public void dispatch(Runnable runnable) {
        Message.obtain(this, runnable).sendToTarget();
    }

    /**
     * Always uses the main looper, whichever thread builds the dispatcher.
     */
    protected MainThreadDispatcher() {
        super(Looper.getMainLooper());
    }

    /**
     * 设备告警消息事件
     *
     * @param device
     * @param alarms
     */
    @Override
    public void onDeviceAlarm(final uSDKDevice device, final List<uSDKDeviceAlarm> alarms) {

        // The alarm list is passed by reference, so the listener sees it as it stands when this
        // Runnable runs.
        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify device alarm");
                if (device.getListener() != null) {
                    Logger.info("notify device alarm msg,device is:" + device.toString());
                    device.getListener().onDeviceAlarm(device, alarms);
                } else {
                    Logger.warn("device listener not register, so give up this alarm msg");
                }
            }
        });

    }

    /**
     * 设备属性更新消息
     *
     * @param device
     * @param attributes
     */
    @Override
    public void onDeviceAttributesChanged(final uSDKDevice device, final List<uSDKDeviceAttribute> attributes) {

        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify device status change");
                // The listener is fetched from the device at run time, so a listener attached
                // after the event was posted but before it runs still receives it.
                if (device.getListener() != null) {
                    Logger.info("notify Device attr change msg,device is:" + device.toString());
                    device.getListener().onDeviceAttributesChanged(device, attributes);
                } else {
                    Logger.warn("Device listener not register, so give up this device attr change msg");
                }
            }
        });

    }

    /**
     * 设备在线状态变更消息
     *
     * @param device
     * @param status
     * @param errNo
     */
    @Override
    public void onDeviceStatusChanged(final uSDKDevice device, final uSDKDeviceStatusConst status, final int errNo) {

        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify Device online status change");
                if (device.getListener() != null) {

                    Logger.info("notify device online status change msg,device is:" + device.toString());
                    // Status and errNo are forwarded as given; this class does not compare them
                    // with the device's stored status.
                    device.getListener().onDeviceStatusChanged(device, status, errNo);

                } else {
                    Logger.warn("device listener not register, so give up this device online status change msg");
                }
            }
        });

    }

    /**
     * 新设备添加消息事件
     *
     * @param devices
     */
    @Override
    public void onDevicesAdded(final List<uSDKDevice> devices) {

        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify devices add");
                // If no DeviceManager listener is registered when this runs, the added devices are
                // only logged.
                if (DeviceManager.getInstance().getDeviceManagerListener() == null) {
                    Logger.info("Did not register uSDKDeviceManager listener,so give up this devices add message");
                } else {
                    Logger.info("notify devices add message");
                    DeviceManager.getInstance().getDeviceManagerListener().onDevicesAdded(devices);
                }
            }
        });
    }

    /**
     * 设备删除消息事件
     *
     * @param devices
     */
    @Override
    public void onDevicesRemoved(final List<uSDKDevice> devices) {

        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify devices remove");
                if (DeviceManager.getInstance().getDeviceManagerListener() == null) {
                    Logger.info("Did not register uSDKDeviceManager listener,so give up this devices remove message");
                } else {
                    Logger.info("notify devices remove message");
                    DeviceManager.getInstance().getDeviceManagerListener().onDevicesRemoved(devices);
                }
            }
        });

    }

    /**
     * 设备绑定消息事件
     *
     * @param devId
     */
    @Override
    public void onDeviceBound(String token, final String devId) {

        // The token parameter is not forwarded; only devId reaches onDeviceBind.
        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify Device binded message");
                if (DeviceManager.getInstance().getDeviceManagerListener() == null) {
                    Logger.info("Did not register uSDKDeviceManager listener,so give up this device binded message");
                } else {
                    Logger.info("notify device binded message,devId is : " + devId);
                    // devId is captured as final for the Runnable; token needs no such capture
                    // because it is never used.
                    DeviceManager.getInstance().getDeviceManagerListener().onDeviceBind(devId);
                }
            }
        });
    }

    /**
     * 设备解绑定消息事件
     *
     * @param devId
     */
    @Override
    public void onDeviceUnbound(String token, final String devId) {

        // As with binding, only devId reaches onDeviceUnbind.
        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify Device unbinded message");
                if (DeviceManager.getInstance().getDeviceManagerListener() == null) {
                    Logger.info("Did not register uSDKDeviceManager listener,so give up this device unbinded message");
                } else {
                    Logger.info("notify device unbinded message,devId is : " + devId);
                    DeviceManager.getInstance().getDeviceManagerListener().onDeviceUnbind(devId);
                }
            }
        });

    }

    /**
     * session异常消息事件
     *
     * @param info
     */
    @Override
    public void onSessionException(final String info) {

        // Session and business messages carry only a string and are not tied to any device.
        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify session exception message");
                // Session exceptions reach the SDK-level listener as onWarning with the raw info
                // string.
                if (SdkManager2.getInstance().getListener() == null) {
                    Logger.info("uSDKManager did not register listener, so give up this session exception message");
                } else {
                    Logger.info("notify session exception message,message is:" + info);
                    SdkManager2.getInstance().getListener().onWarning(info);
                }
            }
        });

    }

    /**
     * 业务消息事件
     *
     * @param info
     */
    @Override
    public void onBusinessMessage(final String info) {

        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify business message");
                if (SdkManager2.getInstance().getListener() == null) {
                    Logger.info("uSDKManager did not register listener, so give up this business message");
                } else {
                    Logger.info("notify business message,message is:" + info);
                    // Business messages map to onNotice on the same SDK-level listener.
                    SdkManager2.getInstance().getListener().onNotice(info);
                }
            }
        });

    }

    @Override
    public void onConnectionStateChanged(final uSDKCloudConnectionState state) {

        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify cloud state");
                // Cloud state changes go to DeviceManager's listener, not to SdkManager2's.
                if (DeviceManager.getInstance().getDeviceManagerListener() == null) {
                    Logger.info("uSDKDeviceManager did not register listener, so give up this cloud state message");
                } else {
                    // String.valueOf prints a null state as the text null instead of throwing.
                    Logger.info("notify notify cloud state,state is:" + String.valueOf(state));
                    DeviceManager.getInstance().getDeviceManagerListener().onConnectionStateChanged(state);
                }
            }
        });

    }


    /**
     * 设备信息变更消息事件
     *
     * @param devices
     */

    @Override
    public void onDevicesBaseInfoChanged(final List<uSDKDevice> devices) {

        dispatch(new Runnable() {
            @Override
            public void run() {
                Logger.info("begin notify device base info changes");
                // Each device is checked on its own, so devices without a listener are skipped
                // while the rest are still notified; an empty list only logs.
                for (uSDKDevice device : devices) {
                    if (device.getListener() == null) {
                        Logger.info("device did not register listener, so give up this device base info changes");
                        continue;
                    }
                    device.getListener().onDeviceChanged(device);
                }

            }
        });

    }

    @Override
    public void onReady() {
        // Passing null removes every pending callback and message on this handler, so events
        // posted before ready but not yet run are dropped.
        removeCallbacksAndMessages(null);
    }

}
