/*
 * Response wrapper for a list of addresses, extending Result. Each AddressListBean holds an id,
 * recipient name, phone, a domain id, the detail text and an int isDefault, with plain getters and
 * setters.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class Address extends Result {
    /**
     * Null until set, so readers must handle a null list as well as an empty one.
     */
    private List<AddressListBean> addressList;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressListBean> addressList) {
        this.addressList = addressList;
    }

    public static class AddressListBean {
        private int addressId;
        private String username;
        private String phone;
        private int domainId;
        private String detailAddress;
        /**
         * An int rather than a boolean, so no value range is enforced here.
         */
        private int isDefault;

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getDomainId() {
            return domainId;
        }

        public void setDomainId(int domainId) {
            this.domainId = domainId;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }
    }
}
