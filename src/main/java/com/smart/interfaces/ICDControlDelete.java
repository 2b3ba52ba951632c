/*
 * Control deletion by integer id, split into URL and local steps.
 */
package com.smart.interfaces;

public interface ICDControlDelete {

    boolean controlDeleteUrl(int controlId);

    boolean controlDeleteLocal(int controlId);

}
