/*
 * Device-time callback: success with no arguments, or an error key.
 */
package com.melvetra.interfac;

public interface SetDevTimeListener {

    void backResult();

    void error(int funKey);
}
