package com.bridanix.library.base.external;

/**
 * The answer of a module to a Request. data is whatever that method returns (a String, a Bundle,
 * a Boolean ...).
 */
public class Response {

    public final Object data;

    public Response(Object data) {
        this.data = data;
    }

    public static Response newInstance(Object data) {
        return new Response(data);
    }
}
