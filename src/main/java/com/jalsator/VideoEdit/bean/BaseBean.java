/*
 * Carries the Status code and Message shared by simple server replies such as disableAccount.
 */
package com.jalsator.VideoEdit.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private int Status;
    private String Message;//操作响应消息
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    /**
     * Prints both fields with Message in single quotes. For example, Status 1 and Message "ok"
     * give BaseBean{Status=1, Message='ok'}, and a null Message prints as 'null'.
     */
    @Override
    public String toString() {
        return "BaseBean{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                '}';
    }
}
