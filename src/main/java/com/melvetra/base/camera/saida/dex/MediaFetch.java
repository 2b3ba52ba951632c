/*
 * Wraps an object of the player class loaded by SDPlayLoader and forwards each camera command to
 * it by reflection: live play, audio, talk, PTZ moves and presets, snapshots, recording, Wi-Fi
 * listing and setup, and status. setObj must run first, because it stores the target and loads its
 * class; until then every call fails with a caught exception. Each method looks up the target
 * method by name and exact parameter types on every call. Any failure in lookup, in invocation or
 * inside the target is printed and turned into a fixed default value instead of being passed on.
 */
package com.melvetra.base.camera.saida.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.SDPlayLoader;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class MediaFetch {
    /**
     * Both are null until setObj. The class must be the one the target was created from, or invoke
     * throws IllegalArgumentException, which is caught like any other failure.
     */
    Class<?> mediaFetchClass;
    Object mediaFetch;

    public void snap(){
        try {
            Method method = mediaFetchClass.getMethod("snap");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void preGo(int index){
        try {
            Class<?>[] paramTypes  = new Class[]{int.class};
            Method method = mediaFetchClass.getMethod("preGo", paramTypes);
            // The int is boxed into the argument array, and Method.invoke unboxes it to match the
            // int.class parameter.
            Object[] args = new Object[] { index };
            method.invoke(mediaFetch,args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setCameraDirection(int direction) {
        try {
            Class<?>[] paramTypes  = new Class[]{int.class};
            Method method = mediaFetchClass.getMethod("setCameraDirection", paramTypes);
            Object[] args = new Object[] { direction };
            method.invoke(mediaFetch,args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void ptzGo(int direction){
        try {
            Class<?>[] paramTypes  = new Class[]{int.class};
            Method method = mediaFetchClass.getMethod("ptzGo", paramTypes);
            Object[] args = new Object[] { direction };
            method.invoke(mediaFetch,args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the call completed; any result from the target is discarded.
     */
    public boolean endTalk() {
        try {
            Method method = mediaFetchClass.getMethod("endTalk");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
        return true;
    }

    public boolean startTalk() {
        try {
            Method method = mediaFetchClass.getMethod("startTalk");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
        return true;
    }
    public void endAudio() {
        try {
            Method method = mediaFetchClass.getMethod("endAudio");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void startAudio() {
        try {
            Method method = mediaFetchClass.getMethod("startAudio");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            Method method = mediaFetchClass.getMethod("start");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public float getSumSize() {
        try {
            Method method = mediaFetchClass.getMethod("getSumSize");
            // The Integer result is unboxed and widened to float, so 1024 becomes 1024.0; a null
            // result throws on unboxing and the method returns 0.
            int size = (Integer) method.invoke(mediaFetch);
            return size;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    public int getCameraDirection() {
        try {
            Method method = mediaFetchClass.getMethod("getCameraDirection");
            int direction = (Integer) method.invoke(mediaFetch);
            return direction;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void close() {
        try {
            Method method = mediaFetchClass.getMethod("close");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setObj(Object mObject) {
        try {
            this.mediaFetch = mObject;
            // The target is stored before the class is loaded, so it stays assigned even if the
            // load fails.
            this.mediaFetchClass = SDPlayLoader.classLoader.loadClass("com.raycommtech.ipcam.MediaFetch");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getWifiList() {
        int wifiList = 0;

        try {
            Method method = mediaFetchClass.getMethod("getWifiList");
            wifiList = (Integer) method.invoke(mediaFetch);
            return wifiList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiList;
    }
    public String getWifiInfoDatas() {
        String str_wifi = null;
        try {
            Method method = mediaFetchClass.getMethod("getWifiInfoDatas");
            str_wifi = (String) method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str_wifi;
    }
    /**
     * The six arguments are matched in this order to (String, String, int, int, int, int); the
     * target's int result is returned, or 0 when the call fails.
     */
    public int setwifi(String SSID,String PSK,int AUTH,int ENCRYPT,int MODE,int CHANEL) {
        int set = 0;
        try {
            Class<?>[] paramTypes  = new Class[]{String.class, String.class,int.class, int.class, int.class, int.class};
            Method method = mediaFetchClass.getMethod("setwifi", paramTypes);
            Object[] args = new Object[] { SSID,PSK,AUTH,ENCRYPT,MODE,CHANEL };
            set = (Integer) method.invoke(mediaFetch,args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return set;

    }

    /**
     * Passes the channel id and returns the target's int code, or 0 when the call fails.
     */
    public int StartRealPlay(int channeleid) {
        int playCode = 0;

        try {
            Class<?>[] paramTypes  = new Class[]{int.class};
            Method method = mediaFetchClass.getMethod("StartRealPlay", paramTypes);
            Object[] args = new Object[] { channeleid };
            playCode = (Integer) method.invoke(mediaFetch,args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playCode;
    }

    public void opencamera() {
        try {
            Method method = mediaFetchClass.getMethod("opencamera");
            method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int startRecord(String path) {
        int code = 0;
        try {
            Class<?>[] paramTypes  = new Class[]{String.class};
            Method method = mediaFetchClass.getMethod("startRecord",paramTypes);
            Object[] args = new Object[] { path };
            code = (Integer) method.invoke(mediaFetch,args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;

    }

    public int stopRecord() {
        int code = 0;
        try {
            Method method = mediaFetchClass.getMethod("stopRecord");
            code = (Integer) method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
    /**
     * The String parameter list selects the target's path-taking snap, while snap() selects the
     * no-argument one.
     */
    public boolean snap(String path) {
        try {
            Class<?>[] paramTypes  = new Class[]{String.class};
            Method method = mediaFetchClass.getMethod("snap", paramTypes);
            Object[] args = new Object[] { path };
            method.invoke(mediaFetch,args);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    public int StopRealPlay() {
        int code = 0;
        try {
            Method method = mediaFetchClass.getMethod("StopRealPlay");
            code = (Integer) method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Unlike the other int calls, this one and closecamera return -1 on failure instead of 0.
     */
    public int QueryCameraStatus() {
        int code = -1;
        try {
            Method method = mediaFetchClass.getMethod("QueryCameraStatus");
            code = (Integer) method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
    public int closecamera() {
        int code = -1;
        try {
            Method method = mediaFetchClass.getMethod("closecamera");
            code = (Integer) method.invoke(mediaFetch);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }
}
