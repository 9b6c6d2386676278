/*
 * Lets the manager pass a build to the running download service.
 */
package com.syrifen.liblibrary.update;

interface UpdateCallback {
    void startDownload(Build build);
}
