/*
 * Serializable pair of an int Result code and a userAcct string; it does not extend BaseRtDT.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

public class BindResultDT implements Serializable {
    public int Result;
    public String userAcct;
}
