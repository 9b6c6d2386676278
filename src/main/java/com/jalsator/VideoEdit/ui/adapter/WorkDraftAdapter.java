package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.DraftResponse;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.media.BaseInfo;

import java.util.List;

/**
 * Full list of drafts or works (one type per list). A tapped draft is reopened in the editor; every
 * tap is then reported to the callback, and the delete button reports onDelete.
 */
public class WorkDraftAdapter extends RvBaseAdapter<BaseInfo> {

    private DraftsWorkCallback callback;

    public WorkDraftAdapter(Context context, OnItemClickListener<BaseInfo> clickListener) {
        super(context, clickListener);
    }

    public void setCallback(DraftsWorkCallback callback) {
        this.callback = callback;
    }

    @Override
    protected RvBaseHolder<BaseInfo> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<BaseInfo>(createItemView(R.layout.item_work_draft, parent)) {
            ImageView ivCover;
            TextView tvName;
            TextView tvDuration;
            TextView tvTime;

            @Override
            public void initViews() {
                ivCover = findView(R.id.ivCover);
                tvName = findView(R.id.tvName);
                tvDuration = findView(R.id.tvDuration);
                tvTime = findView(R.id.tvTime);
                setClickListenerById(R.id.ivDelete);
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.ivDelete && callback != null) {
                    callback.onDelete(item);
                }
            }

            @Override
            public void bindData(BaseInfo info, RvBaseAdapter adapter, int position) {
                WorkDraftAdapter2.WorkDraftBinder.bindCover(ivCover, info);
                tvName.setText(WorkDraftAdapter2.WorkDraftBinder.nameText(info));
                tvDuration.setText(WorkDraftAdapter2.WorkDraftBinder.durationText(info));
                tvTime.setText(TimeUtils.formatFileAge(context, WorkDraftAdapter2.WorkDraftBinder.pathOf(info)));
            }
        };
    }

    @Override
    protected void dispatchItemClick(BaseInfo item, RvBaseHolder<BaseInfo> holder, View view, RvBaseAdapter adapter) {
        if (item instanceof DraftResponse) {
            WorkDraftAdapter2.WorkDraftBinder.openDraft(context, (DraftResponse) item);
        }
        if (callback != null) {
            callback.onClick(item);
        }
        super.dispatchItemClick(item, holder, view, adapter);
    }

    public List<BaseInfo> getItems() {
        return getData();
    }

    public void setItems(List<BaseInfo> items) {
        replaceAll(items);
    }

    public void addItem(BaseInfo item, int position) {
        addAt(item, position);
    }

    public void updateItem(BaseInfo item) {
        int position = getData().indexOf(item);
        if (position >= 0) {
            notifyItemChanged(getHeaderCount() + position);
        }
    }

    public interface DraftsWorkCallback {
        void onClick(BaseInfo baseInfo);

        void onDelete(BaseInfo baseInfo);
    }
}
