/*
 * Holds one process-wide registry that maps integer request codes to permission callbacks.
 * ShadowActivity takes a callback out by the code in its intent, and a code yields its callback
 * only once.
 */
package com.galdarix.library.common.util.permissions;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionRegistry
{
    private ConcurrentHashMap<Integer, PermissionCallback> requestCallbacks;

    private AtomicInteger requestCounter;

    private PermissionRegistry() {
        requestCallbacks = new ConcurrentHashMap<>();
        requestCounter = new AtomicInteger(1);
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, so
     * creation is lazy and thread-safe without locks.
     */
    private static final class InstanceHolder{
        public static final PermissionRegistry INSTANCE = new PermissionRegistry();
    }

    public static PermissionRegistry getInstance(){
        return InstanceHolder.INSTANCE; // 获取单例
    }


    /**
     * Returns null when no callback is registered for the code.
     */
    protected PermissionCallback removeCallback(int requestCode)
    {
        return requestCallbacks.remove(requestCode);
    }


}
