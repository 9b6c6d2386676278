package com.bridanix.library.function_core.ex;

/**
 * Ends a function run with a status code and a message for the user:
 * 1 failed, 3 stopped by the user, 5 finished, 9 a screen element was not found.
 */
public class CodeException extends Exception {

    public final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
