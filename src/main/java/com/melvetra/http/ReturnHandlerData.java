package com.melvetra.http;

/**
 * Handler返回码业务code
 */

public interface ReturnHandlerData {

    /*************返回GateWay********************/
    int GATEWAY_LIST = 0x12005;// 获取网关列表
    /*******************************************/

    /*************返回Plugin********************/
    int Plugin_List = 0x100008;// 获取插件列表
    /*******************************************/

    // 网关的错误code
    class GateWayErrorCode {
        /**
         * 0 is success and every failure is negative. The list is not in numeric order (-10
         * follows -13), so look codes up by value and keep each value unique.
         */
        public static final int GATEWAY_SUCCESS = 0;// 成功
        public static final int TOKEN_ERROR = -2;// token 过期
        public static final int DEVICE_NOT_FIND = -3;// 未找到设备
        public static final int DEVICE_NOT_ONLINE = -4;// 未找到在线设备
        public static final int BUSY = -5;// 系统忙
        public static final int VERSION_IS_INCORRECT = -6;// 插件版本号不存在
        public static final int SYSTEM_IS_MISMATCH = -7;// 系统属性不匹配
        public static final int SIGN_FAILED = -8;// 插件签名验证不通过
        public static final int DOWNLOAD_FAILED = -9;//下载失败
        public static final int INSTALL_FINISH = -11;//插件已经安装
        public static final int PLUG_NOT_FIND = -12;//插件未找到
        public static final int PLUG_IS_RUNNING = -13;//插件已经运行
        public static final int PLUG_FAILED = -10;// 插件操作失败
        public static final int PLUG_NOT_FORBIDDEN = -14;//插件未禁用，卸载失败
        public static final int PLUG_NOT_UNINSTALL = -15;//未安装插件 ， 请先安装
        public static final int PLUG_NOT_RUNNING = -16;//插件未在运行
        public static final int REQUEST_TIMEOUT = -17;//处理超时
        public static final int GATEWAY_BINDING = -18;//商品用户已经绑定过网关

        /**
         * Keep these below -99 so they stay distinct from the -2..-18 gateway codes above.
         */
        public static final int IOEXception = -1200;//网络请求异常
        public static final int EXception = -1201;//插件网络请求异常
        public static final int E1004 = -1004;
        public static final int Plugin_1002 = -1002;

        public static final int OPERATE = -100;//操作系统资源异常
        public static final int GATEWAY_NOT_EXISTENT = -1001;
        public static final int TOKEN_TIMEOUT = -1000;//appToken过期 -- 请登陆获取新的appToken
        public static final int E2222 = -2222;// 网关服务异常 exception
    }

    /**
     * This is a separate code space from GateWayErrorCode. TOKEN_ERROR here is 4, while
     * GateWayErrorCode.TOKEN_ERROR is -2, so always qualify which one is meant.
     */
    int NET_ERROR = 3;// 网络异常

    int LOGIN_SUCCESS = 1;// 登陆成功
    int LOGIN_FAILED = 2;// 登陆失败

    int TOKEN_ERROR = 4;// Token 过期失效

    int WIFI_VERYFY_SUCCESS = 6;// wifi 认证成功
    int WIFI_VERYFY_ERROR = 7;// wifi 认证失败

}
