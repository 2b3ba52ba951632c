/*
 * Command response that may carry client entries in either Info or DevList; whichever key is
 * absent leaves its list null.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

import java.util.ArrayList;

public class ClientItemListDT extends BaseRtDT {

    /** 命令类型 */
    public String CmdType;

    /** 请求消息唯一流水号  */
    public String SequenceId;

    public ArrayList<ClientItemDT> Info;

    public String Status;
    public String FailReason;
    /** 设备列表信息 */
    public ArrayList<ClientItemDT> DevList;
}
