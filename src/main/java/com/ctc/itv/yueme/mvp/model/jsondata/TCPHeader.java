/*
 * Header for a TCP message naming the RPC method, a numeric ID, the plugin name and version, and a
 * parameter string, all set by its one constructor.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

/**
 * Unlike its neighbors, it extends no base class and does not implement Serializable.
 */
public class TCPHeader {

    public String RPCMethod;
    public int ID;
    public String Plugin_Name;
    public String Version;
    public String Parameter;

    public TCPHeader(String rPCMethod, int iD, String plugin_Name, String version, String parameter) {
        super();
        RPCMethod = rPCMethod;
        ID = iD;
        Plugin_Name = plugin_Name;
        Version = version;
        Parameter = parameter;
    }


}
