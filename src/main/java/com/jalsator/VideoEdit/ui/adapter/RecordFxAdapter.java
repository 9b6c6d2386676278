/*
 * Lists recording effects as a single-choice strip, each showing either a localized name or a
 * no-effect icon, plus a badge for built-in effects when VIP display is on. selectedPosition holds
 * the chosen row. The caller sets it through isHeaderPosition and taps change it in
 * dispatchItemClick; both then refresh, so bindData marks only the row whose index matches.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.RecordFxListItem;
import com.jalsator.VideoEdit.helper.MusicHelper;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class RecordFxAdapter extends RvBaseAdapter<RecordFxListItem> {
    /**
     * Starts at 0, so the first row shows as selected before any tap or call.
     */
    private int selectedPosition = 0;

    public RecordFxAdapter(Context context, OnItemClickListener<RecordFxListItem> onItemClickListener) {
        super(context, onItemClickListener);
    }

    /**
     * Sets the selection from outside and rebinds all rows; no click listener is notified.
     */
    public void isHeaderPosition(int fxPosition) {
        selectedPosition = fxPosition;
        refresh();
    }

    @Override
    protected RvBaseHolder<RecordFxListItem> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<RecordFxListItem>(createItemView(R.layout.item_record_fx,parent)) {

            TextView tvfx;
            View  rc_view;
            View iv_vip_fx;
            View iv_fx_no;

            @Override
            public void initViews() {
                tvfx = (TextView) findView(R.id.tvfx);
                rc_view =  findView(R.id.rc_view);
                iv_vip_fx = findView(R.id.iv_vip_fx);
                iv_fx_no = findView(R.id.iv_fx_no);
            }

            @Override
            public void bindData(RecordFxListItem item, RvBaseAdapter adapter, int index) {
                // The fx ID "None" marks the empty choice, which is shown by an icon with the name
                // text hidden.
                if (TextUtils.equals(this.item.fxID, "None")) {
                    tvfx.setVisibility(View.GONE);
                    iv_fx_no.setVisibility(View.VISIBLE);
                } else {
                    tvfx.setVisibility(View.VISIBLE);
                    iv_fx_no.setVisibility(View.GONE);
                    if (Utils.isChinese()) {
                        tvfx.setText(item.fxName);

                    } else {
                        tvfx.setText(item.usName);
                    }
                }
                // The badge shows only when the effect is built in and shouldShowVip is true;
                // every other combination hides it.
                if (MusicHelper.isBuiltinFx(item.fxID)) {
                    if (Utils.shouldShowVip()) {
                        iv_vip_fx.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip_fx.setVisibility(View.GONE);
                    }
                } else {
                    iv_vip_fx.setVisibility(View.GONE);
                }

                setSelectedState(selectedPosition == index);
            }

            @Override
            public void setSelectedState(boolean hasCheck) {
                rc_view.setSelected(hasCheck);
                tvfx.setSelected(hasCheck);
            }
        };
    }

    @Override
    protected void dispatchItemClick(RecordFxListItem item, RvBaseHolder<RecordFxListItem> holder, View view, RvBaseAdapter adapter) {
        // A tap on the already selected row is ignored, so the listener fires only when the choice
        // changes. The new position is stored and the rows are rebound before the listener runs,
        // so the listener sees the updated selection.
        if (selectedPosition == holder.getAdapterPosition()) {
            return;
        }
        selectedPosition = holder.getAdapterPosition();
        refresh();
        super.dispatchItemClick(item,holder,view,adapter);
    }
}
