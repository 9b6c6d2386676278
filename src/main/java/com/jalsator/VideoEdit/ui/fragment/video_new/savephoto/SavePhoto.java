/*
 * Builds a PNG mask from the crop box of a MainPictureCutView. savePhoto reads the view's rect
 * size and cut bounds, paints black over every area outside the bounds on a new bitmap, saves it
 * under FileNameUtils.cutPhotoDir and reports the outcome to an optional OnSavePhotoCallback.
 * setPictureCutView must be called first, because every other method reads through that view.
 */
package com.jalsator.VideoEdit.ui.fragment.video_new.savephoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalsator.VideoEdit.ui.widget.main.MainPictureCutView;
import com.jalsator.VideoEdit.utils.FileNameUtils;
import com.syrifen.liblibrary.utils.ToastUtils;
import com.syrifen.liblibrary.utils.file.FileCode;
import com.syrifen.liblibrary.utils.file.FileSaveCallback;
import com.syrifen.liblibrary.utils.file.FileUtils;

import java.io.File;

public class SavePhoto {

    /**
     * Source of both the canvas size and the cut bounds; it is null until setPictureCutView runs,
     * so the getters and savePhoto throw before then.
     */
    private MainPictureCutView pictureCutView;

    public void setPictureCutView(MainPictureCutView pictureCutView) {
        this.pictureCutView = pictureCutView;
    }

    public int getRectWidth() {
        return pictureCutView.getRectWidth();
    }

    public int getRectHeight() {
        return pictureCutView.getRectHeight();
    }


    /**
     * 保存图片
     */
    public void savePhoto(final OnSavePhotoCallback callback) {
        //设置画笔
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);

        //画布
        int width = getRectWidth();
        int height = getRectHeight();
        // Expects at least four values in left, top, right, bottom order, in the same pixel space
        // as the rect width and height.
        float[] cutArr = pictureCutView.getCutArr();
        float left = cutArr[0];
        float top = cutArr[1];
        float right = cutArr[2];
        float bottom = cutArr[3];
        //画入bitmap
        Bitmap outBit = Bitmap.createBitmap(getRectWidth(), getRectHeight(), Bitmap.Config.ARGB_8888);    //作裁剪画面的Bitmap
        Canvas canvas_out = new Canvas(outBit);  //裁剪画面的画布
        // Together the four strips cover everything outside the cut box. Example: a 100x80 canvas
        // with cut 10,20,70,60 gives left 0 to 10 at full height, top 10 to 100 by 0 to 20, bottom
        // 10 to 100 by 60 to 80 and right 70 to 100 by 20 to 60, leaving 10 to 70 by 20 to 60
        // clear.
        canvas_out.drawRect(0, 0, left, height, paint);   //左
        canvas_out.drawRect(left, 0, width, top, paint);  //上
        canvas_out.drawRect(left, bottom, width, height, paint); //下
        canvas_out.drawRect(right, top, width, bottom, paint);  //右

        // The file is named by the current millisecond timestamp with a .png extension, and the
        // success callback receives the path that FileUtils reports.
        FileUtils.saveBitmap(outBit,
                new File(FileNameUtils.cutPhotoDir, System.currentTimeMillis() + ".png").getAbsolutePath(),
                Bitmap.CompressFormat.PNG, new FileSaveCallback() {

                    @Override
                    public void onSuccess(String path) {
                        if (callback != null) {
                            callback.onSaveSuccess(path);
                        }
                    }

                    @Override
                    public void onError(FileCode code) {
                        // The failure toast is shown even when no callback was given; the callback
                        // is optional in both branches.
                        ToastUtils.showShort("画面裁剪失败");
                        if (callback != null) {
                            callback.onSaveFailed();
                        }
                    }
                });
    }

    public interface OnSavePhotoCallback {

        void onSaveSuccess(String path);

        void onSaveFailed();
    }
}
