package com.jalsator.VideoEdit.dialog.pop;

import android.content.Context;
import android.view.View;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;

/**
 * The menu of the work viewer, below its anchor. Positions: 0 edit, 1 share, 2 delete, 3 rename.
 */
@BindLayout(R.layout.popwindow_view_video)
public class ViewVideoPopup extends BasePopup {

    private static final int[] ITEM_IDS = {R.id.tvPopEdit, R.id.tvPopShare, R.id.tvPopDelete, R.id.tvPopRename};

    private ViewVideoCallback viewVideoCallback;

    public ViewVideoPopup(Context context) {
        super(context);
    }

    public void setViewVideoCallback(ViewVideoCallback viewVideoCallback) {
        this.viewVideoCallback = viewVideoCallback;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initClick() {
        for (int id : ITEM_IDS) {
            setOnClickListener(id);
        }
    }

    @Override
    protected void show(View target, CustomPopWindow popWindow) {
        popWindow.showAsDropDown(target);
    }

    @Override
    public void onClick(View v) {
        dissmiss();
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (ITEM_IDS[i] == v.getId() && viewVideoCallback != null) {
                viewVideoCallback.onItemClick(i);
            }
        }
    }

    public interface ViewVideoCallback {
        void onItemClick(int position);
    }
}
