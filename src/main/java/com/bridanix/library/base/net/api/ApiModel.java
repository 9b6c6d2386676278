/*
 * Holds one request's action code, operation, ApiType, parameter text and three timeouts. Objects
 * are built only through the static value factories, which call the private constructors. All
 * fields stay public, so callers can change them afterwards.
 */
package com.bridanix.library.base.net.api;

import java.io.Serializable;

/**
 * 消息封装
 */
public class ApiModel implements Serializable {
    //动作码
    public String code;
    //操作
    public String operate;
    //类型
    public ApiType apiType;
    //参数
    public String params;
    //读取超时时间
    public int readTimeout;
    //写入超时时间
    public int writeTimeout;
    //连接超时时间
    public int connectTimeOut;

    private ApiModel() {
    }

    private ApiModel(String code, String operate, ApiType apiType) {
        this.code = code;
        this.operate = operate;
        this.apiType = apiType;
        // The three-argument path stores an empty string, so params is never null when this
        // factory is used.
        this.params = "";
    }

    /**
     * Neither factory sets the timeouts, so they stay 0 until a caller assigns them.
     */
    public static ApiModel value(String code, String operate, ApiType apiType) {
        return new ApiModel(code, operate, apiType);
    }

    private ApiModel(String code, String operate, ApiType apiType, String params) {
        this.code = code;
        this.operate = operate;
        this.apiType = apiType;
        this.params = params;
    }

    public static ApiModel value(String code, String operate, ApiType apiType, String params) {
        return new ApiModel(code, operate, apiType, params);
    }
}
