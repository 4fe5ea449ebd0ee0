/*
 * Response wrapper holding searchList, the id-name pairs that PopAdapter shows as filter choices.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class Area extends Result {
    private List<SearchListBean> searchList;

    public List<SearchListBean> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SearchListBean> searchList) {
        this.searchList = searchList;
    }

    public static class SearchListBean {
        private int id;
        private String name;

        public SearchListBean() {
        }

        /**
         * Lets entries be built locally without a server response.
         */
        public SearchListBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Yields the name alone, so anything that displays the bean through toString shows just
         * the name.
         */
        @Override
        public String toString() {
            return name;
        }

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
    }
}
