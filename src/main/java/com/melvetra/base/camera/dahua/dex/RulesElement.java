/*
 * Builds one instance of an SDK nested class by reflection and lets callers fill its public fields
 * by name, and getObj then hands the filled object on. The constructor loads the class before
 * creating the instance because createObj needs mClass.
 */
package com.melvetra.base.camera.dahua.dex;

import android.annotation.SuppressLint;

import com.melvetra.base.camera.jarLoader.DHSDKLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class RulesElement {
    private static final String TAG = "DAHUA";

    public final String className = "com.lechange.opensdk.api.bean.ModifyDeviceAlarmPlan$RequestData$RulesElement";
    Class<?> mClass;
    Object mObject;

    public RulesElement(){
        createObjClass();
        createObj();
    }

    void createObjClass(){
        try {
            mClass = DHSDKLoader.classLoader.loadClass(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void createObj(){
        try {
            Constructor ctor = mClass.getConstructor();
            mObject = ctor.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(String name,Object data){
        try {
            // getField finds only public fields; an unknown name or a value of the wrong type
            // throws, is caught, and leaves the object unchanged.
            Field field = mClass.getField(name);
            field.set(mObject,data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getObj(){
        return mObject;
    }
}
