package com.bridanix.library.videonum.videowater.sendvideonum;

import com.bridanix.library.function_core.ExtInterFunction;
import com.bridanix.library.function_core.as.FuncParams;

/**
 * Settings of forwarding a video to WeChat Channels: the description and the link written with it.
 */
public class SendVideoNumParams extends FuncParams<SendVideoNumParams> {

    protected String des = "";
    protected String url = "";

    public SendVideoNumParams(ExtInterFunction<SendVideoNumParams> function) {
        super(function);
    }

    public SendVideoNumParams setDes(String des) {
        this.des = des == null ? "" : des;
        return this;
    }

    public SendVideoNumParams setUrl(String url) {
        this.url = url == null ? "" : url;
        return this;
    }
}
