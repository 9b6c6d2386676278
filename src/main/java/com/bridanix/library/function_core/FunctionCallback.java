package com.bridanix.library.function_core;

import android.os.Bundle;

/**
 * What a function reports to its float-window side (a middleware), on the main thread. The codes
 * are the constants of ExtInterFunction; result carries the values under its KEY_ names and, for
 * questions such as CODE_CAN_USE, receives the answer.
 */
public interface FunctionCallback {

    void callback(int code, Bundle result);
}
