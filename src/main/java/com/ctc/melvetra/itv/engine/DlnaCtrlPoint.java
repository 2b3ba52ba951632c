/*
 * Gives a static front end to DLNA control-point actions, with helpers that turn native result
 * strings into usable values. Each dlna* method and SetBindDevice creates a new CtrlPointThread,
 * fills in the event code and arguments, and starts it. Calls therefore return at once, and
 * results arrive later through DlnaCotroller's listeners. The worker shares two static values:
 * curUri, which dlnaSetUri queues and the next PLAY consumes, and products, which
 * GenerateProductInfo rebuilds after a product-info query. The other methods parse position,
 * product and media-info strings, check for a usable device, fetch program details over HTTP, and
 * read the local IP, netmask and network type.
 */
package com.ctc.melvetra.itv.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.ctc.melvetra.itv.aidl.service.MelvetraItvProxyService;
import com.ctc.melvetra.itv.data.AppData;
import com.ctc.melvetra.itv.data.C;
import com.ctc.melvetra.itv.data.ProductInfo;
import com.ctc.melvetra.itv.data.Program;
import com.ctc.melvetra.itv.database.SharedPreferManager;
import com.ctc.melvetra.itv.http.json.MediaInfoRequest;
import com.ctc.melvetra.itv.http.json.ProgramDetailParser;
import com.ctc.melvetra.itv.http.request.NetUtil;
import com.ctc.melvetra.itv.widget.AppLog;
import com.ctc.melvetra.itv.utils.NetWorkUtil;
import com.ctc.melvetra.itv.utils.StringUtils;
import com.zalvafen.mihuatv.Ctrlptjni;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class DlnaCtrlPoint {

    public static final int EVENT_BASE = 0;

    /**
     * EVENT_OK (0) matches the errorCode the worker reports on success, and EVENT_ERROR (-1)
     * matches its default failure code.
     */
    public static final int EVENT_OK = EVENT_BASE + 0;

    public static final int EVENT_ERROR = EVENT_OK - 1;

    public static final int EVENT_THROW_ERROR = 0x80;

    /**
     * 1、开始播放事件，绑定操作，需要在使用前调用 2、对应action：Play
     */
    public static final int EVENT_DLNA_ACTION_PLAY = EVENT_BASE + 2;

    /**
     * 1、暂停事件，绑定操作，需要在使用前调用 2、对应action：Pause
     */
    public static final int EVENT_DLNA_ACTION_PAUSE = EVENT_BASE + 3;

    /**
     * 1、结束事件，绑定操作，需要在使用前调用 2、对应action：Stop
     */
    public static final int EVENT_DLNA_ACTION_STOP = EVENT_BASE + 4;

    /**
     * 1、投放事件，绑定操作，需要在使用前调用 2、对应action：SetAVTransportUR
     */
    public static final int EVENT_DLNA_ACTION_SETTRANSPORTURL = EVENT_BASE + 5;

    /**
     * 1、静音开关控制，绑定操作，需要在使用前调用 2、对应action：SetMute 3、相关参数：arg1 = MuteValue ;
     * arg1 == 1 ? 静音, 0 则 不静音
     */
    public static final int EVENT_DLNA_ACTION_SETMUTE = EVENT_BASE + 6;

    /**
     * 1、音量大小控制，绑定操作，需要在使用前调用 2、对应action：SetVolume 3、相关参数：arg1 = VolumeValue ;
     * arg1 范围（0~100）
     */
    public static final int EVENT_DLNA_ACTION_SETVOLMUE = EVENT_BASE + 7;

    /**
     * 1、找到相对应的解码时间点，绑定操作，需要在使用前调用 2、对应action：Play 3、相关参数：arg1 =
     * RelativeValue，大小等于1是按相对时间找， 0则按绝对时间查找 4、argstr1 = AbsoluteValue，类似于 AbsoluteValue = 00:00:09
     */
    public static final int EVENT_DLNA_ACTION_SEEK = EVENT_BASE + 8;

    /**
     * 1、定制服务器控制，绑定操作，需要在使用前调用 2、对应action：Order 3、相关参数：argstr1 = Order
     */
    public static final int EVENT_DLNA_ACTION_ORDER = EVENT_BASE + 9;

    /**
     * 1、获取当前静音状态，绑定操作，需要在使用前调用 2、对应action：GetMute 3、相关参数：Result =
     * MuteValue ，string MuteValue 为 "true" 或 "false"
     */
    public static final int EVENT_DLNA_ACTION_GETMUTE = EVENT_BASE + 10;

    /**
     * 1、获取当前播放位置信息，绑定操作，需要在使用前调用 2、对应action：GetPositionInfo 3、相关参数：Result =
     * CurrentPositionValue ，如果获取不成功返回-1 CurrentPositionValue 字符串格式：
     * "pvalue=1&TrackDurationValue=00:00:51&RelTime=00:00:05&AbsTime=00:00:05"
     * TrackDurationValue：总时间；RelTime ： 相对时间； AbsTime ： 绝对时间
     */
    public static final int EVENT_DLNA_ACTION_GETPOSITIONINFO = EVENT_BASE + 11;

    /**
     * 1、获取当前播放状态，绑定操作，需要在使用前调用 2、对应action：GetTransportInfo 3、相关参数：Result
     * =CurrentTransportState ，CurrentTransportState 主要用于判断播放或者暂停，可处理其他状态
     * 0：暂停 1：播放
     */
    public static final int EVENT_DLNA_ACTION_GETTRANSPORINFO = EVENT_BASE + 12;

    /**
     * 1、获取当前音量，绑定操作，需要在使用前调用 2、对应action：GetVolume 3、相关参数：Result =
     * CurrentVolumeValue ，如果获取不成功返回-1 CurrentVolumeValue 当前音量大小（0~100）
     */
    public static final int EVENT_DLNA_ACTION_GETVOLUME = EVENT_BASE + 13;

    /**
     * 
     * 1、获取相关节目的详细信息，绑定操作，需要在使用前调用 2、对应action：GetProductInfo 3、相关参数：argstr1
     * =BaseURLValue，上一页面通过参数传递过来的节目url 地址，内容类型应由调用者比如 这里固定使用 FeeContentList
     * 4、返回数据：argstr2=ProductList，多个产品详细信息的集合
     * 
     */
    public static final int EVENT_DLNA_ACTION_GETPRODUCTINFO = EVENT_BASE + 14;

    /**
     * 
     * 1、根据当前媒体地址节目，获取节目的详细信息，绑定操作，需要在使用前调用 2、对应action：GetMediaInfo 3、相关参数：Result =
     * mediaUrl ，如果获取不成功返回null。
     * 获得url地址后，需要发送http请求，获取节目的详细信息，进一步通过http请求获取对应media的节目名以及对应频道id
     * ,该action不需要传入参数,
     */
    public static final int EVENT_DLNA_ACTION_GETMEDIAINFO = EVENT_BASE + 15;

    /**
     * 1、根据当前媒体地址节目，获取节目的详细信息，绑定操作，需要在使用前调用 2、相关参数：argstr1 = MediaInfo
     * 3、通过DoGetProgramByMediaInfo（）函数发送http请求，返回对应的Program，如果获取不成功返回null
     */
    public static final int EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO = EVENT_BASE + 16;

    /**
     * 1、设置绑定 2、对应action：无，在切换到新的设备时，选择与新设备进行绑定。如果当前设备存在，则先与当前设备解除绑定。 3、相关参数：argstr1：
     * 新设备的ModelSerialNumber，argstr2：ServerUDN
     */
    public static final int EVENT_DLNA_SET_BIND_DEVICE = EVENT_BASE + 20;

    /**
     * Null until GenerateProductInfo first gets a reply of at least five fields. After that each
     * such reply replaces the list, and a null or shorter reply leaves it as it was.
     */
    public static ArrayList<ProductInfo> products = null;

    /**
     * Holds the URI queued by dlnaSetUri for the next PLAY event. A PLAY that sends it clears it,
     * and so does dlnaSeek.
     */
    private static String curUri = null;

    /**
     * With no stored stbId, it probes the first searched device: finding none gives false. If
     * modelType equals the literal compared below, the device string must equal that same literal;
     * any other modelType with a found device gives true. With a stored stbId, that literal
     * returns the app-data flag under MYFAMILY_ENABLE_APPS_KEY, false if absent, and any other
     * modelType returns true.
     */
    public static boolean CheckAvailableDevice( String modelType ) {
        boolean result = true;
        // 是否绑定过
        if (StringUtils.isEmpty(AppData.stbId))
        {
            // 获取搜索到的第一个设备ID 判断接口是否通 用作判断有没有连通设备
            String connectDevice = Ctrlptjni.CtrlPointGetSearchedDevice(0);
            AppLog.info("DLNA", "CtrlPointGetSearchedDevice: " + connectDevice);
            if (null != connectDevice && connectDevice.length() > 0)
            {
                if (null != modelType && modelType.equals("MihuaTV"))
                {
                    result = connectDevice.equals("MihuaTV");
                }
            }
            else
            {
                result = false;
            }
        }
        else
        {
            if (null != modelType && modelType.equals("MihuaTV"))
            {
                result = SharedPreferManager.getAppDataStatusInfo(C.str.MYFAMILY_ENABLE_APPS_KEY);
            }
        }

        return result;
    }

    /**
     * Turns "key=value&..." position text into "Abs-Rel-Duration". A field that is absent, or
     * lacks exactly one "=", keeps "00:00:00". Keys match by substring, so "TrackDurationValue"
     * counts as TrackDuration. For example "RelTime=00:01:00&AbsTime=00:01:02" gives
     * "00:01:02-00:01:00-00:00:00".
     */
    public static String ConvertPostionStr( String result ) {
        if (result == null)
        {
            return null;
        }
        String[] strs = result.split("&");
        String AbsTime = "00:00:00";
        String RelTime = "00:00:00";
        String TrackDura = "00:00:00";
        for (int i = 0; i < strs.length; i++)
        {
            if (strs[i].contains("TrackDuration"))
            {
                String[] strs1 = strs[i].split("=");
                if (strs1.length == 2)
                {
                    TrackDura = strs1[1];
                }
            }
            if (strs[i].contains("RelTime"))
            {
                String[] strs1 = strs[i].split("=");
                if (strs1.length == 2)
                {
                    RelTime = strs1[1];
                }
            }
            if (strs[i].contains("AbsTime"))
            {
                String[] strs1 = strs[i].split("=");
                if (strs1.length == 2)
                {
                    AbsTime = strs1[1];
                }
            }
        }
        return AbsTime + "-" + RelTime + "-" + TrackDura;
    }

    /**
     * Builds the request URL from the media info, fetches it with NetUtil, and parses the reply.
     * It returns the parser's program unless parse gives -1, in which case it returns null. A
     * failed request is logged and leaves result null, which is still handed to the parser.
     */
    public static Program DoGetProgramByMediaInfo( String MediaInfo, Context context ) {
        String result = null;

        try
        {

            String url = new MediaInfoRequest(MediaInfo).make();
            if (null != url)
            {
                AppLog.error("RequestTask", "request: " + url);
            }
            result = NetUtil.execute(context, url, null);
        }
        catch (Exception e)
        {
            AppLog.error("RequestTask", "Exception:" + e.toString());
        }

        ProgramDetailParser parser = new ProgramDetailParser();
        AppLog.error("RequestTask", "result: " + result);
        return parser.parse(result) != -1 ? parser.program : null;
    }

    /**
     * Parses "key=value&..." product text. Any field whose text contains "ProductId" starts a new
     * ProductInfo, and later fields fill it until the next one. Fields before the first ProductId,
     * and fields with more than one "=", are skipped. "Price" or "Price=" sets the value to "",
     * since split drops the trailing empty part.
     */
    public static void GenerateProductInfo( String productStr ) {
        if (productStr == null)
        {
            return;
        }
        String[] strings = productStr.split("&");
        if (strings.length < 5)
        {
            return;
        }
        // The list is replaced before parsing, so five or more fields with no ProductId leave
        // products empty rather than null.
        DlnaCtrlPoint.products = new ArrayList<ProductInfo>();
        ProductInfo thisProductInfo = null;
        for (int i = 0; i < strings.length; i++)
        {
            String[] strs = strings[i].split("=");
            String tempType = null;
            if (strings[i].contains("ProductId"))
            {
                thisProductInfo = new ProductInfo();
                DlnaCtrlPoint.products.add(thisProductInfo);
            }
            if (strs.length == 2)
            {
                tempType = strs[1];
            }
            else if (strs.length == 1)
            {
                tempType = "";
            }
            else
            {
                continue;
            }
            if (thisProductInfo == null)
            {
                continue;
            }
            // Keys are tested by substring in this order, and the first hit wins. For example
            // "ContentType" matches none of the earlier names and lands in type. Keys that match
            // nothing are ignored.
            if (strs[0].contains("ProductId"))
            {
                thisProductInfo.productId = tempType;
            }
            else if (strs[0].contains("ContentId"))
            {
                thisProductInfo.contentId = tempType;
            }
            else if (strs[0].contains("ServiceId"))
            {
                thisProductInfo.serviceId = tempType;
            }
            else if (strs[0].contains("ColumnId"))
            {
                thisProductInfo.columnId = tempType;
            }
            else if (strs[0].contains("ProductName"))
            {
                thisProductInfo.productName = tempType;
            }
            else if (strs[0].contains("ProductDesc"))
            {
                thisProductInfo.productDesc = tempType;
            }
            else if (strs[0].contains("Type"))
            {
                thisProductInfo.type = tempType;
            }
            else if (strs[0].contains("Price"))
            {
                thisProductInfo.price = tempType;
            }
            else if (strs[0].contains("Expires"))
            {
                thisProductInfo.expires = tempType;
            }
            else if (strs[0].contains("RentalTerm"))
            {
                thisProductInfo.rentalTerm = tempType;
            }
            else if (strs[0].contains("Times"))
            {
                thisProductInfo.times = tempType;
            }
            else if (strs[0].contains("IsFree"))
            {
                thisProductInfo.isFree = tempType;
            }

        }

    }

    /**
     * Returns the text after the first "=" that follows "CurrentURI", cut at "MediaDuration" if
     * that appears later; "x=1&CurrentURI=abc" gives "abc". Null input, or input without
     * "CurrentURI", gives null.
     */
    public static String GetMediaInfoUri( String mediaInfoStr ) {
        if (mediaInfoStr == null)
        {
            return null;
        }

        int startPostion = mediaInfoStr.indexOf("CurrentURI");
        if (startPostion == -1)
        {
            return null;
        }
        mediaInfoStr = mediaInfoStr.substring(startPostion);

        startPostion = mediaInfoStr.indexOf("MediaDuration");
        if (startPostion != -1)
        {
            mediaInfoStr = mediaInfoStr.substring(0, startPostion);
        }
        // If there is no "=", indexOf gives -1, and substring(0) returns the text unchanged, still
        // starting with "CurrentURI".
        startPostion = mediaInfoStr.indexOf("=");
        mediaInfoStr = mediaInfoStr.substring(startPostion + 1);

        return mediaInfoStr;
    }

    /**
     * The worker only logs the native bind status, so no listener receives a result for this call.
     */
    public static void SetBindDevice( String ModelSerialNumber, String ServerUDN ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setArgstr1(ModelSerialNumber);
        thread.setArgstr2(ServerUDN);
        thread.setEventType(EVENT_DLNA_SET_BIND_DEVICE);
        thread.start();
    }

    /**
     * The result goes to the get-listener, not to the common listener.
     */
    public static void dlnaGetMediaInfo( Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_GETMEDIAINFO);
        thread.start();
    }

    public static void dlnaGetMediaInfoProgram( String MediaInfo, Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setArgstr1(MediaInfo);
        // The only starter that passes the context on, because the worker's program-detail request
        // needs it.
        thread.setContext(context);
        thread.setEventType(EVENT_GET_PROGRAMDETAIL_BY_MEDIAINFO);
        thread.start();
    }

    public static void dlnaGetMute( Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_GETMUTE);
        thread.start();
    }

    public static void dlnaGetPositionInfo( Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_GETPOSITIONINFO);
        thread.start();
    }

    /**
     * @param url
     *            baseUrl
     * @param context
     */
    public static void dlnaGetProductInfo( String url, Context context ) {
        // The worker waits three seconds before the query, then rebuilds products from the reply.
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_GETPRODUCTINFO);
        thread.setArgstr1(url);
        thread.start();
    }

    public static void dlnaGetTransportInfo( Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_GETTRANSPORINFO);
        thread.start();
    }

    public static void dlnaGetVolume( Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_GETVOLUME);
        thread.start();
    }

    public static void dlnaOrder( String Order, Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_ORDER);
        thread.setArgstr1(Order);
        thread.start();
    }

    public static void dlnaPause( Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_PAUSE);
        thread.start();
    }

    /**
     * The worker uses clicktimes only when no URI is queued; a queued URI is sent with a count of
     * 1.
     */
    public static void dlnaPlay( int clicktimes, Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setArg1(clicktimes);
        thread.setEventType(EVENT_DLNA_ACTION_PLAY);
        thread.start();
    }

    public static void dlnaSeek( String AbsoluteValue, boolean isRelative, Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        // Clears any queued URI so a later PLAY does not send it again. isRelative is passed as
        // arg1 1 or 0.
        setCurUri(null);
        thread.setEventType(EVENT_DLNA_ACTION_SEEK);
        thread.setArg1(isRelative ? 1 : 0);
        thread.setArgstr1(AbsoluteValue);
        thread.start();
    }

    public static void dlnaSetMute( int muteValue, Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_SETMUTE);
        thread.setArg1(muteValue);
        thread.start();
    }

    public static void dlnaSetUri( String uri, Context context ) {
        // The URI is queued before the thread starts. The thread only reports success, and the
        // next dlnaPlay sends the URI.
        DlnaCtrlPoint.setCurUri(uri);
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_SETTRANSPORTURL);
        thread.start();
    }

    public static void dlnaSetVolume( int volumensValue, Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_SETVOLMUE);
        thread.setArg1(volumensValue);
        thread.start();
    }

    public static void dlnaStop( Context context ) {
        CtrlPointThread thread = new CtrlPointThread();
        thread.setEventType(EVENT_DLNA_ACTION_STOP);
        thread.start();
    }

    public static String getCurUri() {
        return curUri;
    }

    public static String getLocalIpAddress( Context context ) {
        String ip = null;
        int netType = NetWorkUtil.getNetworkType(context);
        if (netType == 2)
        {
            try
            {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                        .hasMoreElements();)
                {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
                    {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress()))
                        {
                            String tempStr = inetAddress.getHostAddress().toString().trim();
                            if ("10.0.2.15".equals(tempStr))
                            {
                                continue;
                            }
                            return inetAddress.getHostAddress().toString().trim();
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                AppLog.error("DLNA", ex.toString());
            }
        }
        else if (netType == 1)
        {
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // WifiInfo gives the address as an int, which Formatter.formatIpAddress renders as
            // dotted text.
            int ipAddress = wifiInfo.getIpAddress();
            ip = Formatter.formatIpAddress(ipAddress);
        }
        else
        {
            ip = "";
        }
        return ip;
    }

    /**
     * Requires MelvetraItvProxyService.mContext to be set, since there is no null check here.
     */
    public static int getNetMask() {
        WifiManager wifiManager = (WifiManager)MelvetraItvProxyService.mContext.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // Returns the netmask as the raw int from DhcpInfo, not as a dotted string.
        return dhcpInfo.netmask;
    }

    public static int getNetworkType() {// 返回1 为wifi 返回0为3g网
        // A null service context gives 1, and no active network gives -1. Any non-mobile type,
        // such as Ethernet, also gives 1.
        if (MelvetraItvProxyService.mContext == null)
        {
            return 1;
        }
        ConnectivityManager connectivity = (ConnectivityManager)MelvetraItvProxyService.mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (null == networkInfo)
        {
            return -1;
        }
        else
        {
            return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
        }
    }

    /**
     * Passing null drops a queued URI, so the next PLAY passes its count instead.
     */
    public static void setCurUri( String curUri ) {
        DlnaCtrlPoint.curUri = curUri;
    }
}
