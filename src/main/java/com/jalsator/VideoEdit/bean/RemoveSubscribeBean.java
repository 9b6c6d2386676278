/*
 * Carries the Status and Message returned by removeOrder and commonUpgrade as public fields.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class RemoveSubscribeBean implements Serializable {

    public int Status;
    public String Message;
}
