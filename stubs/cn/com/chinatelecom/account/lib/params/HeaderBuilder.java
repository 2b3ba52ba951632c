// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: the headers the sign-in page is given.
package cn.com.chinatelecom.account.lib.params;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class HeaderBuilder {
    public static Map<String, String> buildHeaders(Context context) {
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("CtaSdk", "stand-in");
        headers.put("Android", Build.VERSION.RELEASE);
        return headers;
    }
}
