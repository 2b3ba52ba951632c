/*
 * Calls the factory methods of the player library's factory class, loaded through SDPlayLoader, to
 * build a media fetch object from a handler, a surface and a loaded VideoInfo instance. The two
 * methods differ only in the name of the target method. Each call reloads both classes and
 * overwrites the shared static fields, and any failure prints a trace and returns null.
 */
package com.melvetra.base.camera.saida.dex;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.SurfaceView;

import com.melvetra.base.camera.jarLoader.SDPlayLoader;

import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class MediaFetchFactory {
    static Class<?> mediaFetchFactoryClass;
    static Class<?> videoInfoClass;

    public static Object makeMeidaFetch(Handler handler, SurfaceView videoView,
                                        Object objVideoInfo) {
        Object object = null;
        try {
            mediaFetchFactoryClass = SDPlayLoader.classLoader
                    .loadClass("com.raycommtech.ipcam.MediaFetchFactory");
            videoInfoClass = SDPlayLoader.classLoader
                    .loadClass("com.raycommtech.ipcam.VideoInfo");
            // The third parameter type is the loaded VideoInfo class, so objVideoInfo must be an
            // instance of it, such as the object VideoInfo.getObj returns. An object of another
            // type makes invoke throw, and the method then returns null.
            Class<?>[] paramTypes = new Class[]{Handler.class,
                    SurfaceView.class, videoInfoClass};
            Method method = mediaFetchFactoryClass
                    .getMethod("makeMeidaFetch", paramTypes);
            Object[] args = new Object[]{handler, videoView, objVideoInfo};
            // The Class object is passed as the receiver, and Method.invoke ignores the receiver
            // when the target method is static.
            object = method.invoke(mediaFetchFactoryClass, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
    public static Object makeP2PMeidaFetch(Handler handler, SurfaceView videoView,
                                        Object objVideoInfo) {
        Object object = null;
        try {
            mediaFetchFactoryClass = SDPlayLoader.classLoader
                    .loadClass("com.raycommtech.ipcam.MediaFetchFactory");
            videoInfoClass = SDPlayLoader.classLoader
                    .loadClass("com.raycommtech.ipcam.VideoInfo");
            Class<?>[] paramTypes = new Class[]{Handler.class,
                    SurfaceView.class, videoInfoClass};
            Method method = mediaFetchFactoryClass
                    .getMethod("makeP2PMeidaFetch", paramTypes);
            Object[] args = new Object[]{handler, videoView, objVideoInfo};
            object = method.invoke(mediaFetchFactoryClass, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
