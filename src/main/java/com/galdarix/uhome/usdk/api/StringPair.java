/*
 * Holds two strings that are read through getters; this class never assigns them, and its
 * constructor is protected.
 */
package com.galdarix.uhome.usdk.api;

public class StringPair {
    private String first;
    private String second;

    protected StringPair() {
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
