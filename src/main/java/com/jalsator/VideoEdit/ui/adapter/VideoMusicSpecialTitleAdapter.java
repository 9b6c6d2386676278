/*
 * Draws music collections as tabs and marks the one at selectedPosition with a visible underline
 * and a selected title. The mark is kept as an int position rather than an object. It starts at 0,
 * so the first tab is marked before any click. A click stores the holder's adapter position
 * through isHeaderPosition, rebinds every tab, then passes the click to the base adapter. Clicking
 * the marked tab repeats all of this.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.VideoMusicSpecialModel;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoMusicSpecialTitleAdapter extends RvBaseAdapter<VideoMusicSpecialModel> {
    /**
     * Compared with the bind position in bindData. RecyclerView's getAdapterPosition returns -1
     * for a holder with no position, and storing that leaves no tab marked.
     */
    private int selectedPosition = 0;
    public VideoMusicSpecialTitleAdapter(Context context, OnItemClickListener<VideoMusicSpecialModel> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<VideoMusicSpecialModel> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoMusicSpecialModel>(createItemView(R.layout.item_video_music_special_title, parent)) {

            TextView title;
            View line;

            @Override
            public void initViews() {
                title = (TextView) findView(R.id.tvTitle);
                line = findView(R.id.vLine);
            }

            @Override
            public void bindData(VideoMusicSpecialModel dataBean, RvBaseAdapter adapter, int position) {
                title.setText(dataBean.name);
                if (selectedPosition == position) {
                    line.setVisibility(View.VISIBLE);
                    title.setSelected(true);
                } else {
                    // INVISIBLE rather than GONE keeps the underline's space, so tabs keep their
                    // size when the mark moves.
                    line.setVisibility(View.INVISIBLE);
                    title.setSelected(false);
                }
            }
        };
    }

    @Override
    protected void dispatchItemClick(VideoMusicSpecialModel videoMusicSpecialModel, RvBaseHolder<VideoMusicSpecialModel> videoMusicSpecialModelRvBaseHolder, View view, RvBaseAdapter rvBaseAdapter) {
        this.isHeaderPosition(videoMusicSpecialModelRvBaseHolder.getAdapterPosition());
        super.dispatchItemClick(videoMusicSpecialModel, videoMusicSpecialModelRvBaseHolder, view, rvBaseAdapter);
    }

    /**
     * Stores headerPosition as the marked tab and rebinds the list; no listener is notified.
     */
    public void isHeaderPosition(int headerPosition){
        selectedPosition = headerPosition;
        refresh();
    }

}
