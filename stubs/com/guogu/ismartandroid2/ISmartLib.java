// Stand-in for the LeCheng (Guogu iSmart) SDK that the app loads from files/jar/lecheng: the library entry.
package com.guogu.ismartandroid2;

import android.content.Context;

public class ISmartLib {
    private static ISmartLib instance;
    private Context context;

    /** The SDK's native library path; the stand-in needs none. */
    public static synchronized ISmartLib getInstance(String soPath) {
        if (instance == null) {
            instance = new ISmartLib();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
