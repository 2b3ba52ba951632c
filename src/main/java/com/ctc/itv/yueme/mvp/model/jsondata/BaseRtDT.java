/*
 * Serializable base for responses; each subclass inherits the int Result and the return_Parameter
 * string.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

public class BaseRtDT implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 返回值 */
    public int Result;
    /** 功能参数 */
    public String return_Parameter;

}
