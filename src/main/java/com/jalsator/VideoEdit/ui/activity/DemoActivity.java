/*
 * Empty placeholder screen that only binds its layout through @BindLayout and sets up no views or
 * handlers.
 */
package com.jalsator.VideoEdit.ui.activity;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.act.BaseActivity;

@BindLayout(R.layout.activity_demo)
public class DemoActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

}
