/*
 * Camera file type that passes the fixed "QGFile" label and a uri to CameraFile.
 */
package com.melvetra.base.camera.util;

public class QingGuoFile extends CameraFile {

    public QingGuoFile(String uri) {
        super("QGFile", uri);
    }
}
