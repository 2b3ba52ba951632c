/*
 * Calls the SDK's static picture-decrypt routine by reflection and returns its int result, or -1
 * if loading, lookup or the call fails.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class LCOpenSDK_Utils {

    public static final String className = "com.lechange.opensdk.utils.LCOpenSDK_Utils";
    static Class<?> mClass;

   public static int decryptPic(byte[] srcData, int srcLen, String key, byte[] outData, int[] outLen) {
       int result = -1;
       try {
           mClass = DHSDKLoader.classLoader.loadClass(className);
           Class[] cArg =new Class[]{byte[].class,int.class,String.class,byte[].class,int[].class};
           Method method = mClass.getMethod("decryptPic",cArg);
           // Arrays are passed as references, so anything the SDK writes into outData and outLen
           // is visible to the caller afterwards.
           Object[] params = new Object[]{srcData,srcLen,key,outData,outLen};
           result = (int)method.invoke(mClass, params);
       } catch (Exception e) {
           e.printStackTrace();
       }

       return result;
   };
}
