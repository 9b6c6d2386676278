package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.EditUtils;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks for a file name. The right button hands the name (without extension) to its listener once
 * it is non-empty and no file of that name and extension is in the target folder; the listeners
 * close the dialog themselves. Without setName it proposes one made from the current time.
 */
@BindLayout(R.layout.dialog_rename)
public class RenameDialog extends BaseDialog {

    public static final String EXT_VIDEO = ".mp4";
    public static final String EXT_MUSIC = ".m4a";

    private static final int NAME_MAX_LENGTH = 15;

    private TextView tvTitle;
    private EditText etName;
    private TextView tvLeft;
    private TextView tvRight;

    private int titleRes;
    private String name;
    private String pathDir;
    private String ext = "";
    private String leftText;
    private String rightText;
    private mLeftBtnOnclickListener leftListener;
    private mRightBtnOnclickListener rightListener;

    public RenameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void setTitle(int titleId) {
        this.titleRes = titleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The folder the file goes to and its extension, used to refuse a name that is taken.
     */
    public void setPathDir(String pathDir, String ext) {
        this.pathDir = pathDir;
        this.ext = ext;
    }

    public void mLeftBtnOnclickListener(String text, mLeftBtnOnclickListener listener) {
        this.leftText = text;
        this.leftListener = listener;
    }

    public void mRightBtnOnclickListener(String text, mRightBtnOnclickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
    }

    @Override
    protected void init() {
        tvTitle = findViewById(R.id.tvRenameTitle);
        etName = findViewById(R.id.etRename);
        tvLeft = findViewById(R.id.tvRenameLeft);
        tvRight = findViewById(R.id.tvRenameRight);
        EditUtils.addFilters(etName, new InputFilter[]{EditUtils.noSpaceFilter(), EditUtils.symbolFilter(),
                new InputFilter.LengthFilter(NAME_MAX_LENGTH)});
        setOnClickListener(tvLeft);
        setOnClickListener(tvRight);
        setCenter(0.8f);
    }

    @Override
    protected void initDialogData() {
        if (titleRes != 0) {
            tvTitle.setText(titleRes);
        }
        if (leftText != null) {
            tvLeft.setText(leftText);
        }
        if (rightText != null) {
            tvRight.setText(rightText);
        }
        String text = TextUtils.isEmpty(name)
                ? new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) : name;
        if (text.length() > NAME_MAX_LENGTH) {
            text = text.substring(0, NAME_MAX_LENGTH);
        }
        etName.setText(text);
        etName.setSelection(etName.length());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvRenameLeft) {
            if (leftListener != null) {
                leftListener.onLeftClick();
            }
            return;
        }
        String newName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtils.showShort(R.string.appcore_name_empty);
            return;
        }
        if (pathDir != null && new File(pathDir, newName + ext).exists()) {
            ToastUtils.showShort(R.string.appcore_name_exists);
            return;
        }
        if (rightListener != null) {
            rightListener.onRightClick(newName);
        }
    }

    public interface mLeftBtnOnclickListener {
        void onLeftClick();
    }

    public interface mRightBtnOnclickListener {
        void onRightClick(String name);
    }
}
