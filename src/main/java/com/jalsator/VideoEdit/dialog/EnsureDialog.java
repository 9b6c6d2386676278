package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * Confirmation dialog: an optional title, a message and two buttons. Both buttons report to the
 * OnEnsureListener (true for the confirm button) and close the dialog, unless setCanDiss(false)
 * keeps it open, as a forced update does.
 */
@BindLayout(R.layout.dialog_ensure)
public class EnsureDialog extends BaseDialog {

    protected TextView tvTitle;
    protected TextView tvContent;
    private TextView tvCancel;
    private TextView tvEnsure;

    private String title;
    private CharSequence content;
    private String ensureText;
    private String cancelText;
    private boolean canDiss = true;
    private OnEnsureListener selectedListener;
    private OnEnsureContentLongListener contentLongListener;

    public EnsureDialog(@NonNull Context context) {
        super(context);
    }

    public EnsureDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public EnsureDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public EnsureDialog setEnsureText(String ensureText) {
        this.ensureText = ensureText;
        return this;
    }

    public EnsureDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public EnsureDialog setSelectedListener(OnEnsureListener selectedListener) {
        this.selectedListener = selectedListener;
        return this;
    }

    public EnsureDialog setOnEnsureContentLongListener(OnEnsureContentLongListener contentLongListener) {
        this.contentLongListener = contentLongListener;
        return this;
    }

    /**
     * false keeps the dialog open after a button has been pressed.
     */
    public EnsureDialog setCanDiss(boolean canDiss) {
        this.canDiss = canDiss;
        return this;
    }

    @Override
    protected void init() {
        tvTitle = findViewById(R.id.tvEnsureTitle);
        tvContent = findViewById(R.id.tvEnsureContent);
        tvCancel = findViewById(R.id.tvEnsureCancel);
        tvEnsure = findViewById(R.id.tvEnsureOk);
        setOnClickListener(tvCancel);
        setOnClickListener(tvEnsure);
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (contentLongListener == null) {
                    return false;
                }
                contentLongListener.onEnsureContentLong();
                return true;
            }
        });
        setCenter(0.8f);
    }

    @Override
    protected void initDialogData() {
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        if (content != null) {
            tvContent.setText(content);
        }
        if (ensureText != null) {
            tvEnsure.setText(ensureText);
        }
        if (cancelText != null) {
            tvCancel.setText(cancelText);
        }
    }

    @Override
    public void onClick(View view) {
        boolean ensure = view.getId() == R.id.tvEnsureOk;
        if (canDiss) {
            dismiss();
        }
        if (selectedListener != null) {
            selectedListener.onEnsure(ensure);
        }
    }

    public interface OnEnsureListener {
        void onEnsure(boolean isEnsure);
    }

    public interface OnEnsureContentLongListener {
        void onEnsureContentLong();
    }
}
