/*
 * Tags a CameraFile with the fixed kind YSFile and the given cloud key.
 */
package com.melvetra.base.camera.util;

public class YingShiFile extends CameraFile{
    public YingShiFile(String cloudKey) {
        super("YSFile", cloudKey);
    }
}
