/*
 * Wraps an instance of the player library's VideoInfo class, built through SDPlayLoader's class
 * loader from an IP, user, password and port. getObj exposes it to the factory calls that need the
 * loaded type. The two constructors differ only in the type of the port, which selects the loaded
 * constructor that takes either a String or an int port. Failures are printed and leave the
 * wrapped object null.
 */
package com.melvetra.base.camera.saida.dex;

import android.annotation.SuppressLint;
import android.util.Log;

import com.melvetra.base.camera.jarLoader.SDPlayLoader;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class VideoInfo implements Serializable {
    private static final long serialVersionUID = 3144424477928741596L;
    Class<?> videoInfoClass;
    /**
     * Null when construction failed; setChannelId then prints a trace and changes nothing.
     */
    Object videoInfo;

    public VideoInfo(String ip, String user, String password, String port) {
        try {
            videoInfoClass = SDPlayLoader.classLoader
                    .loadClass("com.raycommtech.ipcam.VideoInfo");
            Class<?>[] paramTypes = new Class[]{String.class, String.class,
                    String.class, String.class};
            Constructor<?> constructor = videoInfoClass
                    .getConstructor(paramTypes);
            videoInfo = constructor.newInstance(ip, user, password, port);
            Log.e("TAG", "-------");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public VideoInfo(String ip, String user, String password, int port) {
        try {
            videoInfoClass = SDPlayLoader.classLoader
                    .loadClass("com.raycommtech.ipcam.VideoInfo");
            Class<?>[] paramTypes = new Class[]{String.class, String.class,
                    String.class, int.class};
            Constructor<?> constructor;
            constructor = videoInfoClass.getConstructor(paramTypes);
            videoInfo = constructor.newInstance(ip, user, password, port);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Object getObj() {
        return videoInfo;
    }

    /**
     * Sets the channel on the wrapped object by reflection, boxing the int to match the int.class
     * parameter.
     */
    public void setChannelId(int channelId) {
        try {
            Class<?>[] paramTypes = new Class[]{int.class};
            Method method = videoInfoClass.getMethod("setChannelId", paramTypes);
            Object[] args = new Object[]{channelId};
            method.invoke(videoInfo, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
