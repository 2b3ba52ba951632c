/*
 * Holds string constants for the allowed values of several enumerated protocol fields, built once
 * in a static initializer. Each _PATTERN value wraps its |-joined alternatives in ^ and $. The two
 * _LIST values are plain |-joined lists with no anchors.
 */
package com.galdarix.uhome.protocol.base;

public class PatternConstants {
    public static final String CONNECT_STATE_PATTERN;
    public static final String LOCATION_PATTERN;
    public static final String ONLINE_PATTERN;
    public static final String LOG_LEVEL_PATTERN;
    public static final String NETWORK_TYPE_PATTERN;
    public static final String LOCK_PATTERN;
    public static final String CHANGE_TYPE_PATTERN;
    public static final String APP_PROTOCOL_PATTERN;
    public static final String CONNECT_STATE_LIST;
    public static final String DHCP_MODE_LIST;

    static {
        // Each pattern is built by formatting the values into a template, e.g. this yields
        // ^CONNECT_FAILED|CONNECTING|CONNECTED$; adding a value means adding a %s to the template
        // as well.
        CONNECT_STATE_PATTERN = String.format("^%s|%s|%s$", "CONNECT_FAILED",
                "CONNECTING", "CONNECTED");
        LOCATION_PATTERN = String.format("^%s|%s$", "LOCAL",
                "REMOTE");
        ONLINE_PATTERN = String.format("^%s|%s$", "OFFLINE",
                "ONLINE");
        LOG_LEVEL_PATTERN = String.format("^%s|%s|%s|%s|%s$", "DEBUG", "INFO",
                "WARNING", "ERROR", "NONE");
        NETWORK_TYPE_PATTERN = String.format("^%s|%s|%s$", "WIFI", "MOBILE",
                "NONE");
        LOCK_PATTERN = String.format("^%s|%s$", "LOCK",
                "UNLOCK");
        CHANGE_TYPE_PATTERN = String.format("^%s|%s|%s$", "ADD", "REMOVE",
                "CHANGE");
        APP_PROTOCOL_PATTERN = String.format("^%s|%s$", "APP_PROT_STD", "APP_PROT_SIXID");

        // Same three states as CONNECT_STATE_PATTERN, but unanchored and in a different order:
        // CONNECTED|CONNECTING|CONNECT_FAILED.
        CONNECT_STATE_LIST = String.format("%s|%s|%s", "CONNECTED",
                "CONNECTING",
                "CONNECT_FAILED");

        DHCP_MODE_LIST = String.format("%s|%s|%s", "MANUAL", "DHCP_USED",
                "DHCP_OTHER");
    }
}
