/*
 * Holds one network request: its key, protocol, method, URL or socket target, parameters, raw
 * bytes to send, the parser for the reply, and mutable state such as the running flag and the
 * returned data. Static constants give numeric codes for protocols, methods and mutability, plus
 * endpoint URLs joined to AppConfig base addresses. UrlUtil fills an event through the constructor
 * and setters. HTTP events carry httpCmd and params, while TCP events carry ip, port and sendCmd.
 * Every setter is a plain assignment with no checks.
 */
package com.melvetra.http.comm;

import com.melvetra.config.AppConfig;
import com.melvetra.http.dao.ParserInterface;

import java.util.HashMap;

public class RequestEvent {

    //todo---------声明如果debug的话把debug设为true
    public static final boolean debug = false;

    /**
     * Unlike the other endpoint constants, this one is a literal rather than built from an
     * AppConfig base.
     */
    public static final String url14 = "http://203.0.113.10:40000/";

    /**
     * Device类别
     */

    public static final String URL_IS_DOWNLOAD = "device/listplugin";//查询所有插件信息
    /**
     * 协议,0代表HTTP,1代表TCP,2代表UDP
     */
    public static final int PROTOCOL_HTTP = 0x0;
    /**
     * The constructor stores this code in protocol through its fourth argument, which is where
     * UrlUtil's TCP builders pass it.
     */
    public static final int PROTOCOL_TCP = 0x1;
    public static final int PROTOCOL_UDP = 0x2;
    /**
     * 自定义超时时间handler消息类型
     */
    public static final int CUSTUOM_TIMEOUT = 0x1;
    /**
     * 以GET方式请求
     */
    public static final int TYPE_GET = 0x1;
    /**
     * 以POST方式请求
     */
    public static final int TYPE_POST = 0x2;
    /**
     * 不可变请求
     */
    public static final int MUTABLE_false = 0x0;
    /**
     * 可变请求
     */
    public static final int MUTABLE_TRUE = 0x1;
    /**
     * 默认为取消
     */
    public final static int APP_EXIT_EVENT_CANCEL = 0x0;

    public String LogTYPE = "4";//上报日志类别，Android为4
    /**
     * This field must stay above the URL constants, because static fields initialize in textual
     * order. Moved below them, each platform-based URL would start with "null". It is copied once
     * when the class initializes, so later changes to AppConfig.platformUrl leave these URLs
     * unchanged.
     */
    private static String platform = AppConfig.platformUrl;
    /**
     * Reads AppConfig.platformUrl directly instead of through platform. Both hold the same value
     * during initialization.
     */
    public static final String synClientUrl = AppConfig.platformUrl + "stat/synchro/client";
    public static final String url3 = platform + "device/setname";
    public static final String url13 = platform + "device/setadvice";
    public static final String url1 = platform + "device/getbind";
    public static final String urlid = platform + "user/queryLOID";
    public static final String urlAccount = platform + "user/queryLOIDByBBAccount";
    public static final String url2 = platform + "user/getuserinfo";
    public static final String url4 = platform + "device/unbind";
    public static final String url5 = platform + "device/bind";
    public static final String url6 = platform + "device/checkdev";
    /**
     * Built on AppConfig.updateUrl, while url9 uses the same "update/check" path on the platform
     * base.
     */
    public static final String url7 = AppConfig.updateUrl + "update/check";
    public static final String url8 = platform + "oauth2.0/token_info";
    public static final String url9 = platform + "update/check";
    /**
     * UrlUtil.getRequestEventLogin uses this as its fixed request URL.
     */
    public static final String url10 = platform + "oauth2.0/authorize?response_type=esurfingpassword";
    public static final String url11 = platform + "oauth2.0/token_info";
    public static final String url12 = platform + "device/listplugin";
    public static final String url15 = platform + "user/toCheckPhone";
    /**
     * url16 to url18 are built on the appClientUrl and userApiUrl bases instead of platform.
     */
    public static final String url16 = AppConfig.appClientUrl + "appClient/findAppBanner";   //todo 启动广告
    public static final String url17 = AppConfig.userApiUrl + "userApi/caroute/uploadStrategy";   //todo 上传策略
    public static final String url18 = AppConfig.userApiUrl + "userApi/caroute/uploadLog";
    /**
     * 事件身份
     */
    private String key;
    /**
     * 以GET还是POST方式,为GET或POST中的其中之一
     */
    private int getOrPost;
    /**
     * 协议
     */
    private int protocol;
    /**
     * 是否正在执行中
     */
    private boolean isRunning;

    /**
     * 请求的网址
     */
    private String httpCmd;

    /**
     * 上传参数
     */
    private HashMap<String, String> params;
    /**
     * IP地址
     */
    private String ip;

    /**
     * The TCP builders set this from Constant.tcp_port. HTTP events leave it at 0.
     */
    private int port;
    /**
     * 处理线程
     */
    private int handlerType;
    /**
     * 返回的数据
     */
    private String returnData;
    /**
     * 是否为可变请求
     */
    private int isMutable;
    /**
     * 请求的命令
     */
    private byte[] sendCmd;
    /**
     * 标志
     */
    private int flag;

    /**
     * The UrlUtil builders attach this to handle the reply for this event.
     */
    private ParserInterface parserInter;

    public ParserInterface getParserInter() {
        return parserInter;
    }

    public void setParserInter(ParserInterface parserInter) {
        this.parserInter = parserInter;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getGetOrPost() {
        return getOrPost;
    }

    public void setGetOrPost(int getOrPost) {
        this.getOrPost = getOrPost;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stays null until setReturnData is called.
     */
    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Starts false, and only setRunning changes it.
     */
    public boolean isRunning() {
        return isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public String getHttpCmd() {
        return httpCmd;
    }

    public void setHttpCmd(String httpCmd) {
        this.httpCmd = httpCmd;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show through getParams.
     * UrlUtil's HTTP builders pass a fresh map holding only "Parameter".
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public byte[] getSendCmd() {
        return sendCmd;
    }

    /**
     * Stores the array reference as given. The TCP builders pass the JSON header bytes, and HTTP
     * events leave it null.
     */
    public void setSendCmd(byte[] sendCmd) {
        this.sendCmd = sendCmd;
    }

    public int getIsMutable() {
        return isMutable;
    }

    public void setIsMutable(int isMutable) {
        this.isMutable = isMutable;
    }

    /**
     * Arguments are positional, and flag comes before getOrPost and protocol. UrlUtil's HTTP
     * builders pass (PROTOCOL_HTTP, TYPE_POST, 0), giving flag 0, getOrPost 2 and protocol 0. The
     * TCP builders pass (0, 0, PROTOCOL_TCP). Fields not set here, such as port and isRunning,
     * start at their Java defaults.
     */
    public RequestEvent(String key, int flag, int getOrPost, int protocol, String httpCmd,
                        int handlerType, int isMutable) {
        super();
        this.key = key;
        this.flag = flag;
        this.getOrPost = getOrPost;
        this.protocol = protocol;
        this.httpCmd = httpCmd;
        this.handlerType = handlerType;
        this.isMutable = isMutable;
        this.getOrPost = getOrPost;
    }
}
