/*
 * Switches which fragment fills one container view, in one of two modes chosen by setAddMode. In
 * add mode each fragment class gets a single cached instance that is added once and then hidden or
 * shown, so earlier screens stay alive. In the other mode each switch replaces the container's
 * content and pushes a back stack entry named after the class, and returning to a class already on
 * the stack pops back to that entry instead of adding a new one. currentFragment records the
 * fragment last shown, and later calls compare against it. Every commit allows state loss, and
 * reset empties the back stack and both caches.
 */
package com.jalsator.VideoEdit.helper;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.utils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentHelper {
    private FragmentManager fragmentManager;
    @IdRes
    private int containerId;
    /**
     * Filled only by registerFragment, without duplicates, and emptied by reset.
     */
    private List<Class<? extends Fragment>> registeredFragments;
    /**
     * One instance per fragment class, shared by showFragment and getFragment, so both hand out
     * the same object until reset clears the map.
     */
    private Map<Class<? extends Fragment>, Fragment> fragmentCache;
    /**
     * True selects hide/show transactions; false selects replace plus back stack. It is read on
     * every showFragment call.
     */
    private boolean addMode;
    /**
     * Cast to BaseFragment on every assignment, so any fragment shown must extend it or a
     * ClassCastException is thrown.
     */
    private BaseFragment currentFragment;

    public FragmentHelper(FragmentManager fragmentManager, @IdRes int containerId) {
        registeredFragments = new ArrayList<>();
        fragmentCache = new HashMap<>();
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void onRestoreState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void registerFragment(Class<? extends Fragment> clazz) {
        if (registeredFragments.contains(clazz)) {
            return;
        }
        registeredFragments.add(clazz);
    }

    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    public void showFragment(Class<? extends Fragment> clazz) {
        showFragment(clazz, null);
    }

    public void showFragment(Class<? extends Fragment> clazz, Bundle data) {
        showFragment(clazz, data, AnimType.NONE);
    }

    public void showFragment(Class<? extends Fragment> clazz, @AnimType int anim) {
        showFragment(clazz, null, anim);
    }

    /**
     * Shows an instance built by the caller rather than a cached one. The add/show transaction
     * runs only in add mode, while currentFragment is updated in either mode.
     */
    public void showFragmentInstance(Fragment fragment, Bundle data) {
        if (fragment == null) {
            return;
        }
        if (data != null) {
            fragment.setArguments(data);
        }
        FragmentTransaction ft = null;
        if (addMode) {
            ft = addOrShowFragment(fragment, data);
            ft.commitAllowingStateLoss();
        }
        currentFragment = (BaseFragment) fragment;
    }

    /**
     * If the class matches the current fragment the call does nothing, so showing the same screen
     * twice cannot push a duplicate back stack entry. In replace mode, an instance that is already
     * added is left as it is and only becomes current.
     */
    public void showFragment(Class<? extends Fragment> clazz, Bundle data, @AnimType int anim) {
        if(currentFragment != null && (clazz == currentFragment.getClass())){
            return;
        }
        Fragment fragment = getOrCreateFragment(clazz, data, addMode);
        FragmentTransaction ft = null;
        if (addMode) {
            ft = addOrShowFragment(fragment, data);
            ft.commitAllowingStateLoss();
        } else {
            // Example: with back stack entries for A, B and C and a request for B, B is not added
            // but its tag is found, so the stack is popped back to B rather than pushing a second
            // B.
            boolean isLast = isInBackStack(clazz);
            String tag = getFragmentTag(clazz);
            if (!fragment.isAdded()) {
                if (isLast) {
                    LogUtils.logDebug("popbackstack " + clazz);
                    // Flags 0 keep the matching entry itself and pop only the entries pushed after
                    // it.
                    fragmentManager.popBackStack(tag, 0);
                } else {
                    LogUtils.logDebug("new fragment " + clazz);
                    replaceFragment(containerId, tag, fragment, anim);
                }
            }
        }
        currentFragment = (BaseFragment) fragment;
    }

    private void detachFragment(Fragment curFragment) {
        if (curFragment == null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.detach(curFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the transaction but does not commit it; the caller commits. A fragment that is not
     * yet added is added under its hashCode as tag, and the previous fragment is hidden. An
     * already added fragment is shown and the current one is hidden. currentFragment moves here,
     * before the commit.
     */
    private FragmentTransaction addOrShowFragment(Fragment fragment, Bundle data) {
        FragmentTransaction ft;
        ft = fragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            if(currentFragment != null){
                ft.hide(currentFragment);
            }
            ft.add(containerId, fragment, String.valueOf(fragment.hashCode()));
        } else {
            ft.hide(currentFragment).show(fragment);
        }
        if (data != null) {
            fragment.setArguments(data);
        }
        currentFragment = (BaseFragment) fragment;
        return ft;
    }

    /**
     * Skips when the same instance is already current. The tag doubles as the back stack entry
     * name, which isInBackStack and the pop in showFragment look up.
     */
    private void replaceFragment(int containerId, String tag, Fragment fragment, @AnimType int anim) {
        if (currentFragment != null && (fragment == currentFragment)) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft = setAnimations(ft, anim);
        ft.replace(containerId, fragment, tag);
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * With forceReplace (add mode) only the class cache is consulted and data is not applied here;
     * addOrShowFragment applies it. Otherwise a fragment the manager already holds under the
     * class-name tag is returned, and data is merged into its arguments only if it already has
     * some. Returns null when newInstance fails, for example for a class without a public
     * no-argument constructor.
     */
    private Fragment getOrCreateFragment(Class<? extends Fragment> clazz, Bundle data, boolean forceReplace) {
        Fragment fragment = null;
        if (forceReplace) {
            try {
                if (fragmentCache.containsKey(clazz)) {
                    fragment = fragmentCache.get(clazz);
                } else {
                    try {
                        fragment = clazz.newInstance();
                        fragmentCache.put(clazz, fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fragment;
        }
        String tag = getFragmentTag(clazz);
        fragment = fragmentManager.findFragmentByTag(tag);
        // A null data becomes an empty Bundle, so a cached or new fragment always receives
        // non-null arguments.
        if (data == null) {
            data = new Bundle();
        }
        if (fragment != null) {
            if(fragment.getArguments() != null){
                fragment.getArguments().putAll(data);
            }
            return fragment;
        }
        try {
            if (fragmentCache.containsKey(clazz)) {
                fragment = fragmentCache.get(clazz);
                fragment.setArguments(data);
            } else {
                try {
                    fragment = clazz.newInstance();
                    fragment.setArguments(data);
                    fragmentCache.put(clazz, fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * Linear scan over the back stack entry names for the class-name tag that replaceFragment
     * uses.
     */
    private boolean isInBackStack(Class<? extends Fragment> clazz) {
        int entryCount = fragmentManager.getBackStackEntryCount();
        String tag = getFragmentTag(clazz);
        for (int i = 0; i < entryCount; i++) {
            String name = fragmentManager.getBackStackEntryAt(i).getName();
            if (name.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The fully qualified class name serves as both fragment tag and back stack name, so each
     * class maps to exactly one entry name.
     */
    private String getFragmentTag(Class<? extends Fragment> clazz) {
        return clazz == null ? null : clazz.getName();
    }

    /**
     * Public access to the same cache used in add mode. On first request it creates and caches an
     * instance through the no-argument constructor, and it returns null if that fails.
     */
    public <T extends Fragment> T getFragment(Class<T> clazz) {
        if (fragmentCache.containsKey(clazz)) {
            return (T) fragmentCache.get(clazz);
        } else {
            try {
                T t = clazz.newInstance();
                fragmentCache.put(clazz, t);
                return t;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * The arguments to setCustomAnimations are enter, exit, pop-enter and pop-exit, and 0 means no
     * animation for that slot. NONE clears all four, while DEFULT and any unlisted value leave the
     * transaction unchanged.
     */
    private FragmentTransaction setAnimations(FragmentTransaction ft, int anim) {
        switch (anim) {
            case AnimType.NONE:
                ft.setCustomAnimations(0, 0, 0, 0);
                break;
            case AnimType.TOP_IN:
                ft.setCustomAnimations(R.anim.anim_top_in, R.anim.anim_bottom_out, R.anim.anim_top_in, R.anim.anim_top_out);
                break;
            case AnimType.TOP_OUT:
                ft.setCustomAnimations(R.anim.anim_top_out, R.anim.anim_top_in, R.anim.anim_top_out, R.anim.anim_top_in);
                break;
            case AnimType.BOTTOM_IN:
                ft.setCustomAnimations(R.anim.anim_bottom_in, R.anim.anim_top_out, R.anim.anim_top_in, R.anim.anim_bottom_out);
                break;
            case AnimType.BOTTOM_OUT:
                ft.setCustomAnimations(R.anim.anim_bottom_out, R.anim.anim_top_in, R.anim.anim_top_out, R.anim.anim_bottom_in);
                break;
            case AnimType.MAIN_ANIM:
                ft.setCustomAnimations(0, R.anim.anim_top_out, R.anim.anim_top_in, R.anim.anim_top_out);
                break;
            case AnimType.DEFULT:
            default:
        }
        return ft;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry. Any exception from the pop is
     * swallowed, and the finally block clears both collections and the current fragment
     * regardless.
     */
    public void reset() {
        try {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
        } finally {
            registeredFragments.clear();
            fragmentCache.clear();
            currentFragment = null;
        }
    }

    /**
     * With source retention the IntDef only lets lint check int arguments annotated with AnimType;
     * at runtime these are plain ints.
     */
    @IntDef({AnimType.TOP_IN, AnimType.TOP_OUT, AnimType.BOTTOM_IN, AnimType.BOTTOM_OUT, AnimType.NONE,
            AnimType.MAIN_ANIM, AnimType.DEFULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType {
        int TOP_IN = 1;
        int TOP_OUT = 2;
        int BOTTOM_IN = 3;
        int BOTTOM_OUT = 4;
        int NONE = 5;
        int MAIN_ANIM = 6;
        int DEFULT = 7;
    }
}
