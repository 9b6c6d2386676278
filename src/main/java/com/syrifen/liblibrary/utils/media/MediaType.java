/*
 * Integer constants that choose which media a load returns; the annotation is kept only at compile
 * time.
 */
package com.syrifen.liblibrary.utils.media;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaType {

    int ALL_MEDIA = 1;
    int VIDEO = 2;
    int IMAGE = 3;
}
