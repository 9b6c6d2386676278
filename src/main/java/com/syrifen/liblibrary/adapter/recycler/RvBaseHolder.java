/*
 * Base holder for RvBaseAdapter rows. It caches child views by id and routes clicks on chosen
 * child views through a LibDoubleClickListener back to its own onClick. RvBaseAdapter.bindHolder
 * gives it its adapter and item before bindData runs. Subclasses set up views in initViews and
 * listeners in initEvents, both called from the constructor.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;

public abstract class RvBaseHolder<D> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Null until the first bindHolder call sets it.
     */
    protected RvBaseAdapter<D> adapter;
    private LibDoubleClickListener clickListener;

    /**
     * Assigned by bindHolder just before bindData; header and footer holders keep null.
     */
    protected D item;
    private SparseArray<View> views;
    protected Context context;
    private Object tag;

    public RvBaseHolder(View view) {
        super(view);
        // initViews and then initEvents run during construction, before subclass field
        // initializers. If initViews throws, initEvents is skipped; the error is rethrown in debug
        // builds and otherwise goes to LibCrashHelper.
        try {
            context = view.getContext();
            views = new SparseArray<>();
            clickListener = new LibDoubleClickListener(this);
            initViews();
            initEvents();
        } catch (Exception e) {
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }

        }
    }

    void setAdapter(RvBaseAdapter<D> adapter) {
        this.adapter = adapter;
    }

    public RvBaseAdapter<D> getAdapter() {
        return adapter;
    }

    public D getItem() {
        return item;
    }

    public boolean isEnabledItem(){
        return false;
    }

    protected void setClickListenerById(@IdRes int id) {
        setClickListener(findView(id));
    }

    protected void setClickListener(View view) {
        // Null views, which findView returns for ids not in the layout, are ignored.
        if (view == null) return;
        // Clicks reach this holder's onClick through the double-click wrapper.
        view.setOnClickListener(clickListener);
    }

    /**
     * 缓存findViewById 的查询结果
     *
     * @param id viewId
     * @return View
     */
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        // Only non-null results are served from the cache.
        if (view == null) {
            view = this.itemView.findViewById(id);
            views.append(id, view);
        }
        return (V) view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    //条目被点击时会触发这个方法
    public void onItemClick(D item) {

    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * 自定义初始化代码
     */
    public abstract void initViews();

    protected void initEvents() {

    }

    public abstract void bindData(D data, RvBaseAdapter adapter, int position);

    //是否选中
    public void setSelectedState(boolean selected){

    }

    public void onItemLongClick(D item) {

    }

    @Override
    public void onClick(View view) {

    }


}
