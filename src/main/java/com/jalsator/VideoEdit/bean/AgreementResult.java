package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

/**
 * Reply of ProductAgreement: the agreement text shown in the privacy dialog and the address of
 * the privacy policy page.
 */
public class AgreementResult implements Serializable {

    private String agreement;
    private String protocolurl;

    public String getAgreement() {
        return agreement;
    }

    public String getProtocolurl() {
        return protocolurl;
    }
}
