package com.syrifen.liblibrary.utils.media;

import java.util.List;

/**
 * Result of MediaUtils2.loadBuckets, on the main thread: index 0 is the bucket of all items.
 */
public interface LocalMediaCallback2 {

    void onBucketsLoaded(List<BucketBean> buckets);
}
