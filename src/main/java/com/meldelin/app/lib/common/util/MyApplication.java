/*
 * Application subclass that stores itself in a static field, either in onCreate or through init,
 * so other code can reach a Context through getInstance. With init, a manually created instance is
 * attached to the given context. It also hands out one lazily created shared Gson.
 */
package com.meldelin.app.lib.common.util;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

public class MyApplication extends Application {

    private static MyApplication instance;
    
    public static boolean isDebugModel;
	
	@Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
	
	public static void init(Context context) {
	    // The instance is only replaced when none exists or the existing one has no application
	    // context.
	    if (instance == null || instance.getApplicationContext() == null) {
	        instance = new MyApplication();
	        instance.attachBaseContext(context);
	    }
	}
	
	@Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException(
                    "Must be call MyApplication.init(Application) or config AndroidManifest.");
        }
        return instance;
    }
    
    private static Gson gson;
    
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
	
}
