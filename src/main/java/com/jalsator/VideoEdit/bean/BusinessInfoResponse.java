package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

/**
 * Business contact info kept by GcodeHelper in SharedPreferences.
 */
public class BusinessInfoResponse implements Serializable {

    private String mainContent;
    private String phone1;
    private String phone2;
    private String productManager;

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setProductManager(String productManager) {
        this.productManager = productManager;
    }
}
