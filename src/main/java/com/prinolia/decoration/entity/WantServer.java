/*
 * Plain record with a number string, a name, a phone and a contract id; unlike the response types
 * it does not extend Result, so it carries no error code or message.
 */
package com.prinolia.decoration.entity;

public class WantServer {
    private String no;
    private String name;
    private String phone;
    private int contractId;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }
}
