/*
 * Adapts RxPermissions to the library's PermissonView interface. setActivity must be called first,
 * with a FragmentActivity, because requestPermissions uses the instance it creates.
 */
package com.jalsator.VideoEdit.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionsChecker;
import com.syrifen.liblibrary.ui.permission.PermissonView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class RxPermissionHelper implements PermissonView {

    private RxPermissions rxPermissions;

    @Override
    public void setActivity(Activity activity) {
        rxPermissions = new RxPermissions((FragmentActivity) activity);
    }

    /**
     * RxPermissions emits a single Boolean that is true only when every requested permission was
     * granted, and that value is passed on unchanged.
     */
    @Override
    public void requestPermissions(String[] per, final PermissionCallback callback) {
        rxPermissions
                .request(per)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if(callback != null){
                            callback.onResult(aBoolean);
                        }

                    }
                });
    }

    @Override
    public boolean hasPermissions(String... permissions) {
        return PermissionsChecker.getDeniedPermissions(permissions).isEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
