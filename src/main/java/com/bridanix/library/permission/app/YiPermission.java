/*
 * Binds one PermissionsFragment to a FragmentManager, found by TAG or created and attached on
 * first use. isGranted and subscribe both go through the lazy holder, so the fragment is attached
 * only when one of them is first called.
 */
package com.bridanix.library.permission.app;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

class YiPermission {

    /**
     * Created in the constructor, but the fragment itself is looked up or added on the first
     * get().
     */
    Lazy<PermissionsFragment> mRxPermissionsFragment;

    private static short[] encodedStrings = {20168, 20216, 20161, 20212, 20195, 20220, 20216, 20194, 20194, 20216, 20222, 20223};
    /**
     * Fragment tag, used both to look up and to add the fragment, so one already attached is
     * reused.
     */
    static String TAG = decodeString(0, 12, 20113);

    YiPermission(@NonNull FragmentActivity activity) {
        mRxPermissionsFragment = getLazySingleton(activity.getSupportFragmentManager());
    }

    YiPermission(@NonNull Fragment fragment) {
        // The child fragment manager scopes the headless fragment to this fragment, not to its
        // activity.
        mRxPermissionsFragment = getLazySingleton(fragment.getChildFragmentManager());
    }

    private PermissionsFragment findRxPermissionsFragment(@NonNull FragmentManager fragmentManager) {
        return (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
    }

    @NonNull
    private Lazy<PermissionsFragment> getLazySingleton(@NonNull final FragmentManager fragmentManager) {
        // Synchronized get caches the first fragment found or created, and later calls return that
        // same instance.
        return new Lazy<PermissionsFragment>() {

            private PermissionsFragment rxPermissionsFragment;

            @Override
            public synchronized PermissionsFragment get() {
                if (rxPermissionsFragment == null) {
                    rxPermissionsFragment = getRxPermissionsFragment(fragmentManager);
                }
                return rxPermissionsFragment;
            }

        };
    }

    private PermissionsFragment getRxPermissionsFragment(@NonNull FragmentManager fragmentManager) {
        PermissionsFragment rxPermissionsFragment = findRxPermissionsFragment(fragmentManager);
        boolean isNewInstance = rxPermissionsFragment == null;
        if (isNewInstance) {
            rxPermissionsFragment = new PermissionsFragment();
            // commitNow attaches the fragment synchronously, so getActivity works inside the
            // isGranted call that follows. Like any commitNow, it throws if the manager has
            // already saved its state.
            fragmentManager
                    .beginTransaction()
                    .add(rxPermissionsFragment, TAG)
                    .commitNow();
        }
        return rxPermissionsFragment;
    }

    /**
     * All-of check that stops at the first missing permission; an empty list returns true.
     */
    boolean isGranted(PermissionBuild permission) {
        for (String permission1 : permission.getPermissions()) {
            if (!mRxPermissionsFragment.get().isGranted(permission1)) {
                return false;
            }
        }
        return true;
    }

    void subscribe(PermissionBuild permission) {
        mRxPermissionsFragment.get().subscribe(permission);
    }

    @FunctionalInterface

    interface Lazy<V> {
        V get();
    }

    private static String decodeString(int begin, int end, int random) {
        char[] returnChar = new char[end - begin];
        for (int i = 0; i < end - begin; i++) {
            returnChar[i] = (char) (encodedStrings[begin + i] ^ random);
        }
        return new String(returnChar);
    }
}
