/*
 * Holds a Result string and a BannerDataDT that is created empty up front, so BannerData is
 * non-null unless something assigns null to it.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

public class BannerDT implements Serializable{
    public String Result;
    public BannerDataDT BannerData=new BannerDataDT();
}
