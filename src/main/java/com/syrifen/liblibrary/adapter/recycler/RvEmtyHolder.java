/*
 * Holder that sets up no views and binds nothing, so its row shows the layout as inflated.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

public class RvEmtyHolder<D> extends RvBaseHolder<D> {

    public RvEmtyHolder(View view) {
        super(view);
    }
    @Override
    public void initViews() {

    }

    @Override
    public void bindData(D data, RvBaseAdapter adapter, int position) {

    }
}
