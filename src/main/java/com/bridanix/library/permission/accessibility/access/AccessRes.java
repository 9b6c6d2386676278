package com.bridanix.library.permission.accessibility.access;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer with the guide images for this phone (AccessUtils.accessPath).
 */
public class AccessRes {

    private List<ImageListBean> imageList = new ArrayList<>();

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList == null ? new ArrayList<>() : imageList;
    }

    /**
     * One guide image and its place (from 1) in the guide.
     */
    public static class ImageListBean {
        private int sort;
        private String imageUrl;

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
