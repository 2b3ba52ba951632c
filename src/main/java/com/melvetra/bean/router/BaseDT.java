/*
 * Serializable root that the router beans here extend, so they inherit Serializable.
 */
package com.melvetra.bean.router;

import java.io.Serializable;

public class BaseDT implements Serializable {
    private static final long serialVersionUID = 1L;
}
