/*
 * Base RecyclerView adapter that reads its rows from a Cursor instead of a list. Before each bind,
 * id lookup and view-type lookup, the cursor is moved to the requested position, so holders and
 * getCursorItemViewType read the current row straight from it. Stable ids come from the _id
 * column, whose index swapCursor records whenever a non-null cursor is set. A null or closed
 * cursor counts as zero rows.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;

public abstract class RvBaseCursorAdapter extends RecyclerView.Adapter {

    protected Context context;
    /**
     * Owned by the caller: swapCursor replaces it without closing the old one.
     */
    private Cursor cursor;
    private LayoutInflater inflater;
    /**
     * Column index of _id in the current cursor, or -1 after a null swap.
     */
    private int idColumnIndex;


    public RvBaseCursorAdapter(Context context, Cursor cursor) {
        // Stable ids are enabled first, since RecyclerView refuses this change once observers are
        // registered; getItemId then supplies each row's _id.
        setHasStableIds(true);
        swapCursor(cursor);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    protected View createItemView(int layoutRes, ViewGroup parent) {
        return inflater.inflate(layoutRes, parent, false);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCursorHolder((RvBaseCursorHolder) holder, position);
    }
    @NonNull
    public RvBaseCursorHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return createCursorHolder(parent, viewType);
    }

    public void bindCursorHolder(@NonNull RvBaseCursorHolder holder, int position) {
        try {
            if (!isCursorValid(cursor)) {
                throw new IllegalStateException("Cannot bind view holder when cursor is in invalid state.");
            }
            // moveToPosition returns false for positions outside the cursor, such as a stale
            // position after the cursor shrank.
            if (!cursor.moveToPosition(position)) {
                throw new IllegalStateException("Could not move cursor to position " + position + " when trying to bind view holder");
            }
            // The holder receives the cursor already on its row; the next lookup moves the cursor
            // again.
            holder.bindCursor(cursor, this, position);
        } catch (Exception e) {
            // Debug builds rethrow the exception; other builds pass it to LibCrashHelper.
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (isCursorValid(cursor)) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isCursorValid(cursor)) {
            throw new IllegalStateException("Cannot lookup item id when cursor is in invalid state.");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position + " when trying to get an item id");
        }
        // Read with getLong, so _id values must fit in a long.
        return cursor.getLong(idColumnIndex);
    }

    @Override
    public int getItemViewType(int position) {
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position "
                    + position + " when trying to get item view type.");
        }
        // The cursor is already on the row, so subclasses can read its columns to choose a type.
        return getCursorItemViewType(position, cursor);
    }

    /**
     * @param cursor 数据源
     */
    public void swapCursor(Cursor cursor) {
        // The same cursor, including null twice, changes nothing.
        if (cursor == this.cursor) {
            return;
        }
        if (cursor != null) {
            this.cursor = cursor;
            // Throws IllegalArgumentException when the cursor has no _id column, after the field
            // has already been replaced.
            idColumnIndex = this.cursor.getColumnIndexOrThrow("_id");
            notifyDataSetChanged();
        } else {
            // The count is taken before the cursor is cleared, so notifyItemRangeRemoved receives the old row
            // count.
            notifyItemRangeRemoved(0, getItemCount());
            this.cursor = null;
            idColumnIndex = -1;
        }
    }

    private boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }



    protected abstract RvBaseCursorHolder createCursorHolder(@NonNull ViewGroup parent, int viewType);

    protected int getCursorItemViewType(int position, Cursor cursor) {
        return 0;
    }


}
