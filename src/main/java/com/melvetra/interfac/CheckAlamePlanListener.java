/*
 * Result callback: success with a boolean flag, or failure without details.
 */
package com.melvetra.interfac;

public interface CheckAlamePlanListener {
    void onSuccess(boolean checkAdd);

    void onFail();
}
