// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), which no registry serves: which pages may ask for the phone's number.
package cn.com.chinatelecom.account.lib.manage;

import android.content.Context;

import cn.com.chinatelecom.account.lib.model.DomailListModel;

public class DomainChecker {
    public static DomailListModel getDomainList(Context context) {
        return new DomailListModel();
    }

    public static boolean isAllowed(String url, DomailListModel model, boolean https) {
        if (url == null || model == null) {
            return false;
        }
        for (String domain : model.domains) {
            if (url.startsWith((https ? "https://" : "http://") + domain)) {
                return true;
            }
        }
        return false;
    }
}
