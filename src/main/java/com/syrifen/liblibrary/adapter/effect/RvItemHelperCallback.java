/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Items can be dragged along
 * the axis the layout allows, but never swiped. onMove shifts the element in an RvBaseAdapter's
 * list. onChildDraw checks each frame whether the dragged item has reached a strip at the bottom
 * of the list; if the drop animation has begun, it hides the item and reports its position to
 * DragListener. The flags moved and dragStarted carry state between these framework callbacks, and
 * clearView resets them and fires the finish, move and remove callbacks.
 */
package com.syrifen.liblibrary.adapter.effect;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.syrifen.liblibrary.R;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.helper.VibratorHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;

/*非侵入式的拖拽
 * 1 getMovementFlags              标识支持拖拽和删除的方向flag
 * 2 onMove                        拖拽                    （返回true）
 * 3 onSwiped                      删除
 * 4 onSelectedChanged             选中符合方向监听
 * 5 clearView                     清空选中和刷新监听。
 * 6 isLongPressDragEnabled        是否支持.长按拖拽      如果为false，就需要自己为对应的view添加触摸监听ItemTouchHelper.startDrag
 */
public class RvItemHelperCallback extends ItemTouchHelper.Callback {
    //刷新标记
    private boolean dragStarted, moved;
    /**
     * Dimension resource, converted to pixels on every onChildDraw frame, that widens the bottom
     * strip upward.
     */
    @DimenRes
    private int thresholdRes=R.dimen.base1dp;
    public void setThresholdRes(@DimenRes int thresholdRes) {
        this.thresholdRes = thresholdRes;
    }


    /*标识支持拖拽的方向flag*/
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Log.e("hsjkkk","getMovementFlags()");
        // moved is cleared here and set only in onMove below, so clearView calls moveCallback only
        // when onMove ran since this query.
        moved=false;
        // Grids may drag in all four directions. Other layouts are limited to one axis, chosen by
        // the layout manager's canScrollHorizontally() result.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The swipe flags are 0 in every branch, so no swipe can start and onSwiped stays
            // empty.
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
        else if(recyclerView.getLayoutManager().canScrollHorizontally()){
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }else{
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }
    }

    //拖拽返回true，同时交换数据源中的位置
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        Log.e("hsjkkk","onMove()");
        // Set before the adapter check, so clearView reports a move even when the adapter is not
        // an RvBaseAdapter and no data was shifted.
        moved=true;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof RvBaseAdapter) {
            ArrayList<?> items = ((RvBaseAdapter) adapter).getData();
            int fromPosition = current.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps carry the dragged element to toPosition and shift everything between
            // by one: from 1 to 3 on [a,b,c,d], the code swaps (1,2) then (2,3), giving [a,c,d,b].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(items, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(items, i, i - 1);
                }
            }
            // One notifyItemMoved with the original pair matches the net result of the swap chain.
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }
    /*选中状态变化时的监听，开始拖拽时通知监听*/
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, final int actionState) {
        // Only the start of a drag notifies the listener here; the end is reported through
        // resetDragState in clearView.
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (dragListener != null)
                dragListener.onDragHover(true);
        }
        super.onSelectedChanged(viewHolder, actionState);
        Log.e("hsjkkk","onSelectedChanged()");

    }


    //清空选中和刷新监听
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        Log.e("hsjkkk","clearView()");
        // Restores a view that onChildDraw may have hidden on a drop in the bottom strip, so the
        // recycled holder does not stay invisible.
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        viewHolder.itemView.setVisibility(View.VISIBLE);
        // Order of callbacks: onDragOverBottom(false) and onDragHover(false), then onDragFinish,
        // then the move callback only if onMove ran, then the remove callback every time.
        resetDragState();
        if (dragListener != null) dragListener.onDragFinish();
        if (moved&&moveCallback!=null) moveCallback.onItemMove(viewHolder);
        if (touchRemoveCallback!=null)touchRemoveCallback.onItemTouchRemove(viewHolder);


    }

    // 拖到底部区域时通知监听，松手后隐藏该条目
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Without a listener there is no bottom strip to track, so the item is drawn normally.
        if (dragListener == null) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        // dY is the offset from the item's resting place, so this asks whether the item's bottom
        // has come within the threshold of the list's bottom edge. With a height of 1000 px, an
        // item bottom of 300 px and a 3 px threshold, the test passes once dY reaches 697.
        if (dY >= recyclerView.getHeight() - viewHolder.itemView.getBottom() - ResourceUtils.getDimensionPixelSize2(thresholdRes)) {
            dragListener.onDragOverBottom(true);
            // dragStarted turns true once getAnimationDuration runs after release, so the item is
            // hidden only when dropped in the strip, not while dragged over it.
            if (dragStarted) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                dragListener.onDragPositionChanged(viewHolder.getAdapterPosition());
                resetDragState();
                return;
            }
        } else {//从底部移动到非底部
            // A view hidden by a drop but now drawn outside the strip also withdraws the hover
            // state.
            if (View.INVISIBLE == viewHolder.itemView.getVisibility())
                dragListener.onDragHover(false);
            dragListener.onDragOverBottom(false);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    // 松手后开始动画时调用，标记已松手
    @Override public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        dragStarted = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }
    @Override
    public boolean isLongPressDragEnabled() {
        Log.e("hsjkkk","isLongPressDragEnabled()");
        return true;
    }
    public static void vibrate(Activity activity) {
        VibratorHelper.vibrate(activity);
    }
    /*--------------------------   拖拽监听   --------------------------------*/
    private void resetDragState() {
        // Shared by clearView and the drop branch of onChildDraw, so each path leaves the listener
        // with both signals false.
        if (dragListener != null) {
            dragListener.onDragOverBottom(false);
            dragListener.onDragHover(false);
        }
        dragStarted = false;
    }
    /**
     * onDragHover(true) fires when a drag starts, onDragOverBottom as the item enters or leaves
     * the strip, onDragPositionChanged with the adapter position of an item dropped there, and
     * onDragFinish from clearView.
     */
    public interface DragListener {
        void onDragHover(boolean dragHoverBottom);
        void onDragOverBottom(boolean dragOverBottom);
        void onDragPositionChanged(int position);
        void onDragFinish();
    }
    private DragListener dragListener;
    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }
    /*-------------------拖拽 、删除  监听------------------------*/
    private OnItemMoveCallback moveCallback;
    private OnItemTouchRemoveCallback touchRemoveCallback;
    /**
     * Called from clearView only when onMove ran since the last getMovementFlags.
     */
    public interface OnItemMoveCallback{
        void onItemMove(RecyclerView.ViewHolder viewHolder);
    }
    /**
     * Called from clearView at the end of every drag.
     */
    public interface OnItemTouchRemoveCallback{
        void onItemTouchRemove(RecyclerView.ViewHolder viewHolder);
    }
    public void setOnItemMoveCallback(OnItemMoveCallback moveCallback){
        this.moveCallback=moveCallback;
    }
    public void setOnItemTouchRemoveCallback(OnItemTouchRemoveCallback touchRemoveCallback){
        this.touchRemoveCallback=touchRemoveCallback;
    }

}
