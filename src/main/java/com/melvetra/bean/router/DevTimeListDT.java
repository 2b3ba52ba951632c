/*
 * Reply listing device time-limit rules as DevTimeDT entries, with a status string.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class DevTimeListDT extends BaseDT {

    public String Status;

    public ArrayList<DevTimeDT> LimitDevList;


}
