/*
 * Dispatches each request by its method code to a permission check or to setup work. It returns a
 * Response for the three check actions and null otherwise. One action must run first: it stores
 * the application context from the request in mContext, and every other action reads that field,
 * so before it runs they pass a null context. mContext is an instance field, so the setup holds
 * only for the instance that received it.
 */
package com.bridanix.library.permission;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.base.external.BaseInter;
import com.bridanix.library.base.external.Request;
import com.bridanix.library.base.external.Response;
import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.permission.accessibility.access.AccessScreenUtils;
import com.bridanix.library.permission.accessibility.access.AccessUtils;

public class YyInter extends BaseInter {

    /**
     * Set only by action 1 and read by every other action; it is null until then.
     */
    private Context mContext;


    @Override
    public Response syncObtain(Request request) {
        String methodCode = request.methodCode;
        // map the method code to an action index by its hash, then confirm by equality
        int action = -1;
        // The hash picks a candidate case and equals confirms it, since unrelated strings can
        // share a hash code. A code with no match leaves action at -1 and falls through to return
        // null.
        switch (methodCode.hashCode()) {
            case -469427917:
                if (methodCode.equals(decodeString(80, 89, -26378))) {
                    action = 0;
                }
                break;
            case 3237136:
                if (methodCode.equals(decodeString(76, 80, -29343))) {
                    action = 1;
                }
                break;
            case 676111139:
                if (methodCode.equals(decodeString(56, 76, -32431))) {
                    action = 2;
                }
                break;
            case 961854274:
                if (methodCode.equals(decodeString(35, 56, -25490))) {
                    action = 3;
                }
                break;
            case 1214890462:
                if (methodCode.equals(decodeString(0, 35, -25807))) {
                    action = 4;
                }
                break;
            default:
                break;
        }
        switch (action) {
            case 0:
                AccessUtils.get().accessPath(mContext);
                break;
            case 1:
                // Replaces any earlier context; if the weak reference has been cleared, mContext
                // becomes null. Here requestParams must be a JSONObject or the cast throws.
                mContext = request.applicationWeakReference.get();
                YyLog.init(mContext, getClass(), (JSONObject) request.requestParams);
                AccessScreenUtils.init(mContext);
                YyLog.e(decodeString(89, 112, -30577));
                break;
            case 2:
                return Response.newInstance(LibPermission.checkFloatWindowPermission(mContext));
            case 3:
                // Here and in action 4, requestParams must be a String permission name, otherwise
                // the cast throws ClassCastException.
                return new Response(Boolean.valueOf(LibPermission.checkCommonPermission(mContext, (String) request.requestParams)));
            case 4:
                return Response.newInstance(LibPermission.isAccessibilityServiceOpen(mContext, (String) request.requestParams));
            default:
                break;
        }
        return null;
    }

    private static short[] encodedChars = new short[] { -25774, -25767, -25772, -25774, -25766, -25744, -25774, -25774, -25772, -25790, -25790, -25768, -25773, -25768, -25763, -25768, -25787, -25784, -25758, -25772, -25789, -25785, -25768, -25774, -25772, -25759, -25772, -25789, -25764, -25768, -25790, -25790, -25768, -25762, -25761, -25587, -25594, -25589, -25587, -25595, -25555, -25599, -25597, -25597, -25599, -25600, -25538, -25589, -25572, -25597, -25593, -25571, -25571, -25593, -25599, -25600, -32462, -32455, -32460, -32462, -32454, -32489, -32451, -32450, -32464, -32475, -32511, -32460, -32477, -32452, -32456, -32478, -32478, -32456, -32450, -32449, -29432, -29425, -29432, -29419, -26478, -26477, -26470, -26473, -26481, -26433, -26472, -26465, -26494, -30465, -30486, -30467, -30494, -30490, -30468, -30468, -30490, -30496, -30495, -30545, -30490, -30495, -30490, -30469, -30545, -30468, -30470, -30484, -30484, -30486, -30468, -30468 };
    /**
     * Returns length - decodeStart characters, each the encodedChars entry at that offset XORed
     * with key and narrowed to a char. The second argument is an exclusive end index, not a count,
     * so (76, 80, key) yields a four-character string.
     */
    private static String decodeString(int decodeStart, int length, int key) {
        char[] charArr = new char[length - decodeStart];
        for (int index = 0; index < length - decodeStart; index++) {
            int decodeIndex = index + decodeStart;
            charArr[index] = (char) (encodedChars[decodeIndex] ^ key);
        }
        return new String(charArr);
    }
}
