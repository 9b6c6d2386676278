/*
 * Carries only a Message and Status, the reply of sendVerificationCode and updateUserPassword. Its
 * private fields sit behind accessors that pass values through unchanged.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class SimpleResultBean  implements Serializable {

    private String Message;
    private int Status;

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
