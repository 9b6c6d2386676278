package com.syrifen.liblibrary.ui.fmt;

/**
 * Told when a BaseFragment has finished its init sequence.
 */
public interface FragmentIniCallback {

    void onInitialized();
}
