/*
 * Base RecyclerView adapter that lays out header views, then a list of items of type D, then
 * footer views, in one position space. Header and footer rows get a FrameLayout holder, and the
 * stored view is moved into it on each bind. Data rows get a holder from the subclass's
 * createItemHolder; bindHolder tags the holder, wires it for clicks and fills it through bindData.
 * Clicks go through LibDoubleClickListener back to onClick, which finds the holder from the view
 * tag and hands the item to the holder and then the listener. Every list mutation notifies
 * RecyclerView at positions shifted by the header count.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class RvBaseAdapter<D> extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Reserved view types for header and footer rows; a subclass's getItemType must return other
     * values, or its rows would be built as header/footer holders.
     */
    private static final int headerType = 7898;
    private static final int footerType = 7899;
    /**
     * Each view appears at most once per list, because addHeaderFooter checks contains before
     * adding.
     */
    private List<View> headerViews = new ArrayList();
    private List<View> footerViews = new ArrayList();

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Wraps this adapter as its click target; bindHolder installs it on every data row, so clicks
     * reach onClick through it.
     */
    private LibDoubleClickListener doubleClickListener;

    private List<D> data;
    private OnItemClickListener<D> clickListener;
    private OnItemLongClickListener<D> longClickListener;

    /**
     * A null list becomes a new ArrayList, so data is never null. A non-null list is kept rather
     * than copied, so outside changes to it show only after a refresh or notify call.
     */
    public RvBaseAdapter(Context context, List<D> data, OnItemClickListener<D> clickListener) {
        if (data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data = data;
        }
        doubleClickListener = new LibDoubleClickListener(this);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    public RvBaseAdapter(Context context, OnItemClickListener<D> clickListener) {
        this(context, null, clickListener);
    }

    /**
     * The cast requires the list given to the constructor to be an ArrayList; any other List type
     * throws ClassCastException here. The returned list is the live backing list.
     */
    public ArrayList<D> getData() {
        return (ArrayList<D>) data;
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    /**
     * Example: with 2 headers and 5 items, positions 0–1 are headers, 2–6 are data rows, and 7
     * onward are footers.
     */
    private boolean isFooterPosition(int position) {
        return position >= headerViews.size() + getDataCount();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseHolder(parent, viewType);
    }

    @NonNull
    public RvBaseHolder<D> createBaseHolder(ViewGroup parent, int viewType) {
        // Header and footer holders are empty FrameLayouts; the real view is attached only in
        // bindHeaderFooter, so one holder can show any header or footer.
        if (viewType == headerType || viewType == footerType) {
            FrameLayout layout = new FrameLayout(parent.getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderFooterViewHolder<D>(layout);
        }
        return createItemHolder(parent, viewType);
    }


    /**
     * 内部会调用  bindHolder  方法
     *
     * @param viewHolder 当前holder
     * @param position   对应的position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from createBaseHolder, so the cast to RvBaseHolder holds for all
        // rows.
        bindHolder((RvBaseHolder) viewHolder, position);
    }

    public void bindHolder(RvBaseHolder<D> viewHolder, int position) {
        if (viewHolder == null) return;
        try {
            LogUtils.logDebug("onBindViewHolder ==> " + position + "     " + viewHolder.hashCode());
            if (isHeaderPosition(position)) {
                View view = headerViews.get(position);
                bindHeaderFooter((HeaderFooterViewHolder) viewHolder, view);
            } else if (isFooterPosition(position)) {
                // The footer index drops the header and data rows: with 2 headers and 5 items,
                // position 8 maps to footer 1.
                View view = footerViews.get(position - getDataCount() - headerViews.size());
                bindHeaderFooter((HeaderFooterViewHolder) viewHolder, view);
            } else {
                // The holder is stored as the row's tag so onClick and onLongClick can find it
                // from the clicked view.
                viewHolder.itemView.setTag(viewHolder);
                viewHolder.itemView.setOnClickListener(doubleClickListener);
                viewHolder.itemView.setOnLongClickListener(this);
                viewHolder.setAdapter(this);
                // The data index removes the header offset, and the modulo keeps it inside the
                // list: with 3 items, an offset of 4 reads item 1.
                D item = this.data.get((position - getHeaderCount()) % data.size());
                // Set before bindData so getItem and the click handlers see this row's item.
                viewHolder.item = item;
                viewHolder.bindData(item, this, position);
            }
        } catch (Exception e) {
            // Debug builds rethrow; other builds pass the exception to LibCrashHelper.
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerType;
        }
        if (isFooterPosition(position)) {
            return footerType;
        }
        // Data rows defer to getItemType with the raw adapter position, headers included.
        return getItemType(position);
    }

    private void bindHeaderFooter(HeaderFooterViewHolder holder, View rootView) {
        // A View can have only one parent, so it is detached from the holder that last showed it
        // before being added here.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        holder.container.removeAllViews();
        holder.container.addView(rootView);
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + footerViews.size();
    }

    protected int getDataCount() {
        return data == null ? 0 : data.size();
    }

    protected abstract RvBaseHolder<D> createItemHolder(ViewGroup parent, int viewType);

    /**
     * Inflates with attachToRoot false, so the parent's layout params apply while RecyclerView
     * still adds the view itself.
     */
    protected View createItemView(int layoutRes, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    // 子类可重写以返回不同的条目类型
    protected int getItemType(int position) {
        return 0;
    }
    /*----------------------事件回调-----------------------------*/

    @Override
    public void onClick(View view) {
        try {
            // The tag set in bindHolder leads back to the holder. The holder's own onItemClick
            // runs before the adapter-level listener.
            RvBaseHolder holder = (RvBaseHolder) view.getTag();
            holder.onItemClick((D) holder.item);
            dispatchItemClick((D) holder.item, holder, view, (RvBaseAdapter) this);
        } catch (Exception e) {
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            RvBaseHolder holder = (RvBaseHolder) view.getTag();
            holder.onItemLongClick((D) holder.item);
            dispatchItemLongClick((D) holder.item, holder, view, (RvBaseAdapter) this);
        } catch (Exception e) {
            // Unlike onClick, errors here go to LibCrashHelper even in debug builds.
            LibCrashHelper.handleException(e);
        }
        // Returning false leaves the long press unconsumed for the view system.
        return false;
    }

    protected void dispatchItemClick(D item, RvBaseHolder<D> holder, View view, RvBaseAdapter adapter) {
        if (this.clickListener != null) {
            // The reported position is the adapter position, headers included, or -1 when there is
            // no holder.
            int position = -1;
            if (holder != null) {
                int adapterPosition = holder.getAdapterPosition();
                // When holder.getAdapterPosition() yields -1, the item's index in data is used, which is itself -1
                // if the item is absent.
                position = adapterPosition == -1 ? getData().indexOf(item) : adapterPosition;
            }
            this.clickListener.itemClick(item, position, view, adapter);
        }
    }

    protected void dispatchItemLongClick(D item, RvBaseHolder holder, View view, RvBaseAdapter adapter) {
        if (longClickListener != null) {
            // No fallback lookup here, unlike dispatchItemClick: a holder without a current
            // adapter position reports -1.
            longClickListener.onItemLongClick(item, holder == null ? -1 : holder.getAdapterPosition(), view, adapter, holder);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }

    public void setOnItemLongClickListener(OnItemLongClickListener<D> longClickListener) {
        this.longClickListener = longClickListener;
    }
    /*--------------------------数据操作-------------------------*/

    public void refresh() {
        if (getHeaderCount() == 0) {
            notifyDataSetChanged();
        } else {
            // With headers present, the whole list is reported as changed, since the number of data
            // items may differ from before.
            notifyDataSetChanged();
        }
    }

    public void addAll(List<D> list) {
        if (list == null) {
            return;
        }
        // Example: with 1 header and 3 items, adding 2 reports 2 rows inserted at position 4.
        int start = data.size();
        data.addAll(list);
        notifyItemRangeInserted(getHeaderCount() + start, list.size());
    }


    /**
     * The row is found with indexOf, so equals decides the match, and that row is reported as
     * changed. A null or absent item notifies nothing.
     */
    public void notifyDataRemoved(D data) {
        if (data == null) {
            return;
        }
        int position = getData().indexOf(data);
        if (position >= 0) {
            notifyItemChanged(getHeaderCount() + position);
        }
    }

    /**
     * A null list is ignored, and the old data stays.
     */
    public void replaceAll(List<D> list) {
        if (list == null) {
            return;
        }
        data.clear();
        data.addAll(list);
        refresh();
    }

    public void replaceWith(D t) {
        data.clear();
        data.add(t);
        refresh();
    }

    public void addAt(D t, int position) {
        // position is a data index; List.add throws IndexOutOfBoundsException outside 0..size,
        // before any notify.
        data.add(position, t);
        notifyItemRangeInserted(getHeaderCount() + position, 1);
    }

    public void add(D item) {
        data.add(item);
        // The new item sits at data index size-1, shifted by the header count.
        notifyItemRangeInserted(getHeaderCount() + data.size() - 1, 1);
    }

    public void removeItem(D item) {
        int position = data.indexOf(item);
        if (position >= 0) {
            removeAt(position);
        }
    }

    public void removeAllItems(List<D> items) {
        // Items are matched by equals; refresh then reports the whole list, since the removed
        // positions are not tracked.
        data.removeAll(items);
        refresh();
    }

    public void removeAt(int position) {
        data.remove(position);
        // Reported at the row shifted by the header count; the footers then move up one position.
        notifyItemRemoved(getHeaderCount() + position);
    }

    /**
     * No notification is sent, so callers must call refresh or another notify method afterwards.
     */
    public void clearData() {
        data.clear();
    }

    public void addHeaderFooter(View header, View footer) {
        // Null or already added views are ignored. A new header is appended after the existing
        // ones, which pushes the data and footers down by one.
        if (header != null && !headerViews.contains(header)) {
            headerViews.add(header);
            notifyItemInserted(headerViews.size() - 1);
        }
        if (footer != null && !footerViews.contains(footer)) {
            footerViews.add(footer);
            // Computed after the add, so this is the last position: with 1 header, 4 items and
            // this as the only footer, it is 5.
            notifyItemInserted(headerViews.size() + getDataCount() + footerViews.size() - 1);
        }

    }


    // 网格布局下，Header和Footer占满一行
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer positions use the grid manager's span count as their span
                    // size; every data row gets span 1, whatever its view type.
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        fixStaggeredFullSpan((RvBaseHolder<D>) holder);
    }

    public void fixStaggeredFullSpan(@NonNull RvBaseHolder<D> holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so header and footer rows are marked full-span on
        // their layout params each time they attach.
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams &&
                (isHeaderPosition(holder.getLayoutPosition()) || isFooterPosition(holder.getLayoutPosition()))) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            lp.setFullSpan(true);
        }

    }

    public void removeHeader(View view) {
        if (headerViews.contains(view)) {
            // The index is read before removal, so the notification names the position the header
            // held.
            int index = headerViews.indexOf(view);

            notifyItemRemoved(index);
            headerViews.remove(view);
        }
    }

    public void removeFooter(View view) {
        if (footerViews.contains(view)) {
            // A footer's position is the header count plus the data count plus its index among
            // footers, taken before removal.
            int index = headerViews.size() + getDataCount() + footerViews.indexOf(view);
            notifyItemRemoved(index);
            footerViews.remove(view);
        }
    }

    /**
     * Rows for headers and footers; bindHeaderFooter does their binding, so initViews and bindData
     * do nothing.
     */
    private static class HeaderFooterViewHolder<D> extends RvBaseHolder<D> {
        FrameLayout container;

        HeaderFooterViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView;
        }

        @Override
        public void initViews() {

        }

        @Override
        public void bindData(D data, RvBaseAdapter adapter, int position) {

        }
    }
}
