/*
 * Cloud code operations: add code or control, download a file, and parse an XML path.
 */
package com.smart.interfaces;

public interface IBLAirCloud {

    boolean addCode();

    void downloadCloudFile();

    boolean getMessageFromCode(String pathXML);

    boolean addControl();
}
