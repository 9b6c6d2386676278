/*
 * Lets the user edit their nickname and avatar and save both. The name field starts from
 * UserManager's stored name. Tapping the head row asks for storage permission, opens an image
 * picker and passes the picked image to UCrop; the cropped file's path is kept in imagePath and
 * shown as a preview. The right action button sends the trimmed name and imagePath to
 * UserViewModel. The saveInfoModel observer set up in initData then closes the loading dialog,
 * updates UserManager and finishes on success. initData must run before any click, because every
 * handler uses mUserViewModel.
 */
package com.jalsator.VideoEdit.ui.activity.user;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.bean.UserInfoResultBean;
import com.jalsator.VideoEdit.helper.ActivityInitHelper;
import com.jalsator.VideoEdit.helper.RxPermissionHelper;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.mvvp.user.UserViewModel;
import com.jalsator.VideoEdit.utils.EditUtils;
import com.syrifen.imageloader.ImageLoader;
import com.syrifen.liblibrary.anotate.BindActivityInit;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.anotate.BindPermission;
import com.syrifen.liblibrary.mvvm.ModuleResult;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.permission.PermissionCallback;
import com.syrifen.liblibrary.ui.permission.PermissionUtils;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileUtils;
import com.nv.sdk.utils.PathUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 个人信息页面
 */
@BindActivityInit(ActivityInitHelper.class)
@BindLayout(R.layout.activity_infomation)
@BindPermission(RxPermissionHelper.class)
public class InfomationActivity extends BaseActivity {

    /**
     * Request code for the image picker; crop results come back under UCrop.REQUEST_CROP instead.
     */
    private static final int REQUEST_HEAD_IMAGE = 424;
    private RelativeLayout mRlHead;
    private ImageView mIvHead;
    private EditText mEtName;
    private ImageView mIvDelete;
    private UserViewModel mUserViewModel;
    /**
     * Absolute path of the last cropped avatar. It stays null until a crop succeeds, so saving
     * without a new picture passes null.
     */
    private String imagePath;

    @Override
    protected void initView() {
        mRlHead = findViewById(R.id.rl_head);
        mIvHead = findViewById(R.id.iv_head);
        mEtName = findViewById(R.id.et_name);
        mIvDelete = findViewById(R.id.iv_delete);
    }

    @Override
    protected void initData() {
        super.initData();
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        mEtName.setText(UserManager.getUserName());
        // Moves the cursor to the end of the prefilled name instead of the start.
        mEtName.setSelection(mEtName.length());
        // The three EditUtils filters are attached to the name field together, in one call.
        InputFilter[] filters = {EditUtils.noSpaceFilter(), EditUtils.symbolFilter(), EditUtils.alphanumericFilter()};
        EditUtils.addFilters(mEtName, filters);
        // Shows the stored avatar URL as a circle, with head_default as the placeholder.
        ImageLoader.with(mIvHead).circle(true).setPlaceholder(R.mipmap.head_default).load(UserManager.getUserIconUrl());

        mUserViewModel.saveInfoModel.observe(this, new Observer<ModuleResult<UserInfoResultBean>>() {
            @Override
            public void onChanged(ModuleResult<UserInfoResultBean> result) {
                handleSaveInfoResult(result);
            }

            private void handleSaveInfoResult(ModuleResult<UserInfoResultBean> result) {
                // Closes the loading dialog that rightClick opened, whatever the outcome.
                getLoading().dismiss(null);
                if (result.isSuccess() && result.data != null) {
                    // Status 1 is the only success value. UserManager is updated with the nickname
                    // and head URL from the server reply, not with the local inputs, before the
                    // page closes.
                    if (result.data.getStatus() == 1) {
                        ToastUtils.showLong(R.string.save_success);
                        UserManager.updateUserInfo(result.data.getNickName(), result.data.getHeadUrl());
                        finish();
                    } else {
                        // Concatenating with an empty string always gives a String, so a null
                        // message appears as "null".
                        ToastUtils.showLong("" + result.data.getMessage());
                    }
                } else {
                    ToastUtils.showLong(R.string.net_error);
                }
            }
        });
        // Hands the view model to the base activity's loading handling, after the observer has
        // been attached.
        registerLoadingViewModel(mUserViewModel);
    }

    @Override
    protected void rightClick() {
        // A name made only of spaces trims to empty and is rejected before any request is sent.
        String nickName = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showLong(R.string.name_empty_hint);
            return;
        }
        getLoading().show(null);
        mUserViewModel.saveUserInfo(nickName, imagePath);
    }

    @Override
    protected void initClick() {
        setOnClickListener(mRlHead);
        setOnClickListener(mIvDelete);
        setOnClickListener(R.id.batch_action_back);
        setOnClickListener(R.id.batch_action_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                leftClick();
                break;
            case R.id.batch_action_right:
                rightClick();
                break;
            case R.id.iv_delete:
                mEtName.setText("");
                break;
            case R.id.rl_head:
                // The picker opens only once storage permission is granted; a refusal does
                // nothing.
                getPermision().requestPermissions(PermissionUtils.getStoragePermissions(), new PermissionCallback() {
                    @Override
                    public void onResult(boolean shouldGoAhead) {
                        if (shouldGoAhead) {
                            Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
                            }
                            startActivityForResult(intent, REQUEST_HEAD_IMAGE);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the switch, so a cancelled pick or crop is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_HEAD_IMAGE:
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        ToastUtils.showLong(R.string.get_img_error);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        }
        // UCrop reports failure with its own result code, so this check sits outside the RESULT_OK
        // branch and applies to any request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void startCrop(@NonNull Uri uri) {
        // The resolved path is used only to check that the file exists; UCrop itself receives the
        // original Uri.
        String path = FileUtils.getPathFromUri(this, uri);
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.showLong(R.string.file_not_exist);
            return;
        }

        // Each crop writes a new file in the photo directory, named by the current time in
        // milliseconds plus ".jpg".
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(PathUtils.getPhotoDir(), System.currentTimeMillis() + ".jpg")));//裁剪后的图片路径
        // The 1:1 ratio and the 512 by 512 cap give a square avatar of at most 512 pixels a side,
        // compressed as JPEG.
        uCrop.withAspectRatio(1.0F, 1.0F);
        uCrop.withMaxResultSize(512, 512);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);
        options.setToolbarColor(ResourceUtils.getColor2(R.color.color_main));
        options.setStatusBarColor(ResourceUtils.getColor2(R.color.color_main));
        uCrop.withOptions(options);
        uCrop.start(this);
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            File imageFile = new File(resultUri.getPath());
            String imagePath = imageFile.getAbsolutePath();
            // Stored in the field so that rightClick can upload it; the preview below loads the
            // same local file.
            this.imagePath = imagePath;
            ImageLoader.with(mIvHead).circle(true).setPlaceholder(R.mipmap.head_default).load(imagePath);
        } else {
            ToastUtils.showLong(R.string.get_img_error);
        }
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        // Logs the UCrop error and shows a generic message; imagePath keeps its previous value.
        Log.e("DSPARKE", "handleCropError: " + cropError);
        ToastUtils.showLong(R.string.image_crop_error);
    }
}
