/*
 * Stores one permission outcome into its result object and then wakes every thread waiting on this
 * callback.
 */
package com.galdarix.library.common.util.permissions;

/**
 * <p>
 * PermissionCallback实现
 * </p>
 *
 */
class ResultCallback implements PermissionCallback
{
    PermissionResult result;

    @Override
    public void onResult(boolean granted, String[] rationalPermissions,
            String[] deniedPermissions)
    {
        result.granted = granted;
        result.rationale = rationalPermissions;
        result.denied = deniedPermissions;
        synchronized(this) {
            //notify all waiters
            notifyAll();
        }
    }

}
