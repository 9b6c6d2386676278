/*
 * Callback that pairs a RequestJob with a DataSourceType in two public final fields. It declares
 * no methods, so for this class to compile, RequestCallbacks.Callback can have no abstract methods
 * left to implement.
 */
package com.bridanix.library.addfans.batch;

import arm.RequestCallbacks;

import com.jalsator.VideoEdit.bean.DataSourceType;

public final class ModelRequestCallback<Z> implements RequestCallbacks.Callback {

    /**
     * Public so other code can read the fields directly, and final so neither can change after
     * construction.
     */
    public final RequestJob owner;
    public final DataSourceType dataSourceType;

    public ModelRequestCallback(RequestJob owner, DataSourceType dataSourceType) {
        this.owner = owner;
        this.dataSourceType = dataSourceType;
    }

    // Unmasks a string encoded with a position-dependent XOR key.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // The loop keeps input length and order. A four-char input uses each of the four cases
            // exactly once, in order.
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x348baL));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x581da860L));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0x1da2e9c3L));
                    break;
                default:
                    builder.append((char) (~charArray[i]));
                    break;
            }
        }
        return builder.toString();
    }
}
