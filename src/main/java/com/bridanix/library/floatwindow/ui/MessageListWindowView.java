/*
 * Shows a full-screen floating list of quick messages read from FuncParamsHelper and returns the
 * user to the control window for the same funcType. initView must run before update(), because
 * update() uses listView, which initView sets, and then loads the stored list into the adapter.
 * Tapping a row dismisses this window, reopens the control window, stores the chosen text as the
 * current quick message and posts a MessageEvent with code 10. Tapping the root view outside the
 * list closes every floating window and reopens the control window.
 */
package com.bridanix.library.floatwindow.ui;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.event.MessageEvent;
import com.bridanix.library.floatwindow.event.RxBus;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷消息列表界面
 */
public class MessageListWindowView extends BaseWindow<MessageListWindowView> {

    private RecyclerView listView;

    private final MsgListAdapter adapter = new MsgListAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_msg_list;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams layoutParams) {
        // Because the window fills the screen, the root view sits under every point outside the
        // list, so those taps reach backToControl.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(@NonNull View view) {
        listView = view.findViewById(R.id.listview_msg);
        // The list height is two thirds of the screen width, multiplied before dividing in integer
        // maths: a width of 1080 px gives 720, and 1000 px gives 666.
        listView.getLayoutParams().height = (BaseUtils.getScreenWidth(getContext()) * 2 / 3);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        // 设置点击事件
        view.setOnClickListener(this::backToControl);
    }

    /**
     * Attaches the adapter again and then replaces its rows with the stored list, returning this
     * so a caller can chain show().
     */
    public MessageListWindowView update() {
        List<String> msgList = FuncParamsHelper.getQuickMsgList();
        listView.setAdapter(adapter);
        adapter.refreshData(msgList);
        return MessageListWindowView.this;
    }

    static class MsgHolder extends RecyclerView.ViewHolder {

        TextView msg;

        public MsgHolder(@NonNull View itemView) {
            super(itemView);
            msg = itemView.findViewById(R.id.tv_msg);
        }
    }

    class MsgListAdapter extends RecyclerView.Adapter<MsgHolder> {

        /**
         * The adapter keeps its own list: refreshData copies the caller's elements in, so later
         * changes to the caller's list do not show until the next refresh.
         */
        private final List<String> msgList = new ArrayList<>();


        @Override
        public int getItemCount() {
            return msgList.size();
        }

        public void refreshData(List<String> newList) {
            msgList.clear();
            msgList.addAll(newList);
            // Rebinds every row, so each click listener's captured position matches the new list.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull MsgHolder holder, int position) {
            holder.msg.setText(msgList.get(position));
            // The position is captured at bind time, which holds because refreshData always
            // rebinds every row.
            holder.itemView.setOnClickListener(v -> onItemClick(position, v));
        }

        /**
         * The quick message is stored before event 10 is posted, so subscribers that read the
         * current quick message see the new choice.
         */
        private void onItemClick(int position, View v) {
            dismiss();
            FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
            FuncParamsHelper.putCurrQuickMsg(msgList.get(position));
            RxBus.getInstance().post(new MessageEvent(10, funcType));
        }

        @NonNull
        @Override
        public MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.spa_item_msglist, parent, false));
        }
    }

    private void backToControl(View view) {
        // Closes all floating windows, not just this one, before the control window is shown
        // again.
        FloatWindowManager.get().removeAll();
        FloatWindowManager.get().getWindow(ControlWindowView.class, funcType).update(false).show();
    }
}
