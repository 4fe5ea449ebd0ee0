/*
 * Response carrying a list of worker entries: id, name, head picture, service type name, address,
 * phone and introduction. SearchHouseKeeper and SearchRepair extend it unchanged, and
 * RecommendWorkers.ServerListBean reuses the entry type, so changing a field here changes the
 * entries of all of them.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class SearchWorkers extends Result {
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Plain getter and setter bean with no validation: fields hold whatever was last set, and
     * unset strings stay null.
     */
    public static class DataListBean {
        private int id;
        private String name;
        private String headPic;
        private String serveTypeName;
        /**
         * Address is stored as an int, not as text; WantServer2 does the same.
         */
        private int address;
        /**
         * Phone is a string, so leading zeros and symbols are kept as given.
         */
        private String phone;
        private String introduction;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public String getServeTypeName() {
            return serveTypeName;
        }

        public void setServeTypeName(String serveTypeName) {
            this.serveTypeName = serveTypeName;
        }

        public int getAddress() {
            return address;
        }

        public void setAddress(int address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }
}
