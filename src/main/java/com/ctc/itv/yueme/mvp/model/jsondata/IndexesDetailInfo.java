package com.ctc.itv.yueme.mvp.model.jsondata;

import java.io.Serializable;

/** One life index of a weather report (air conditioning, sun, cold...): its name, level and advice. */
public class IndexesDetailInfo implements Serializable {
    public String name;
    public String level;
    public String detail;
}
