// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the web sign-in's app parameters and their signature.
package cn.com.chinatelecom.account.lib.apk;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthParams {
    public String appId;
    public String appSecret;
    public String timeStamp;
    public String sign;

    /** Signs appId and timeStamp with the app secret (HMAC-SHA1, hex). */
    public void computeSign() {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(appSecret).getBytes("UTF-8"), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((appId + timeStamp).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            sign = hex.toString();
        } catch (Exception e) {
            sign = "";
        }
    }
}
