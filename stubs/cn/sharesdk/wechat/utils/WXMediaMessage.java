// Stand-in for ShareSDK's WeChat message (not served): the attached object a callback reads.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
