package com.drarito.svr.pt;

import java.io.Serializable;

/**
 * Serializable pointer coordinates in server pixels, paired by index with PtPointerProperties.
 */
public class PtPointerCoords implements Serializable {
	public float x;
	public float y;
	public float pressure;
	public float size;
	public float touchMajor;
	public float touchMinor;
	public float toolMajor;
	public float toolMinor;
	public float orientation;
}
