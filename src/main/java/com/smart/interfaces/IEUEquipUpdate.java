/*
 * Equipment update through separate URL, local and brand steps, each returning a boolean.
 */
package com.smart.interfaces;

public interface IEUEquipUpdate {

    boolean updateUrl();

    boolean updateLocal();

    boolean updateEquipBrand();

}
