/*
 * A generic PagerAdapter whose pages come from holders supplied by a subclass. instantiateItem
 * looks up a holder by a key derived from the position, creating and binding it when none is
 * cached, then attaches its view and a click handler that reports the item. destroyItem only
 * detaches the view, so the cached holder's view is reused when the page returns. setItems and
 * notifyDataSetChanged empty the cache, and getItemPosition returns POSITION_NONE, so every page
 * is rebuilt. Items are indexed modulo the list size, so a position past the end wraps around.
 */
package com.syrifen.liblibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrifen.liblibrary.click.LibDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class VpBasePagerAdapter<T> extends PagerAdapter {
    protected List<T> items;
    /**
     * Keyed by getHolderKey(position); keeps one holder per page across destroy and instantiate.
     */
    protected SparseArray<BasePagerHolder<T>> holderCache;

    private OnItemClickListener<T> itemClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    public VpBasePagerAdapter() {
        this(null);
    }

    public VpBasePagerAdapter(List<T> items) {
        if (items == null) this.items = new ArrayList<>();
        else this.items = items;
        holderCache = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A cached holder is reused without being bound again, so changed data shows only after
        // notifyDataSetChanged clears the cache.
        BasePagerHolder<T> holder = holderCache.get(getHolderKey(position));
        if (holder == null) {
            holder = createHolder(container, position);
            holder.setPosition(position);
            holder.bind(getItem(position), position);
            holderCache.put(getHolderKey(position), holder);
        }
        View itemView = holder.itemView;
        // Set again on each attach because destroyItem removes it.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchItemClick(position);
            }
        });
        container.addView(itemView);
        return itemView;
    }

    protected T getItem(int position) {
        // For example, with 5 items, position 7 reads index 2. The list must not be empty, or the
        // modulo divides by zero and throws ArithmeticException.
        return items.get(position % items.size());
    }

    protected void dispatchItemClick(int position) {
        if (itemClickListener != null) itemClickListener.onItemClick(items.get(position % items.size()), position, this);
    }

    /**
     * Copies into the existing list, which is the same list passed to the constructor, so that
     * list is cleared and refilled too.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        holderCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and instantiate all pages after
        // a data change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        view.setOnClickListener(null);
        container.removeView(view);
    }

    /**
     * 复用holder的id
     * 该参数和covertView参数是一致的
     *
     * @param position 索引
     * @return 伪covertView id
     */
    protected int getHolderKey(int position) {
        // For example, position 0 gives key 20 and position 3 gives key 26; different positions
        // always give different keys.
        return (position + 10) * 2;
    }

    /**
     * 根据数据索引创建对应的holder
     *
     * @param parent   容器
     * @param position 索引
     * @return holder which from param position
     */
    protected abstract BasePagerHolder<T> createHolder(ViewGroup parent, int position);

    protected View inflateView(int layoutId, ViewGroup parent) {
        // attachToRoot is false because instantiateItem adds the view to the container itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public String getPageLabel(int position) {
        return null;
    }

    public void onResume() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 空Holder
     *
     * @param <D> 数据类型
     */
    public class EmptyPagerHolder<D> extends BasePagerHolder<D> {

        public EmptyPagerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void onInit() {

        }

        @Override
        public void bind(D data, int position) {

        }
    }

    public static abstract class BasePagerHolder<D> implements View.OnClickListener {
        protected View itemView;
        protected Context context;
        protected int position;
        SparseArray<View> viewCache;

        private LibDoubleClickListener clickListener;

        public BasePagerHolder(View itemView) {
            this.itemView = itemView;
            this.context = itemView.getContext();
            viewCache = new SparseArray<>();
            // onInit runs inside the constructor, so a subclass's field initializers have not run
            // yet when it executes.
            onInit();
        }

        protected abstract void onInit();

        protected void bindClickById(@IdRes int id) {
            bindClick(findView(id));
        }

        protected void bindClick(View view) {
            if (view == null) return;
            // Created once and shared by every view of this holder, wrapping the holder itself.
            if (clickListener == null) clickListener = new LibDoubleClickListener(this);
            view.setOnClickListener(clickListener);
        }

        @Override
        public void onClick(View v) {

        }

        @SuppressWarnings({"unchecked","SpellCheckingInspection"})
        public <T extends View> T findView(int id) {
            // A null lookup is also cached, so it returns null on later calls as well. A wrong
            // target type causes a ClassCastException at the caller's assignment.
            View view = viewCache.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                viewCache.append(id, view);
            }
            return (T) view;
        }

        public abstract void bind(D data, int position);

        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }

        /**
         * Set by the adapter only when the holder is created, so it keeps that creation position.
         */
        void setPosition(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void clearViewCache() {
            // Empties the lookup cache, so views are searched again after the item view's children
            // are replaced.
            viewCache.clear();
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position, VpBasePagerAdapter adapter);
    }

}
