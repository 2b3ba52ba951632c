/*
 * A CameraFile whose first constructor argument is always "SDFile".
 */
package com.melvetra.base.camera.util;

public class SaiDaFile extends CameraFile{
	public SaiDaFile( String path) {
		super("SDFile", path);
	}
}
