/*
 * Response type whose node path, ack, ID, status, sequence id and failure reason are private
 * Strings, reached only through getters and setters that read or assign the field directly with no
 * checks or conversion.
 */
package com.ctc.itv.yueme.mvp.model.jsondata;

public class Base3DT extends BaseRtDT {
    /**
     * Fixed at 1L, so Java serialization keeps accepting older streams after compatible field
     * changes, such as adding a field.
     */
    private static final long serialVersionUID = 1L;

    private String NewNodePath;
    private String Ack;
    private String ID;
    private String Status;
    private String SequenceId;
    private String FailReason;


    public String getNewNodePath() {
        return NewNodePath;
    }

    public void setNewNodePath(String newNodePath) {
        NewNodePath = newNodePath;
    }

    public String getAck() {
        return Ack;
    }

    public void setAck(String ack) {
        Ack = ack;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSequenceId() {
        return SequenceId;
    }

    public void setSequenceId(String sequenceId) {
        SequenceId = sequenceId;
    }

    public String getFailReason() {
        return FailReason;
    }

    public void setFailReason(String failReason) {
        FailReason = failReason;
    }

}
