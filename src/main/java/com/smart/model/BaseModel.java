/*
 * Serializable root type that most model classes here extend; it declares no fields.
 */
package com.smart.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
	private static final long serialVersionUID = -7989158781922147913L;
}
