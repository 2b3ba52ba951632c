/*
 * Control update, with separate URL and local steps that each return a boolean.
 */
package com.smart.interfaces;

public interface ICUControlUpdate {

    boolean updateControlUrl();

    boolean updateControlLocal();

}
