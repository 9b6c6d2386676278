/*
 * Receives a long-pressed item with its position, view, adapter and holder.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

public interface OnItemLongClickListener<D> {
    public void onItemLongClick(D item, int position, View view, RvBaseAdapter adapter, RvBaseHolder viewHolder);

}
