/*
 * A single base callback that fourteen of these listener interfaces extend.
 */
package com.smart.interfaces;

public interface TokenErrorListener {
    void tokenError();
}
