/*
 * Empty Serializable base type whose only member fixes serialVersionUID at 1L.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

public class BaseDT implements Serializable {
    private static final long serialVersionUID = 1L;
}
