package com.syrifen.liblibrary.anotate;

import com.syrifen.liblibrary.ui.act.ActivityCommentInit;
import com.syrifen.liblibrary.ui.loading.LibLoadingDialogView;
import com.syrifen.liblibrary.ui.loading.LoadingDialogView;
import com.syrifen.liblibrary.ui.permission.LibPermissionView;
import com.syrifen.liblibrary.ui.permission.PermissonView;
import com.syrifen.liblibrary.ui.widget.action.ActionConfig;

/**
 * Reads the Bind* annotations of pages (inherited from superclasses) for the base classes.
 */
public class AnotateHelper {

    /**
     * @return the @BindLayout id, or 0 when the class has none
     */
    public static int getLayoutId(Class<?> clz) {
        BindLayout bindLayout = clz.getAnnotation(BindLayout.class);
        return bindLayout == null ? 0 : bindLayout.value();
    }

    /**
     * @return a new instance of the @BindActivityInit class, or null when the class has none
     */
    public static ActivityCommentInit getCommentInit(Class<?> clz) {
        BindActivityInit bindInit = clz.getAnnotation(BindActivityInit.class);
        if (bindInit == null) {
            return null;
        }
        return newInstance(bindInit.value());
    }

    /**
     * Without @BindAction the config is not visible, so the layout is set as the content view.
     */
    public static ActionConfig getActionConfig(Class<?> clz) {
        ActionConfig config = new ActionConfig();
        BindAction bindAction = clz.getAnnotation(BindAction.class);
        if (bindAction != null) {
            config.visible = bindAction.actionNead();
            config.titleRes = bindAction.actionTitle();
            config.titleColorRes = bindAction.actionTitleColor();
            config.backRes = bindAction.actionBackground();
            config.backImageRes = bindAction.actionBackImage();
        }
        return config;
    }

    /**
     * @return a new instance of the @BindLoading class, or the default LibLoadingDialogView
     */
    public static LoadingDialogView getLoadingView(Class<?> clz) {
        BindLoading bindLoading = clz.getAnnotation(BindLoading.class);
        if (bindLoading == null) {
            return new LibLoadingDialogView();
        }
        return newInstance(bindLoading.value());
    }

    /**
     * @return a new instance of the @BindPermission class, or the default LibPermissionView
     */
    public static PermissonView getPermissionView(Class<?> clz) {
        BindPermission bindPermission = clz.getAnnotation(BindPermission.class);
        if (bindPermission == null) {
            return new LibPermissionView();
        }
        return newInstance(bindPermission.value());
    }

    /**
     * @return the permissions of @BindPermissionManifest, or null when the class has none
     */
    public static String[] getPermissions(Class<?> clz) {
        BindPermissionManifest manifest = clz.getAnnotation(BindPermissionManifest.class);
        return manifest == null ? null : manifest.value();
    }

    private static <T> T newInstance(Class<? extends T> clz) {
        try {
            return clz.newInstance();
        } catch (InstantiationException e) {
            throw new IllegalStateException("can not create " + clz.getName(), e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("can not create " + clz.getName(), e);
        }
    }
}
