/*
 * Declares no methods; DeviceManager stores its DeviceRegistry under this type.
 */
package com.galdarix.uhome.usdk.api.interfaces;

public interface DeviceService {

}
