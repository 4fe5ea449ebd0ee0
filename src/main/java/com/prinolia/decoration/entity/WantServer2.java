/*
 * Wider record than WantServer. It adds a service type name, an address, a head picture, a state
 * and a server id to the same number, name, phone and contract id. It does not extend Result, and
 * its address is an int, as in SearchWorkers.DataListBean.
 */
package com.prinolia.decoration.entity;

public class WantServer2 {
    /**
     * The number is a string, so leading zeros or letters are kept.
     */
    private String no;
    private String name;
    private String serveTypeName;
    private String phone;
    private int address;
    private String headPic;
    /**
     * An int with no checked range; nothing in this class gives its values a meaning.
     */
    private int state;
    private int contractId;
    private int serverId;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServeTypeName() {
        return serveTypeName;
    }

    public void setServeTypeName(String serveTypeName) {
        this.serveTypeName = serveTypeName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }
}
