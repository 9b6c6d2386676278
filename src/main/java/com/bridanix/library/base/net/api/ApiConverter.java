package com.bridanix.library.base.net.api;

/**
 * Turns the text of an answer into the caller's model.
 */
public interface ApiConverter<T> {
    T convert(String data) throws Exception;
}
