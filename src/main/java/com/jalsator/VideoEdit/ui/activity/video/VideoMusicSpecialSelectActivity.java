/*
 * Screen for special music selection, with an action bar set by the BindAction annotation and a
 * tab strip above a view pager. initView only looks up the TabLayout and ViewPager; this class
 * does not connect them to each other or add pages.
 */
package com.jalsator.VideoEdit.ui.activity.video;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermissionManifest;
import com.syrifen.liblibrary.ui.act.BaseActivity;

/**
 * The action bar's title, colours and back icon all come from these resources.
 */
@BindAction(
        actionNead = true
        , actionTitle = R.string.clip_string_select_music_special
        , actionBackground = R.color.color_main
        , actionTitleColor = R.color.color_white
        , actionBackImage = R.mipmap.ic_clip_a_back
)
@BindLayout(R.layout.activity_video_music_select_special)
@BindPermissionManifest({
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
})
@BindActivityInit(ActivityInitHelper.class)
public class VideoMusicSpecialSelectActivity extends BaseActivity {

    // Assigned in initView and not used elsewhere in this class.
    private TabLayout tabMusicSpecial;
    private ViewPager vpMusicSpecial;
    @Override
    protected void initView() {
        tabMusicSpecial = (TabLayout) findViewById(R.id.tabMusicSpecial);
        vpMusicSpecial = (ViewPager) findViewById(R.id.vpMusicSpecial);
    }

}
