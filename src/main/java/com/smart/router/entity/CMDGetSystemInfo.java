/*
 * Holds sixteen strings, SWVersion, HDVerson, ProductCLass, CPUClass, DEVType, DEVType1,
 * Capability, Card, UPLink, Cardno, IPV6, VLANbind and LED plus CmdType, Status and FailReason,
 * alongside what SequeEntity supplies. The one constructor sets them all at once, and each setter
 * later replaces a single field.
 */
package com.smart.router.entity;

public class CMDGetSystemInfo extends SequeEntity {


    private String CmdType;
    private String Status;
    private String SWVersion;
    private String HDVerson;
    private String ProductCLass;
    private String CPUClass;
    private String DEVType;
    private String DEVType1;
    private String Capability;
    private String Card;
    private String UPLink;
    private String Cardno;
    private String IPV6;
    private String VLANbind;
    private String LED;
    private String FailReason;

    /**
     * As the only constructor, it leaves the class with no no-argument constructor, so every
     * instance needs all sixteen values in this order; since all are String, swapping two
     * arguments still compiles and silently mixes up fields.
     */
    public CMDGetSystemInfo(String cmdType, String status, String sWVersion, String hDVerson,
            String productCLass, String cPUClass, String dEVType, String dEVType1,
            String capability, String card, String uPLink, String cardno, String iPV6,
            String vLANbind, String lED,String FailReason) {
        super();
        // These parameters differ from their fields only in the case of the first letter, so the
        // bare names on the left are the fields.
        CmdType = cmdType;
        Status = status;
        SWVersion = sWVersion;
        HDVerson = hDVerson;
        ProductCLass = productCLass;
        CPUClass = cPUClass;
        DEVType = dEVType;
        DEVType1 = dEVType1;
        Capability = capability;
        Card = card;
        UPLink = uPLink;
        Cardno = cardno;
        IPV6 = iPV6;
        VLANbind = vLANbind;
        LED = lED;
        // The parameter FailReason has the same name as the field and hides it, so this. is
        // required; a bare FailReason = FailReason would leave the field null.
        this.FailReason =FailReason;
    }

    /**
     * The class declares no toString, equals or hashCode of its own.
     */
    public String getCPUClass() {
        return CPUClass;
    }

    public String getCapability() {
        return Capability;
    }

    public String getCard() {
        return Card;
    }

    public String getCardno() {
        return Cardno;
    }

 
    public String getCmdType() {
        return CmdType;
    }

 
    public String getDEVType() {
        return DEVType;
    }

 
    public String getDEVType1() {
        return DEVType1;
    }
 
    public String getFailReason() {
        return FailReason;
    }
 
    public String getHDVerson() {
        return HDVerson;
    }
 
    public String getIPV6() {
        return IPV6;
    }
 
    public String getLED() {
        return LED;
    }
 
    public String getProductCLass() {
        return ProductCLass;
    }
 
    public String getSWVersion() {
        return SWVersion;
    }
 
    public String getStatus() {
        return Status;
    }
 
    public String getUPLink() {
        return UPLink;
    }
 
    public String getVLANbind() {
        return VLANbind;
    }

    public void setCPUClass(String cPUClass) {
        CPUClass = cPUClass;
    }
 
    public void setCapability(String capability) {
        Capability = capability;
    }
 
    public void setCard(String card) {
        Card = card;
    }
 
    public void setCardno(String cardno) {
        Cardno = cardno;
    }
 
    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }
 
    public void setDEVType(String dEVType) {
        DEVType = dEVType;
    }

 
    public void setDEVType1(String dEVType1) {
        DEVType1 = dEVType1;
    }
 
    public void setFailReason(String failReason) {
        FailReason = failReason;
    }
 
    public void setHDVerson(String hDVerson) {
        HDVerson = hDVerson;
    }
 
    public void setIPV6(String iPV6) {
        IPV6 = iPV6;
    }
 
    public void setLED(String lED) {
        LED = lED;
    }
 
    public void setProductCLass(String productCLass) {
        ProductCLass = productCLass;
    }
 
    public void setSWVersion(String sWVersion) {
        SWVersion = sWVersion;
    }
 
    public void setStatus(String status) {
        Status = status;
    }
 
    public void setUPLink(String uPLink) {
        UPLink = uPLink;
    }
 
    public void setVLANbind(String vLANbind) {
        VLANbind = vLANbind;
    }

}
