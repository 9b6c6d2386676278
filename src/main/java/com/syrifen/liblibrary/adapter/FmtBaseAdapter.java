/*
 * Serves fragment pages from a list of FmtModel entries, each giving a fragment, an optional
 * argument bundle and a title. The list is kept by reference, and a null list becomes an empty
 * one, so the page count is 0.
 */
package com.syrifen.liblibrary.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrifen.liblibrary.adapter.model.FmtModel;
import com.syrifen.liblibrary.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FmtBaseAdapter extends FragmentPagerAdapter {
    private List<FmtModel> models;

    public FmtBaseAdapter(FragmentManager fm, List<FmtModel> models) {
        super(fm);
        this.models = models;
        if (this.models == null) this.models = new ArrayList<>();
        LogUtils.logDebug("FmtBaseAdapter ==> create");
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance stored in the model rather than creating a new one. The
        // bundle is set on each call, and Android rejects setArguments on a fragment that is
        // already added.
        FmtModel model = models.get(position);
        Fragment fragment = model.fragment;
        if (model.bundle != null) fragment.setArguments(model.bundle);
        LogUtils.logDebug("FmtBaseAdapter ==> getItem");
        return fragment;
    }

    @Override
    public int getCount() {
        LogUtils.logDebug("FmtBaseAdapter ==> getCount" + models.size());
        return models.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).title;
    }
}
