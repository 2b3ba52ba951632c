/*
 * Wraps a status string and the list of RebootTimeDT entries that belong to it.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class RebootTimeListDT extends BaseDT {
    public String Status;
    public ArrayList<RebootTimeDT> RestartTimers;
}
