/*
 * Device-list reply: status, command type and the list of ClientItemDT entries.
 */
package com.melvetra.bean.router;

import java.util.ArrayList;

public class ClientItemListDT extends BaseDT {
    public String Status;
    public String CmdType;

    public ArrayList<ClientItemDT> DevList;
}
