/*
 * Base fragment that inflates its layout once, from an id AnotateHelper derives for the concrete
 * class, and keeps that root view across view recreation. It runs the subclass init hooks either
 * at once in onCreateView or, when neadLaze() returns true, later in lazyLoad once the activity is
 * created and the fragment is user-visible. setUserVisibleHint drives both lazyLoad and the
 * fragmentVisible/fragmentInVisible hooks. The loading and permission helpers are built on first
 * request: an annotation-bound one first, else the host BaseActivity's, else the library default.
 * Permission results are forwarded to that helper.
 */
package com.syrifen.liblibrary.ui.fmt;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syrifen.liblibrary.anotate.AnotateHelper;
import com.syrifen.liblibrary.anotate.BindLoading;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.loading.LibLoadingDialogView;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.ui.permission.LibPermissionView;
import com.syrifen.liblibrary.ui.permission.PermissonView;
import com.syrifen.liblibrary.utils.LibUtils;
import com.syrifen.liblibrary.utils.LogUtils;

/**
 * @moudle: fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * isVisible mirrors the user-visible hint, isToCreateView turns true once the init hooks have
     * run, and isFragmentVisible keeps the last hint value.
     */
    protected boolean isVisible, isToCreateView, isFragmentVisible;
    protected View mRootView;
    protected FragmentActivity mContext;
    /**
     * isPrepared is set in onActivityCreated, and isFirst makes lazyLoad run its hooks at most
     * once.
     */
    private boolean isPrepared, isFirst = true;
    private LoadingDialogView loadingDialogView;
    private PermissonView permissionView;

    /**
     * Created in onCreateView before any init hook runs, so hooks that call setOnClickListener
     * attach this listener.
     */
    private LibDoubleClickListener clickListener;

    /**
     * Fired only on the non-lazy path, after all five init hooks have run.
     */
    private FragmentIniCallback fragmentIniCallback;

    public void setFragmentIniCallback(FragmentIniCallback fragmentIniCallback) {
        this.fragmentIniCallback = fragmentIniCallback;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logDebug(getClass().getName() + "   => onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logDebug(getClass().getName() + "   => onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logDebug(getClass().getName() + "   => onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logDebug(getClass().getName() + "   => onDestroy");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(getClass().getName() + "   => onCreate");
    }

    @Override
    public void onAttach(Context context) {
        // The cast needs the host to be a FragmentActivity, otherwise a ClassCastException is
        // thrown here.
        mContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            LogUtils.logDebug(getClass().getName() + "   => onCreateView");
            // The root view is kept after onDestroyView, so a later call reuses it and only calls
            // showAfterCreateAgain if the hooks already ran.
            if (mRootView == null) {
                // Inflated without a parent, so the view is not attached to the container here.
                mRootView = inflater.inflate(AnotateHelper.getLayoutId(getClass()), null);
                mRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Defaults to false through onTouch(), so touches pass on unless a
                        // subclass consumes them.
                        return BaseFragment.this.onTouch();
                    }
                });
                clickListener = new LibDoubleClickListener(this);
                // Non-lazy order: initBeforView, initView, initClick, initData, initAfterView,
                // then the init callback.
                if (!neadLaze()) {
                    initBeforView();
                    initView();
                    initClick();
                    initData();
                    initAfterView();
                    isToCreateView = true;

                    if (fragmentIniCallback != null) {
                        fragmentIniCallback.onInitialized();
                    }
                }
            } else if (isToCreateView) {
                showAfterCreateAgain();
            }
            // A reused root view can still sit in its old container, so it is detached first
            // (ending any pending transition) so the framework can add it again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.endViewTransition(mRootView);
                parent.removeView(mRootView);
            }
        } catch (Exception e) {
            // In debug builds the exception propagates; otherwise it is reported and mRootView,
            // possibly still null, is returned.
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }
        }
        return mRootView;
    }

    protected void setOnClickListener(@IdRes int id) {
        // Looks the id up in mRootView, so it works only after onCreateView has inflated it.
        setOnClickListener(findViewById(id));
    }

    protected void setOnClickListener(View view) {
        if (view == null) return;
        view.setOnClickListener(clickListener);
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        return mRootView.findViewById(id);
    }

    protected boolean onTouch() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If setUserVisibleHint(true) came earlier, lazyLoad was skipped because isPrepared was
        // false, and it runs now.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }

        // These hooks run on every hint change, whether or not the fragment loads lazily.
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            fragmentVisible();
        } else {
            fragmentInVisible();
        }
    }

    protected void lazyLoad() {
        try {
            if (!neadLaze()) return;
            // All three must hold: activity created, visible, and not yet loaded.
            if (!isPrepared || !isVisible || !isFirst) {
                return;
            }
            // Cleared before the hooks run, so a hook that throws is not retried on the next
            // visibility change.
            isFirst = false;
            // The lazy path runs initView, initData, then initClick, and skips initBeforView,
            // initAfterView and the init callback.
            initView();
            initData();
            initClick();
            isToCreateView = true;
        } catch (Exception e) {
            if (LibUtils.isDebugEnabled()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }
        }
    }

    /**
     * Subclasses return true to defer initialisation until first visibility.
     */
    protected boolean neadLaze() {
        return false;
    }

    protected void initBeforView() {

    }

    protected void initAfterView() {
    }

    protected void showAfterCreateAgain() {
    }

    @Override
    public void onClick(View view) {
    }


    protected void initData() {
    }

    protected void initClick() {
    }

    protected abstract void initView();

    public boolean canOnBackPressed() {
        return true;
    }

    protected void fragmentInVisible() {
    }

    protected void fragmentVisible() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionView is only non-null after getPermision() has been called.
        if (permissionView != null) {
            permissionView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    public LoadingDialogView getLoading() {
        // Built once and cached; later calls return the same instance.
        if (loadingDialogView == null) {
            BindLoading bindLoading = getClass().getAnnotation(BindLoading.class);
            if (bindLoading == null) {
                if (mContext instanceof BaseActivity) {
                    // Shares the host activity's loading view instead of creating a second dialog.
                    loadingDialogView = ((BaseActivity) mContext).getLoading();
                } else {
                    loadingDialogView = new LibLoadingDialogView();
                    loadingDialogView.initLoading(null, this);
                }
            } else {
                loadingDialogView = AnotateHelper.getLoadingView(getClass());
                loadingDialogView.initLoading(null, this);
            }
        }

        return loadingDialogView;
    }

    public PermissonView getPermision() {
        if (permissionView == null) {
            BindPermission bindPermission = getClass().getAnnotation(BindPermission.class);
            if (bindPermission == null) {
                if (mContext instanceof BaseActivity) {
                    permissionView = ((BaseActivity) mContext).getPermision();
                } else {
                    permissionView = new LibPermissionView();
                }
            } else {
                permissionView = AnotateHelper.getPermissionView(getClass());
                // The annotation-bound view is bound to the attached activity stored by onAttach.
                permissionView.setActivity(mContext);
            }
        }

        return permissionView;
    }
}
