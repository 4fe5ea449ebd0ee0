/*
 * Response wrapper for the home carousel; each CarouselFigureListBean pairs a picture path with an
 * int type and a url string.
 */
package com.prinolia.decoration.entity;

import java.util.List;

public class HomeBanner extends Result {
    private List<CarouselFigureListBean> carouselFigureList;

    public List<CarouselFigureListBean> getCarouselFigureList() {
        return carouselFigureList;
    }

    public void setCarouselFigureList(List<CarouselFigureListBean> carouselFigureList) {
        this.carouselFigureList = carouselFigureList;
    }

    public static class CarouselFigureListBean {
        private String pic;
        /**
         * Plain int; these beans enforce no link between type and url.
         */
        private int type;
        private String url;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
