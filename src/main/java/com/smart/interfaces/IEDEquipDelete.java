/*
 * Equipment deletion by id through URL and local steps, plus a brand deletion step.
 */
package com.smart.interfaces;

public interface IEDEquipDelete {

    boolean equipDeleteUrl(int equipId);

    boolean equipDeleteLocal(int equipId);

    boolean equipDeleteBrand();

}
