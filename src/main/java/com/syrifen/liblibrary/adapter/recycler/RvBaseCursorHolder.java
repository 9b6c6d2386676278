/*
 * Base holder for RvBaseCursorAdapter rows that caches child views by id and calls initViews from
 * its constructor; bindCursor fills the holder from the cursor on its row.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class RvBaseCursorHolder extends RecyclerView.ViewHolder {

    protected Context context;
    private SparseArray<View> views;

    public RvBaseCursorHolder(View itemView) {
        super(itemView);
        context=itemView.getContext();
        views = new SparseArray();
        // Runs from the base constructor, before a subclass's own field initializers, so initViews
        // must not rely on them.
        initViews();
    }
    public <V extends View> V findView(int id){
        View view = views.get(id);
        // A null result is cached but looks the same as a miss, so ids absent from the layout are
        // searched again on each call.
        if (view==null){
            view=this.itemView.findViewById(id);
            views.append(id,view);
        }
        return (V) view;
    }
    /**
     *
     * @param cursor 数据源
     * @param adapter 适配器
     * @param position 对应数据位置
     */
    public abstract void bindCursor(Cursor cursor, RvBaseCursorAdapter adapter, int position);
    public abstract void initViews();

    //是否选中
    public void setSelectedState(boolean selected){}
}
