// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the sign-in page's address with its parameters.
package cn.com.chinatelecom.account.lib.manage;

import android.net.Uri;

public class AuthUrlBuilder {
    public static String buildAuthUrl(String htmlUrl, String loginMode, String tokenOpenid, String tokenAccount,
                                      int getMobileResult) {
        Uri.Builder builder = Uri.parse(htmlUrl).buildUpon().appendQueryParameter("loginMode", loginMode);
        if (tokenAccount != null) {
            builder.appendQueryParameter("tokenAccount", tokenAccount);
        }
        if (tokenOpenid != null) {
            builder.appendQueryParameter("tokenOpenid", tokenOpenid);
        }
        return builder.appendQueryParameter("getMobileResult", String.valueOf(getMobileResult)).build().toString();
    }
}
