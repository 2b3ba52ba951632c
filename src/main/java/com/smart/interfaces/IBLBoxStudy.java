/*
 * Code learning: fetch a code, start learning, or cancel learning, which returns nothing.
 */
package com.smart.interfaces;

public interface IBLBoxStudy {

    boolean getCode();

    boolean studyCode();

    void cancelStudy();
}
