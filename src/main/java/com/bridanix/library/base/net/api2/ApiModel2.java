/*
 * Carries one request built by ApiHelper's proxy: the action code, operation, content type text,
 * body text, an optional query map and three timeouts. Objects are built only through the static
 * value factories.
 */
package com.bridanix.library.base.net.api2;

import java.io.Serializable;
import java.util.Map;

/**
 * 新的sdk请求Api消息封装
 */
public class ApiModel2 implements Serializable {
    //动作码
    public String code;
    //操作
    public String operate;
    //类型
    public String type;
    //参数
    public String params;
    //URL参数
    public Map<String, Object> queryParams;
    //读取超时时间
    public int readTimeout;
    //写入超时时间
    public int writeTimeout;
    //连接超时时间
    public int connectTimeOut;

    private ApiModel2() {
    }

    private ApiModel2(String code, String operate, String type) {
        this.code = code;
        this.operate = operate;
        // params starts as an empty string, while queryParams stays null until a caller assigns
        // it.
        this.params = "";
        this.type = type;
    }

    public static ApiModel2 value(String code, String operate, String type) {
        return new ApiModel2(code, operate, type);
    }

    private ApiModel2(String code, String operate, String type, String params) {
        this.code = code;
        this.operate = operate;
        this.params = params;
        this.type = type;
    }

    /**
     * Neither factory sets the timeouts, so they stay 0 until assigned; ApiHelper copies its
     * single timeOut into all three right after building the object.
     */
    public static ApiModel2 value(String code, String operate, String type, String params) {
        return new ApiModel2(code, operate, type, params);
    }
}
