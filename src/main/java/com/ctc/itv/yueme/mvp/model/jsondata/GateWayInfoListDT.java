/*
 * Holds an int Result and a gateway list created empty, so List is non-null unless reassigned.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;
import java.util.ArrayList;

public class GateWayInfoListDT implements Serializable {
    public int Result;
    public ArrayList<GateWayInfoDT> List=new ArrayList<GateWayInfoDT>();

}
