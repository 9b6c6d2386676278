/*
 * Hosts the works screen as two tabs in a ViewPager, a draft page and a music page. The draft
 * fragment is created in initView so initClick can attach a callback to it. Its initialization
 * signal is passed on to whatever callback the parent set through setFragmentIniCallback. initData
 * builds both pages and their tab titles.
 */
package com.jalsator.VideoEdit.ui.fragment.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.ui.fragment.work.MusicWorkFragment;
import com.syrifen.liblibrary.adapter.FmtBaseAdapter;
import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.fmt.BaseFragment;
import com.syrifen.liblibrary.ui.fmt.FragmentIniCallback;
import com.syrifen.liblibrary.utils.ResourceUtils;

import java.util.ArrayList;

@BindLayout(R.layout.fragment_my_work)
public class MainWorkFragment extends BaseFragment {

    private TabLayout tab_work;
    private ViewPager vp_work;

    private MainDraftFragment mainDraftFragment;
    private FragmentIniCallback fragmentIniCallback;

    @Override
    protected void initView() {
        tab_work = findViewById(R.id.tab_work);
        vp_work = findViewById(R.id.vp_work);

        mainDraftFragment = new MainDraftFragment();
    }

    @Override
    public void setFragmentIniCallback(FragmentIniCallback fragmentIniCallback) {
        this.fragmentIniCallback = fragmentIniCallback;
    }

    @Override
    protected void initClick() {
        mainDraftFragment.setFragmentIniCallback(new FragmentIniCallback() {
            @Override
            public void onInitialized() {
                // If no parent callback has been set, the draft fragment's initialization signal
                // is dropped.
                if (fragmentIniCallback!=null){
                    fragmentIniCallback.onInitialized();
                }
            }
        });
    }

    @Override
    protected void initData() {

        ArrayList<FmtModel> models = new ArrayList<>();

        Bundle bundle = new Bundle();
        // The draft page receives its arguments through this bundle with "type" set to 2, while
        // the music page is created without a bundle.
        bundle.putInt("type",2);
        models.add(new FmtModel(mainDraftFragment, ResourceUtils.getString2(R.string.work_video),bundle));
        models.add(new FmtModel(new MusicWorkFragment(), ResourceUtils.getString2(R.string.work_music)));
        // The tabs take their titles from the adapter set just below. Passing false means later
        // adapter data changes do not rebuild the tabs.
        tab_work.setupWithViewPager(vp_work,false);
        // getChildFragmentManager() nests both pages inside this fragment, so their lifecycle
        // follows this fragment's.
        FmtBaseAdapter adapter = new FmtBaseAdapter(getChildFragmentManager(), models);
        vp_work.setAdapter(adapter);

    }
}
