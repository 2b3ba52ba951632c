/*
 * Response holder whose only declared field is RestTime, held as a long.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class UnBindMacDT extends BaseRtDT {
    public long RestTime;
}
