/*
 * Enumerates the SDK's result codes: zero for success, and negative values grouped by thousands
 * into general (-10xxx), server (-11xxx), startup (-12xxx), device discovery and configuration
 * (-13xxx) and device state (-14xxx). fromCode turns a raw number back into a constant through a
 * map filled at class load, falling back to ERR_INTERNAL, and getCode goes the other way.
 * uSDKDevice compares its request results against the code of RET_USDK_OK.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.log.Logger;

import java.util.HashMap;

public enum uSDKErrorConst {
    /**
     * 执行成功
     */
    RET_USDK_OK(0),

    /**
     *  无效的用户输入参数
     */
    ERR_USDK_INVALID_PARAM(-10001),

    /**
     * usdk 未启动成功
     */
    ERR_USDK_UNSTARTED(-10002),

    /**
     *  超时
     */
    ERR_USDK_TIMEOUT(-10003),

    /**
     * 禁止在主线程中执行耗时操作
     */
    ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD(-10004),

    /*
    * 未知错误
    * */
    ERR_UNKNOWN(-10005),

    /*
    * 内部错误
    * */
    ERR_INTERNAL(-10006),

    /*
    * usdk已经停止，不能再调用相应的接口。
    * */
    ERR_USDK_ALREADY_STOPPED(-10007),

    /**
     *  向服务器发送数据失败
     */
    ERR_USDK_SEND_DATA_TO_SERVER(-11001),

    /**
     *  uSDK 启动失败
     */
    ERR_USDK_START_FAILED(-12001),

    /**
     *  uSDK 正在启动中
     */
    ERR_USDK_STARTING(-12002),

    /**
     *  加载 uSDK 所需文件失败
     */
    ERR_USDK_LOAD_SDK_FILES_FAILED(-12003),

    /**
     *  为uServer设置执行权限失败
     */
    ERR_USDK_CHMOD_USERVER_FAILED(-12004),

    /**
     * 执行uServer失败
     */
    ERR_USDK_EXEC_USERVER_FAILED(-12005),

    /**
     * 连接uServer失败
     */
    ERR_USDK_CONNECT_USERVER_FAILED(-12006),

    /**
     * 设备重复添加
     */
    ERR_USDK_REMOTE_DEVICE_DUPLICATE(-13001),

    /**
     * 设备不存在
     */
    ERR_USDK_REMOTE_DEVICE_NOT_EXIST(-13002),

    /**
     * wifi不可用
     */
    ERR_USDK_WIFI_NOT_ENABLE(-13003),

    /**
     * 设备添加器正在扫描
     */
    ERR_USDK_DEVICE_SCANNING(-13004),

    /**
     * 未注册设备添加事件监听器
     */
    ERR_USDK_DEVICE_SCANNER_LISTENER_NOT_REGIST(-13005),

    /**
     * 已经存在一个进行中的设备配置任务
     */
    ERR_USDK_DEVICE_CONFIG_IN_PROGRESS(-13006),

    /**
     * 设备配置任务已经被取消
     */
    ERR_USDK_SMARTCONFIG_BE_CANCELED(-13007),

    /**
     * 收到ACK但是未找到相应的设备
     */
    ERR_USDK_RECV_ACK_BUT_NOT_FIND_DEVICE(-13008),

    /*
    * 设备处于已连接状态，请先断开连接
    * */
    ERR_USDK_DEVICE_ALREADY_CONNECTED(-14001),

    /*
    * 读取设备属性列表失败!
    * */
    ERR_USDK_DEVICE_READ_ATTR(-14002),

    /*
    * 设备未连接
    * */
    ERR_USDK_DEVICE_NOT_CONNECT(-14003),

    /*
    * 设备未连接，请先连接设备
    * */
    ERR_USDK_DEVICE_NOT_CONNECTED(-14004),

    /*
    * 不合法的设备群组名称
    * */
    ERR_USDK_INVALID_GROUP_NAME(-14005);

    /* <内部使用> 错误数值 */
    private int code;

    /* <内部使用> 附加错误数值 */
    private int extraCode;

    /**
     * 错误码到枚举值的映射表
     */
    static private HashMap<Integer, uSDKErrorConst> codeMap = new HashMap<Integer, uSDKErrorConst>();
    
    static {
        // Filled once after all constants exist; every code in this enum is distinct, so each
        // constant maps to itself.
        uSDKErrorConst[] errorArray = values();
        for( uSDKErrorConst error : errorArray ){
            codeMap.put( error.getCode(), error );
        }
    }

    /**
     * Only the code is set; extraCode stays 0 until withExtraCode writes it.
     */
    uSDKErrorConst(int data){
        code = data;
    }

    /**
     * <内部使用> 错误码
     * @return 错误码
     */
    public int getCode(){
        return code;
    }

    /**
     * <内部使用> 根据错误码查找枚举值，未知错误码返回 ERR_INTERNAL 并记录该错误码
     * @param code 错误码
     * @return 对应的枚举值
     */
    public static uSDKErrorConst fromCode(int code){
        // An unknown code, such as the -1001 that uSDKDevice checks for, is logged and mapped to
        // ERR_INTERNAL, so the original number is lost.
        uSDKErrorConst internalError = ERR_INTERNAL;
        uSDKErrorConst error = codeMap.get( code );
        if( error == null ){
            Logger.error("internal uSDK error id :"+code);
        }else{
            internalError = error;
        }

        return internalError;
    }

    /**
     * <内部使用> 错误说明
     * @return 错误说明
     */
    @Deprecated
    public String getDescription(){
        return "";
    }

    /**
     * Writes extraCode onto the single ERR_INTERNAL constant and returns that constant, so every
     * holder of ERR_INTERNAL sees the value and the last call wins.
     */
    protected static uSDKErrorConst withExtraCode( int extraCode ){
        uSDKErrorConst internalError = ERR_INTERNAL;
        internalError.extraCode = extraCode;
        return internalError;
    }
}
