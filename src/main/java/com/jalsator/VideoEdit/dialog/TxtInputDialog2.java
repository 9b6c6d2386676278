package com.jalsator.VideoEdit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.ui.dialog.BaseDialog;

/**
 * Bottom input for a caption's text. Confirming reports the text with isExit true and then to
 * onAddText; closing it any other way reports the text it was opened with and isExit false.
 */
@BindLayout(R.layout.dialog_txt_input)
public class TxtInputDialog2 extends BaseDialog {

    private EditText etInput;
    private TxtInputCallback txtInputCallback;
    /**
     * Whether the caption being edited was just added.
     */
    private boolean isAdd;
    /**
     * In the new editor the first opening selects the whole text, so typing replaces it.
     */
    private boolean firstShowInNewUi;
    private String originText = "";
    private boolean confirmed;

    public TxtInputDialog2(@NonNull Context context) {
        super(context);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed && txtInputCallback != null) {
                    txtInputCallback.onInputCallback(originText, false);
                }
            }
        });
    }

    public void setTxtInputCallback(TxtInputCallback txtInputCallback) {
        this.txtInputCallback = txtInputCallback;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setFirstShowInNewUi(boolean firstShowInNewUi) {
        this.firstShowInNewUi = firstShowInNewUi;
    }

    /**
     * Opens the input holding the given text.
     */
    public void showTxt(String text) {
        originText = text == null ? "" : text;
        confirmed = false;
        show();
    }

    @Override
    protected void init() {
        etInput = findViewById(R.id.etTxtInput);
        setOnClickListener(R.id.tvTxtInputSure);
        setBottom();
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    protected void initDialogData() {
        etInput.setText(originText);
        if (firstShowInNewUi) {
            etInput.selectAll();
        } else {
            etInput.setSelection(etInput.length());
        }
        etInput.requestFocus();
    }

    @Override
    public void onClick(View view) {
        String text = etInput.getText().toString();
        confirmed = true;
        dismiss();
        if (txtInputCallback != null) {
            txtInputCallback.onInputCallback(text, true);
            txtInputCallback.onAddText(text);
        }
    }

    public interface TxtInputCallback {
        void onInputCallback(String text, boolean isExit);

        void onAddText(String text);
    }
}
