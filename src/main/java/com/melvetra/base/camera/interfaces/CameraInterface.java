/*
 * Declares the operations a camera platform must offer: account and SMS login, fetching and
 * syncing the camera list, adding, binding and unbinding cameras, reading online state, and
 * starting or stopping push. It also defines the integer status codes. Methods that take an
 * android Handler return nothing. login, addCamera and the one-argument unbindCamera return a
 * boolean instead.
 */
package com.melvetra.base.camera.interfaces;

import android.os.Handler;

import com.melvetra.bean.EntityDevice;

import java.util.List;

/**
 * 功能描述：统一处理跟摄像机有关的接口
 */

public interface CameraInterface {

    /**
     * Codes are grouped by tens: 40000x for login and the camera list, 40001x for adding, 40002x
     * for online state, 40003x for deletion and 40004x for network setup. No constant uses 400008
     * or 400009, and each value is distinct.
     */
    int LOGINSUCCESS = 400001;//登录成功
    int LOGINFAIL = 400002;//登录失败
    int LOGINSMS = 400003;//登录需要短信验证
    int CHECKSMSFAIL = 400004;//短信验证码错误
    int GETLISTSUCCESS = 400005;//获取摄像机列表成功
    int UPDATELISTSUCCESS = 400006;//更新摄像机列表成功
    int ADDCAREMASUCCESS = 400007;//开始添加摄像机（信令发送成功）
    int ADDSUCCESS = 400010;//设备绑定成功
    int ADDFIRMSUCCESS = 400011;//设备确认绑定成功
    int ADDPLATFORMFAIL = 400012;//向平台添加失败
    int ADDFAIL = 400013;//设备添加失败
    int ADDOTHER = 400014;//设备已被其他人预约
    int CAREMAONLINE = 400020;//摄像机在线
    int CAREMAOFFLINE = 400021;//摄像机离线
    int DELSUCCESS = 400030;//摄像机删除成功
    int DELFAIL = 400031;//摄像机删除失败
    int STARTSETWIFI = 400040;//开始配网
    int SETWIFISUCCESS = 400041;//配网成功
    int SETSEVRVESSUCCESS = 400042;//配网后设备连上服务器
    int SETWIFIOUTTIME = 400043;//配网超时

    /**
     * 短信登录
     */
    void loginIn(boolean child, Handler handler);

    /**
     * 账号登录
     */
    boolean login(String account);

    /**
     * 用户使用返回登录
     */
    void loginInWithList(Handler handler);

    /**
     * 发送短信
     */
    void sendSms(Handler handler);

    /**
     * 验证短信验证码
     */
    void checkSms(String code, Handler handler);

    void loginOut();

    /**
     * 得到摄像机列表
     */
    void getCameraList(Handler handler);

    /**
     * 更新摄像机列表
     */
    void syncCameraList(List<?> list);

    /**
     * 添加摄像机
     */
    boolean addCamera(String msg,int dealerId);

    /**
     * 绑定摄像机
     */
    void bindCamera(String appID, String mac, int dealerId, Handler handler);

    /**
     * 停止绑定摄像机
     */
    void stopBindCamera(Handler handler);

    /**
     * 解除绑定摄像机
     */
    boolean unbindCamera(String deviceId);

    /**
     * 删除摄像头
     */
    void unbindCamera(String deviceId, Handler handler);

    /**
     * 获取摄像机在线状态
     */
    void getCameraState(EntityDevice entityDevice, Handler handler);

    /**
     * 开启推送服务
     */
    void startPushService();

    /**
     * 停止推送服务
     */
    void stopPushService();
}
