package com.pay.base;

import java.util.Map;

/**
 * The user data a platform login returns, taken from the platform's result map.
 */
public class AuthModel {
    public String uid;
    public String openid;
    public String unionid;
    public String accessToken;
    public String name;
    public String iconurl;

    public AuthModel(Map<String, String> map) {
        uid = map.get("uid");
        openid = map.get("openid");
        unionid = map.get("unionid");
        accessToken = map.get("accessToken");
        name = map.get("name");
        iconurl = map.get("iconurl");
    }
}
