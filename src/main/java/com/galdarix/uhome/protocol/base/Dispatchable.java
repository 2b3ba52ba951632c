/*
 * Base type for parsed messages; each subclass routes itself when dispatch is called.
 */
package com.galdarix.uhome.protocol.base;

public abstract class Dispatchable {
    protected Dispatchable() {

    }

    protected abstract void dispatch();
}
