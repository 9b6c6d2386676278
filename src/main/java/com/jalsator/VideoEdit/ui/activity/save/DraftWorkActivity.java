package com.jalsator.VideoEdit.ui.activity.save;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.WorkDraftGetHelper;
import com.jalsator.VideoEdit.ui.fragment.main.MainDraftFragment;
import com.jalsator.VideoEdit.ui.fragment.main.MainWorkFragment;
import com.jalsator.VideoEdit.ui.mvvp.setting.SettingViewModel;
import com.syrifen.liblibrary.adapter.FmtBaseAdapter;
import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.click.LibOnPageChangeListener;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.fmt.FragmentIniCallback;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drafts and works in two tabs: the draft list (MainDraftFragment, type 1) and the works pages
 * (MainWorkFragment: videos and audio). The "draftWorkType" extra 2 opens on the works tab; any
 * other value, or none, opens on the drafts.
 */
@BindLayout(R.layout.activity_draft_work)
@BindActivityInit(ActivityInitHelper.class)
public class DraftWorkActivity extends BaseActivity {

    private TabLayout tabDraftWork;
    private ViewPager vpDraftWork;
    private SettingViewModel settingViewModel;

    @Override
    protected void initView() {
        tabDraftWork = findViewById(R.id.tab_draft_work);
        vpDraftWork = findViewById(R.id.vp_draft_work);
        // Shared with MusicWorkFragment, which is scoped to this activity.
        settingViewModel = ViewModelProviders.of(this).get(SettingViewModel.class);
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.iv_back);
        vpDraftWork.addOnPageChangeListener(new LibOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving the works page stops any audio work that is playing.
                settingViewModel.musicStop.setValue(position);
            }
        });
    }

    @Override
    protected void initData() {
        // The lists are filled through the helper's callbacks, which a page registers while it
        // initialises; loading once a page is ready makes a finished load replay its lists to it.
        FragmentIniCallback loadOnInit = new FragmentIniCallback() {
            @Override
            public void onInitialized() {
                WorkDraftGetHelper.getInstance().load();
            }
        };
        MainDraftFragment draftFragment = new MainDraftFragment();
        draftFragment.setFragmentIniCallback(loadOnInit);
        MainWorkFragment workFragment = new MainWorkFragment();
        workFragment.setFragmentIniCallback(loadOnInit);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        List<FmtModel> models = new ArrayList<>();
        models.add(new FmtModel(draftFragment, ResourceUtils.getString2(R.string.setting_draft_box), bundle));
        models.add(new FmtModel(workFragment, ResourceUtils.getString2(R.string.app_my_work)));
        vpDraftWork.setAdapter(new FmtBaseAdapter(getSupportFragmentManager(), models));
        tabDraftWork.setupWithViewPager(vpDraftWork);

        if (getIntent().getIntExtra("draftWorkType", 1) == 2) {
            vpDraftWork.setCurrentItem(1, false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        settingViewModel.musicStop.setValue(vpDraftWork.getCurrentItem());
    }
}
