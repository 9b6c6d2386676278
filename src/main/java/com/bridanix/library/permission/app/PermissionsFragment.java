/*
 * Headless fragment that checks runtime permissions and requests the missing ones. It can show a
 * caller-supplied UI first and starts the request when that UI's click listener fires. Each
 * request gets a random code that is not in use, and the code maps back to its PermissionBuild.
 * When the result arrives, the entry is removed and the builder's callback gets whether every
 * permission is now held.
 */
package com.bridanix.library.permission.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PermissionsFragment extends Fragment {

    private static short[] encodedStrings = {11540, 11560, 11561, 11571, 11616, 11558, 11570, 11553, 11559, 11565, 11557, 11566, 11572, 11616, 11565, 11573, 11571, 11572, 11616, 11554, 11557, 11616, 11553, 11572, 11572, 11553, 11555, 11560, 11557, 11556, 11616, 11572, 11567, 11616, 11553, 11566, 11616, 11553, 11555, 11572, 11561, 11574, 11561, 11572, 11577, 11630, 3239, 3227, 3226, 3200, 3283, 3221, 3201, 3218, 3220, 3230, 3222, 3229, 3207, 3283, 3230, 3206, 3200, 3207, 3283, 3217, 3222, 3283, 3218, 3207, 3207, 3218, 3216, 3227, 3222, 3223, 3283, 3207, 3228, 3283, 3218, 3229, 3283, 3218, 3216, 3207, 3226, 3205, 3226, 3207, 3210, 3293};
    /**
     * Pending requests keyed by the request code as a string. An entry is added in toPer and
     * removed in onRequestPermissionsResult.
     */
    private final Map<String, PermissionBuild> permissionInfoSparseArray = new HashMap<>();
    private final Random random = new Random();

    /**
     * Draws codes in 0..19 until one is free, registers the builder under it, and requests every
     * permission in the builder, including ones already held.
     */
    private void toPer(PermissionBuild permission) {
        int code;
        do {
            code = random.nextInt(20);
            //随机产生不同的RequestCode
        } while (permissionInfoSparseArray.containsKey(String.valueOf(code)));
        permissionInfoSparseArray.put(String.valueOf(code), permission);
        String[] permissions = new String[permission.getPermissions().size()];
        permission.getPermissions().toArray(permissions);
        requestPermissions(permissions, code);
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isGranted(String permission) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException(decodeString(0, 46, 11584));
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isRevoked(String permission) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException(decodeString(46, 92, 3315));
        }
        // Same attachment check; asks the package manager whether device policy has revoked the
        // permission for this package.
        return activity.getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the pending-request map, across configuration changes,
        // so a result that arrives after a rotation still finds its builder.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes this fragment did not issue are ignored.
        if (!permissionInfoSparseArray.containsKey(String.valueOf(requestCode))) {
            return;
        }
        PermissionBuild permission = permissionInfoSparseArray.remove(String.valueOf(requestCode));
        if (permission == null) {
            return;
        }
        // The outcome re-checks each permission instead of reading grantResults. An empty
        // permissions array, as from a cancelled request, leaves res false.
        boolean res = permissions.length > 0;
        for (String permission1 : permissions) {
            if (!isGranted(permission1)) {
                res = false;
                break;
            }
        }
        permission.getPermissionCallback().callback(res);
    }

    /**
     * Collects the permissions not yet held. If none are missing, the callback gets true at once
     * and no request is made. If a UI callback is set, it is shown with only the missing ones, and
     * its click listener then requests the full list. For a builder with CAMERA held and
     * RECORD_AUDIO missing, the UI sees only RECORD_AUDIO, but the click requests both.
     */
    void subscribe(PermissionBuild permission) {
        List<String> needRequest = new ArrayList<>();
        for (String permission1 : permission.getPermissions()) {
            if (!isGranted(permission1)) {
                needRequest.add(permission1);
            }
        }

        if (needRequest.isEmpty()) {
            permission.getPermissionCallback().callback(true);
        } else {
            if (permission.getPermissionUiCallback() != null) {
                permission.getPermissionUiCallback().setCallback(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toPer(permission);
                    }
                });
                String[] permissions = new String[needRequest.size()];
                needRequest.toArray(permissions);
                permission.getPermissionUiCallback().show(getContext(), permissions);
            } else {
                toPer(permission);
            }
        }
    }

    /**
     * Same slice-and-XOR scheme as the other decoders: table entries [begin, end) XORed with the
     * key.
     */
    private static String decodeString(int begin, int end, int random) {
        char[] returnChar = new char[end - begin];
        for (int i = 0; i < end - begin; i++) {
            returnChar[i] = (char) (encodedStrings[begin + i] ^ random);
        }
        return new String(returnChar);
    }
}
