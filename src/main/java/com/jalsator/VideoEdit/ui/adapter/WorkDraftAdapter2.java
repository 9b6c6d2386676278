package com.jalsator.VideoEdit.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.DraftResponse;
import com.jalsator.VideoEdit.bean.WorkModel;
import com.jalsator.VideoEdit.helper.DraftsHelper;
import com.jalsator.VideoEdit.ui.activity.ViewVideoActivity;
import com.jalsator.VideoEdit.ui.activity.video.VideoEditorActivity;
import com.jalsator.VideoEdit.utils.TimeUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.media.BaseInfo;

import java.io.File;

/**
 * The home screen's short strip of drafts or works. A tapped draft is restored and reopened in the
 * editor with the "draft" action (so no new draft is saved); a tapped work opens the player.
 */
public class WorkDraftAdapter2 extends RvBaseAdapter<BaseInfo> {

    public WorkDraftAdapter2(Context context, OnItemClickListener<BaseInfo> clickListener) {
        super(context, clickListener);
    }

    @Override
    protected RvBaseHolder<BaseInfo> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<BaseInfo>(createItemView(R.layout.item_work_draft2, parent)) {
            ImageView ivCover;
            TextView tvDuration;

            @Override
            public void initViews() {
                ivCover = findView(R.id.ivCover);
                tvDuration = findView(R.id.tvDuration);
            }

            @Override
            public void bindData(BaseInfo info, RvBaseAdapter adapter, int position) {
                WorkDraftBinder.bindCover(ivCover, info);
                tvDuration.setText(WorkDraftBinder.durationText(info));
            }
        };
    }

    @Override
    protected void dispatchItemClick(BaseInfo item, RvBaseHolder<BaseInfo> holder, View view, RvBaseAdapter adapter) {
        WorkDraftBinder.open(context, item);
        super.dispatchItemClick(item, holder, view, adapter);
    }

    /**
     * Shared by both draft/work adapters: cover, duration and the open action of one entry.
     */
    static class WorkDraftBinder {

        static void bindCover(ImageView imageView, BaseInfo info) {
            imageView.setImageDrawable(null);
            String path = null;
            if (info instanceof DraftResponse) {
                DraftResponse draft = (DraftResponse) info;
                if (draft.draftsBean == null) {
                    return;
                }
                // The cover file is used when it still exists, otherwise the first clip.
                if (draft.draftsBean.getCoverInfo() != null && new File(draft.draftsBean.getCoverInfo().getFilePath()).exists()) {
                    path = draft.draftsBean.getCoverInfo().getFilePath();
                } else if (!draft.draftsBean.getClipInfos().isEmpty()) {
                    path = draft.draftsBean.getClipInfos().get(0).getFilePath();
                }
            } else if (info instanceof WorkModel) {
                path = ((WorkModel) info).path;
            }
            if (path != null) {
                ImageLoader.with(imageView).load(path);
            }
        }

        /**
         * Drafts keep their duration in microseconds, works in milliseconds.
         */
        static String durationText(BaseInfo info) {
            if (info instanceof DraftResponse) {
                DraftResponse draft = (DraftResponse) info;
                return draft.draftsBean == null ? "" : TimeUtils.formatMicrosAuto(draft.draftsBean.getDuration());
            } else if (info instanceof WorkModel) {
                return TimeUtils.formatMillisAuto(((WorkModel) info).duration);
            }
            return "";
        }

        static String nameText(BaseInfo info) {
            if (info instanceof DraftResponse) {
                DraftResponse draft = (DraftResponse) info;
                return draft.draftsBean == null ? "" : draft.draftsBean.getName();
            } else if (info instanceof WorkModel) {
                return ((WorkModel) info).name;
            }
            return "";
        }

        static String pathOf(BaseInfo info) {
            if (info instanceof DraftResponse) {
                return ((DraftResponse) info).filePath;
            } else if (info instanceof WorkModel) {
                return ((WorkModel) info).path;
            }
            return "";
        }

        /**
         * Drafts are restored into the timeline first; a draft whose clips are all gone is not
         * opened (restoreDraft shows the hint). Works must still exist on disk.
         */
        static void openDraft(Context context, DraftResponse draft) {
            if (!DraftsHelper.restoreDraft(draft)) {
                return;
            }
            UiHelper.builderFor((Activity) context).startWithTag(VideoEditorActivity.class, "draft");
        }

        static void open(Context context, BaseInfo info) {
            if (info instanceof DraftResponse) {
                openDraft(context, (DraftResponse) info);
            } else if (info instanceof WorkModel) {
                WorkModel work = (WorkModel) info;
                if (!new File(work.path).exists()) {
                    ToastUtils.showShort(R.string.file_delete_hint);
                    return;
                }
                UiHelper.builderFor((Activity) context)
                        .putExtra("workMediadata", work)
                        .start(ViewVideoActivity.class);
            }
        }
    }
}
