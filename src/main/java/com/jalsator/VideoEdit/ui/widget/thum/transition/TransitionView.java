/*
 * Lays tappable transition icons over a TransitionScrollView, one at each boundary between
 * neighbouring clips, and keeps one icon selected. setTimeline rebuilds both layers: the thumbnail
 * strip underneath and an icon layer above it. The icon layer is scrolled to the strip's x offset
 * so the two stay aligned. Selecting an icon, either by a tap or automatically for the first icon
 * after a rebuild, marks it selected and hands the ClipInfo stored in its tag to the listener.
 * setTransitionToSelect then redraws that icon.
 */
package com.jalsator.VideoEdit.ui.widget.thum.transition;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.helper.TransitionHelper;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TransitionInfo;
import com.nv.sdk.timeline.TimelineUtil2;

public class TransitionView extends RelativeLayout {

    private TransitionScrollView scrollView;
    private RelativeLayout itemContainer;
    /**
     * Side length of each square transition icon, 30 dp.
     */
    private int itemSize = ResourceUtils.dp2px(30.0F);

    public TransitionView(Context context) {
        this(context, null);
    }

    public interface OnTransitionClick {
        /**
         * @param clipInfo 选中的是哪一个切换位置
         */
        void onTransitionSelected(ClipInfo clipInfo);
    }

    private OnTransitionClick transitionClickListener;

    public void setOnTransitionClick(OnTransitionClick listener) {
        this.transitionClickListener = listener;
    }

    public TransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollView = new TransitionScrollView(context);
        // Both layers are created once here and attached in setTimeline.
        itemContainer = new RelativeLayout(context);
    }

    public void setTimeline(NvsTimeline timeline) {
        // The old selection points at an icon that is about to be removed, so it is dropped. This
        // also lets selectItem(null) below return early when no icons are built.
        selectedView = null;
        // Detaching both layers lets them be added again below without already having a parent.
        removeAllViews();
        itemContainer.removeAllViews();
        scrollView.setTimeLine(timeline);
        scrollView.setOnScrollListener(new TransitionScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int scrolled, int oldScrolledX) {
                // Mirrors the strip's scroll so each icon stays over its clip boundary.
                itemContainer.scrollTo(scrolled, 0);
            }
        });
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The strip is added before the icon layer so the icons draw on top of the thumbnails.
        addView(scrollView, layoutParams);

        NvsVideoTrack videoTrack = TimelineUtil2.getVideoTrack(timeline);
        if (videoTrack == null) {
            return;
        }
        int clipCount = videoTrack.getClipCount();
        // There are clipCount - 1 boundaries: 4 clips give 3 icons, and 1 clip gives none. The
        // icon for boundary i carries the ClipInfo of clip i, the clip before the cut.
        for (int i = 0; i < clipCount - 1; i++) {
            ClipInfo clipInfo = TimelineUtil2.getClipInfo(videoTrack.getClipByIndex(i));
            // A skipped clip leaves no icon, so a child's index in itemContainer can be lower than
            // its i.
            if (clipInfo == null) continue;
            ImageView imageView = new ImageView(getContext());
            TransitionHelper.setTransitionIcon(imageView, clipInfo.getTransitionInfo());
            imageView.setOnClickListener(clickListener);
            imageView.setTag(clipInfo);
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            // Thumbnail i ends at 5 + 130i + 120 dp, and the next one starts 10 dp later. The
            // icon's left edge is 5 + 130(i+1) - 20 = 115 + 130i dp, so the 30 dp icon is centred
            // on 130 + 130i, the middle of the gap. For i = 0 that is 115 dp, centred on 130 dp.
            params.leftMargin = ResourceUtils.dp2px(5.0F) + (ResourceUtils.dp2px(120.0F) + ResourceUtils.dp2px(10.0F)) * (i + 1) - ResourceUtils.dp2px(20.0F);
            params.addRule(CENTER_VERTICAL);
            itemContainer.addView(imageView, params);
        }
        LayoutParams itemContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(itemContainer, itemContainerParams);
        // Returns the strip to the start so both layers begin aligned at 0.
        scrollView.smoothScrollTo(0, 0);
        // Selects the first icon and notifies the listener; with no icons this is null and nothing
        // happens.
        selectItem(itemContainer.getChildAt(0));
    }


    private View selectedView;
    private LibDoubleClickListener clickListener = new LibDoubleClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectItem(v);
        }
    });

    private void selectItem(View v) {
        // Tapping the icon that is already selected does not notify the listener again.
        if (selectedView == v) {
            return;
        }
        selectedView = v;
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = itemContainer.getChildAt(i);
            // Exactly one icon is marked selected; its look comes from the view's selected state.
            child.setSelected(v == child);
        }
        if (transitionClickListener != null) {
            // The tag is the ClipInfo attached in setTimeline.
            transitionClickListener.onTransitionSelected((ClipInfo) v.getTag());
        }
    }

    public void setTransitionToSelect(TransitionInfo transitionInfo) {
        // Only changes the image of the currently selected icon; it needs setTimeline to have
        // built and selected at least one icon.
        ImageView imageView = (ImageView) selectedView;
        TransitionHelper.setTransitionIcon(imageView, transitionInfo);
    }
}
