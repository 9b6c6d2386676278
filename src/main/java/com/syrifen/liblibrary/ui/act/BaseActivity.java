/*
 * Base activity that builds its screen from class annotations read through AnotateHelper. onCreate
 * runs the injection hook, then sets either the annotated layout wrapped in a LibActionBar or the
 * bare layout. It then calls beforInit, initView, initClick and initData in that order. The
 * loading view and the permission view are created on first request and cached, and permission
 * results are forwarded to the permission view. Setup errors are rethrown in debug builds; in
 * other builds they are reported and the activity finishes.
 */
package com.syrifen.liblibrary.ui.act;

import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.mvvm.BaseViewModel;
import com.syrifen.liblibrary.ui.loading.LibLoadingDialogView;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.ui.permission.PermissonView;
import com.syrifen.liblibrary.ui.widget.action.ActionConfig;
import com.syrifen.liblibrary.ui.widget.action.LibActionBar;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

@BindLoading(LibLoadingDialogView.class)
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private LibDoubleClickListener clickListener;

    protected LibActionBar actionBar;

    private LoadingDialogView loadingDialogView;

    private PermissonView permisonView;

    /**
     * Returned from getLifecycle, so LiveData observers registered with this activity, as in
     * registerLoadingViewModel, are bound to this registry.
     */
    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

    @NonNull
    @Override
    public LifecycleRegistry getLifecycle() {
        return mRegistry;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in the restore hook is swallowed, so restoring state never stops creation.
        if (savedInstanceState != null) {
            try {
                onCreateToSaveInstanceState(savedInstanceState);
            } catch (Exception e) {

            }
        }
        // Annotation-driven injection runs before the layout is set. Debug builds rethrow any
        // exception from it; other builds report it and close the activity.
        try {
            LogUtils.logDebug(getClass().getName() + " ==> " + "onCreate");
            ActivityCommentInit init = AnotateHelper.getCommentInit(getClass());
            if (init != null) {
                init.inject(this);
            }
        } catch (Exception e) {
            if (LibUtils.isDebugEnabled()) {
                throw new RuntimeException(e);
            } else {
                LibCrashHelper.handleException(e);
                finish();
                return;
            }
        }
        try {
            LibUtils.init(this, false, false);
            // A layout id of 0 skips setContentView, leaving subclasses to set content themselves,
            // but the init callbacks still run.
            int lid = AnotateHelper.getLayoutId(getClass());
            if (lid != 0) {
                ActionConfig actionConfig = AnotateHelper.getActionConfig(getClass());
                // With a visible action bar, the layout is added inside a LibActionBar, and that
                // bar becomes the content view.
                if (actionConfig.visible) {
                    actionBar = new LibActionBar(this);
                    actionBar.addCustomView(AnotateHelper.getLayoutId(getClass()));
                    // Back and right clicks are wrapped in LibDoubleClickListener and route to
                    // leftClick and rightClick, which subclasses override; leftClick finishes the
                    // activity by default.
                    actionBar.setBackClickListeler(new LibDoubleClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            leftClick();
                        }
                    }));
                    actionBar.setActionTitle(actionConfig.titleRes);
                    actionBar.setActionBack(actionConfig.backRes);
                    actionBar.setActionTitleColor(actionConfig.titleColorRes);
                    actionBar.setBackImge(actionConfig.backImageRes);
                    actionBar.setRightTextAndColor(actionConfig.rightTitleRes, actionConfig.backColorRes);
                    // The right click listener is attached only when a right title resource is
                    // configured.
                    if (actionConfig.rightTitleRes != 0) {
                        actionBar.setRightClickListener(new LibDoubleClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rightClick();
                            }
                        }));
                    }
                    setContentView(actionBar);
                } else {
                    setContentView(lid);
                }
            }
            // Created before the init hooks because setOnClickListener, called from them, hands
            // this listener to views; it wraps this activity's onClick.
            clickListener = new LibDoubleClickListener(this);
            beforInit();
            initView();
            initClick();
            initData();
        } catch (Exception e) {
            // Rethrowing e without wrapping compiles because the try body throws only unchecked
            // exceptions.
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
                finish();
            }
        }
    }

    protected void setActionMarginStatusBarHeight() {
        if (actionBar != null) {
            actionBar.adjustTopMargin();
        }
    }

    protected void setActionTitle(String title) {
        if (actionBar != null) {
            actionBar.setActionTitle(title);
        }
    }

    protected int getActionHeight() {
        if (actionBar != null) {
            return actionBar.getActionHeight();
        }
        return 0;
    }

    protected void setActionRightTxt(int res) {
        if (actionBar != null) {
            actionBar.setRightTxt(res);
        }
    }

    protected void setActionRightTxt(String title) {
        if (actionBar != null) {
            actionBar.setRightTxt(title);
        }
    }

    protected void leftClick() {
        finish();
    }

    protected void rightClick() {

    }

    protected void beforInit() {
    }

    protected abstract void initView();

    protected void initClick() {
    }
    protected void initData() {
    }

    protected void setOnClickListener(@IdRes int id) {
        setOnClickListener(findViewById(id));
    }

    protected void setOnClickListener(View view) {
        // A view id missing from the layout yields null here, and such views are ignored.
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(getClass().getName() + " ==> " + "onDestroy");
        // Subclass cleanup runs after super.onDestroy, and any exception it throws is swallowed.
        try {
            onBaseDestroy();
        } catch (Exception e) {
        }
    }

    protected void onBaseDestroy() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only once getPermision has created the permission view.
        if (permisonView != null) {
            permisonView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public void showGuidePop(View view, int cid) {

    }

    /**
     * Created from the class annotation on first call and then reused; initLoading receives null
     * and this activity.
     */
    public LoadingDialogView getLoading() {
        if (loadingDialogView == null) {
            loadingDialogView = AnotateHelper.getLoadingView(getClass());
            loadingDialogView.initLoading(null, this);
        }
        return loadingDialogView;
    }

    public PermissonView getPermision() {
        if (permisonView == null) {
            // The view is bound to this activity so that permission results forwarded by
            // onRequestPermissionsResult reach it.
            permisonView = AnotateHelper.getPermissionView(getClass());
            permisonView.setActivity(this);
        }
        return permisonView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logDebug(getClass().getName() + " ==> " + "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logDebug(getClass().getName() + " ==> " + "onPause");
    }

    /**
     * Shows or hides the loading view as the view model's loaddingState changes, observed with
     * this activity as the lifecycle owner.
     */
    protected void registerLoadingViewModel(BaseViewModel viewModel) {
        viewModel.loaddingState.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                applyLoadingState((Boolean) o);
            }

            public void applyLoadingState(Boolean bo) {
                if (bo) {
                    getLoading().showLoading(null);
                } else {
                    getLoading().hideLoading(null);
                }
            }
        });
    }

    /**
     * Called from onCreate with the non-null saved state before injection; by default it only logs
     * the class name.
     */
    protected void onCreateToSaveInstanceState(Bundle savedInstanceState) {
        Log.e("LOG_TAG", "onCreateToSaveInstanceState ==> " + getClass().getName());
    }
}
