/*
 * Receives the tapped tab and its stored position from CleanTab's onClick.
 */
package com.syrifen.liblibrary.tab;

public interface CleanTabCallback {
    void tabCallback(CleanBaseTable item, int position);
}
