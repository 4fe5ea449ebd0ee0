/*
 * Response carrying two names, userName and serverName, an int state, and a list of ContractDetail
 * rows, each with hours, material and money.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class ContractInfo extends Result {
    private String userName;
    private String serverName;
    /**
     * Plain int; no range or meaning is enforced here.
     */
    private int state;
    private List<ContractDetail> contractDetailList;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ContractDetail> getContractDetailList() {
        return contractDetailList;
    }

    public void setContractDetailList(List<ContractDetail> contractDetailList) {
        this.contractDetailList = contractDetailList;
    }

    public static class ContractDetail {
        /**
         * All three detail values are Strings, so any arithmetic needs parsing that copes with
         * null or non-numeric text; for example "12.5" parses with Double.parseDouble, but ""
         * throws.
         */
        private String hours;
        private String material;
        private String money;

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
