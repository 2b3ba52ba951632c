/*
 * A single boolean operation that cancels the local configuration in progress.
 */
package com.smart.interfaces;

public interface IEAEquipCancelLocalBL {

    boolean cancelConfig();
}
