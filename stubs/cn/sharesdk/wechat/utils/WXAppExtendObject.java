// Stand-in for ShareSDK's WeChat app message object (not served): the app's own text it carries.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
