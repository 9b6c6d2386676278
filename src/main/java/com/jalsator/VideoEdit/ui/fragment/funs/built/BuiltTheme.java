/*
 * Edits the text of the captions a theme supplies. onStart and onStop select the first caption
 * under the playhead that belongs to a theme and has a theme role, and draw its box. A tap inside
 * that box opens TxtInputDialog2 with the caption's text, and onAddText saves the new text as the
 * title or trailer in TimelineData, then reapplies the theme so the caption is regenerated.
 * initDialog must run before a tap reaches onTap, since onTap uses the dialog it creates.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.dialog.TxtInputDialog2;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.meicam.sdk.NvsObject;
import com.meicam.sdk.NvsTimelineCaption;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.timeline.TimelineUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题字幕（片头、片尾）的编辑
 */
public class BuiltTheme extends BaseBuilt implements TxtInputDialog2.TxtInputCallback {
    /**
     * Created in initDialog and reports back to this class through onAddText.
     */
    private TxtInputDialog2 captionInputDialog;

    @Override
    public int getTrackType() {
        return 2;
    }

    @Override
    protected int getViewMode() {
        return 3;
    }

    @Override
    protected void showObject(NvsObject object) {
        showBoundingRect((NvsTimelineCaption) object);
    }

    @Override
    public void onModeChanged(int mode) {
        // Only rebinds touch handling; mode values are not used here.
        bindTouchListener();
    }

    public void initDialog(Context context) {
        captionInputDialog= new TxtInputDialog2(context);
        captionInputDialog.setTxtInputCallback(this);
        captionInputDialog.setAdd(true);
    }

    /**
     * 选取当前位置的主题字幕，并更新其选定框
     */
    @Override
    public void onStart() {
        onStop();
        showBoundingRect((NvsTimelineCaption) currentObject);
        updateVisibility();
    }

    /**
     * 选取当前位置第一个属于主题且有主题角色的字幕，没有则清除当前选中
     */
    @Override
    public void onStop() {
        // Chooses from the captions active at the playhead; a null list is handled the same as an
        // empty one.
        long pos=   streamingContext.getTimelineCurrentPosition(timeline);

        List<NvsTimelineCaption> captions= timeline.getCaptionsByTimelinePosition(pos);
        if (captions==null) {

            clearCurrentObject();
            return;
        }

        int count=captions.size();
        if (count>0) {
            int index=   -1;
            // The first caption in list order with category 2 and a non-zero theme role is chosen;
            // if none qualifies, the selection is cleared.
            for (int i = 0; i < count; i++) {
                NvsTimelineCaption caption=    captions.get(i);
                if (caption.getCategory()==2 && caption.getRoleInTheme()!=0) {
                    index=  i;
                    break;
                }
            }
            if (index >=0) {
                currentObject=  captions.get(index);
            }else{
                clearCurrentObject();
            }
        }else{
            clearCurrentObject();
        }
    }


    /**
     * 在预览窗口上显示字幕的选定框
     */
    protected void showBoundingRect(final NvsTimelineCaption caption) {
        if (caption==null) {
            return;
        }else{
            // Posted to the live window, so the vertices are read when the runnable runs; fewer
            // than four leaves the current box unchanged.
            liveWindow.post(new Runnable() {
                @Override
                public void run() {
                    List<PointF> rectPoints= caption.getBoundingRectangleVertices();
                    if (rectPoints==null || rectPoints.size()<4) {
                        return;
                    }
                    List<PointF> viewPoints=new ArrayList<PointF>();
                    for (int i = 0; i < rectPoints.size(); i++) {
                        PointF viewPoint=  liveWindow.mapCanonicalToView(rectPoints.get(i));
                        viewPoints.add(viewPoint);
                    }
                    drawRect.setDrawRect(viewPoints, getViewMode());
                }
            });
        }
    }


    /**
     * 点击了字幕，打开字幕输入Dialog
     * 如果点击的不是选定框内的点，则忽略，否则打开输入Dialog 并显示当前字幕对应的文字内容
     */
    @Override
    public void onTap(PointF pt) {

        // Unlike stickers, a tap outside the box is ignored, and tapping never changes the
        // selection.
        if (!drawRect.isInRect((int)pt.x, (int)pt.y)) {
            return;
        }

        if (currentObject==null) {
            return;
        }
        captionInputDialog.showTxt(((NvsTimelineCaption) currentObject).getText());
    }

    /**
     * Left empty; onAddText is the callback that handles the entered text.
     */
    @Override
    public void onInputCallback       (String text, boolean isBlank) {

    }

    /**
     * 输入文字完毕时，文字不为空则直接使用，否则使用默认标题
     * 根据字幕在主题中的角色保存片头或片尾文字，再重新应用主题并刷新
     */
    @Override
    public void onAddText(String title) {
        if (currentObject==null) {
            return;
        }
        // Null or empty input falls back to the default theme title built from the prefix and a
        // string resource.
        title   =   TextUtils.isEmpty(title) ? Utils.getTitlePrefix (LibUtils.getContext())+ResourceUtils.getString2(R.string.clip_string_theme_title) : title;
        // Role 1 is saved as the title and role 2 as the trailer; any other role saves nothing,
        // but the theme is still reapplied.
        if (((NvsTimelineCaption) currentObject).getRoleInTheme()==1) {
            TimelineData.instance().setThemeCptionTitle(title);

        }else  if (((NvsTimelineCaption) currentObject).getRoleInTheme()==2) {
            TimelineData.instance().setThemeCptionTrailer(title);
        }

        String themeId =    timeline.getCurrentThemeId();

        // Reapplying the current theme regenerates its captions with the saved text; this is
        // skipped when the timeline has no theme id.
        if (!TextUtils.isEmpty(themeId)) {
            TimelineUtil2.addClipByPath(timeline, themeId);
        }

        dispatchRange(TimelineUtil2.getCurrentPosition(timeline), timeline.getDuration(), true, 2);
        onStart();

    }





    public boolean hasFirstCaption(){
        return timeline.getFirstCaption() != null;
    }

}
