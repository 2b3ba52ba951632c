/*
 * Reports equipment display success or failure, and inherits the tokenError callback.
 */
package com.smart.interfaces;

public interface OnEquipShowListener extends TokenErrorListener {
    void equipShowSuccess();

    void equipShowFailure();
}
