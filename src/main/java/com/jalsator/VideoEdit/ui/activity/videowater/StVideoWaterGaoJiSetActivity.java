/*
 * Screen for an optional feature switched by ivKaiGuo, with two text fields for a description and
 * a URL. onCreate fills the toggle and both fields from FuncParamsHelper and shows llGj only while
 * the toggle is on. onClick saves the fields on confirm, appends single characters to the
 * description from two buttons, and flips the toggle. If the launching intent set the boolean
 * extra, turning the toggle on requires a logged-in user with a valid VIP; otherwise the login or
 * VIP screen opens and the toggle stays off. The toggle is persisted immediately, but the text
 * fields are saved only by the confirm button.
 */
package com.jalsator.VideoEdit.ui.activity.videowater;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.manager.UserManager;
import com.jalsator.VideoEdit.ui.activity.setting.VipActivity2;
import com.jalsator.VideoEdit.ui.activity.user.LoginActivity;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;

import java.util.HashMap;
import java.util.Map;

public class StVideoWaterGaoJiSetActivity extends Activity implements View.OnClickListener {
    /**
     * Encoded characters for every string this screen uses; each decode call reads its own slice
     * with its own key.
     */
    private static short[] encodedStrings = {2678, 2673, 2671, 2666, 2667, 2624, 2674, 2682, 2667, 2679, 2672, 2683, -29444, -17706,
            -31369, -31379, -31411, -31382, -31361, -31380, -31382, 31426, 31433, 31437, 31432, 31482, 31429, 31452};
    private View llGj;
    private EditText etDes;
    private EditText etUrl;
    private View ivKaiGuo;
    /**
     * Read once from the launch intent in onCreate; gates the login and VIP checks when turning
     * the toggle on.
     */
    private boolean isFromWaterMark;
    /**
     * 先请求显示软键盘，随后立即从窗口隐藏
     */
    private void showKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                getSystemService(decode(0, 12, 2591));
        if (inputManager != null) {
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spa_activity_new_gao_ji);
        ivKaiGuo = findViewById(R.id.ivKaiGuo);
        etDes = (EditText) findViewById(R.id.etDes);
        etUrl = (EditText) findViewById(R.id.etUrl);
        llGj = findViewById(R.id.llGj);

        findViewById(R.id.batch_action_back).setOnClickListener(this);
        findViewById(R.id.tvGjOk).setOnClickListener(this);
        findViewById(R.id.tvJin).setOnClickListener(this);
        findViewById(R.id.tvAiTe).setOnClickListener(this);
        findViewById(R.id.llMain).setOnClickListener(this);

        ivKaiGuo.setOnClickListener(this);

        ivKaiGuo.setSelected(FuncParamsHelper.getVideoWaterGj());
        etDes.setText(FuncParamsHelper.getVideoNumDes());
        etUrl.setText(FuncParamsHelper.getVideoNumUrl());
        // Panel visibility mirrors the saved toggle state so it matches what onClick would set.
        if (ivKaiGuo.isSelected()) {
            llGj.setVisibility(View.VISIBLE);
        } else {
            llGj.setVisibility(View.GONE);
        }
        // Defaults to false when the intent lacks the extra, which skips the login and VIP checks.
        isFromWaterMark = getIntent().getBooleanExtra(decode(21, 28, 31404), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batch_action_back:
                finish();
                break;
            // Back leaves without saving, so edits persist only through this button.
            case R.id.tvGjOk:
                final String des = etDes.getText().toString();
                final String url = etUrl.getText().toString();
                // Both values are saved as typed, including empty strings.
                FuncParamsHelper.putVideoNumDes(des);
                FuncParamsHelper.putVideoNumUrl(url);
                finish();
                break;
            case R.id.tvJin:
                Editable desBeforeJin = etDes.getText();
                // Decodes one character from index 12; the null check falls back to setText if the
                // field has no Editable.
                String jinText = decode(12, 13, -29473);
                if (desBeforeJin == null) {
                    etDes.setText(jinText);
                } else {
                    etDes.getText().append(jinText);
                }
                break;
            case R.id.tvAiTe:
                Editable desBeforeAiTe = etDes.getText();
                String aiTeText = decode(13, 14, -17770);
                if (desBeforeAiTe == null) {
                    etDes.setText(aiTeText);
                } else {
                    etDes.getText().append(aiTeText);
                }
                break;
            case R.id.llMain:
                showKeyboard(etDes);
                break;
            case R.id.ivKaiGuo:
                // Only the change from off to on is gated; turning it off is always allowed.
                if (!ivKaiGuo.isSelected() && isFromWaterMark) {
                    if (!UserManager.isLoggedIn()) {
                        UiHelper.builderFor(this).start(LoginActivity.class);
                        // Returning before the flip keeps the toggle and saved state unchanged
                        // while the user signs in or subscribes.
                        return;
                    } else if (!UserManager.isVipValid()) {
                        UiHelper.builderFor(this).start(VipActivity2.class);
                        return;
                    }
                }
                ivKaiGuo.setSelected(!ivKaiGuo.isSelected());
                // Saved right away, unlike the text fields, which need the confirm button.
                FuncParamsHelper.putVideoWaterGj(ivKaiGuo.isSelected());
                if (ivKaiGuo.isSelected()) {
                    llGj.setVisibility(View.VISIBLE);
                } else {
                    llGj.setVisibility(View.GONE);
                }

                Map<String, String> eventMap = new HashMap<>();
                String state = String.valueOf(ivKaiGuo.isSelected());
                eventMap.put(decode(14, 21, -31458), state);
                break;
            default:
                break;
        }
    }

    /**
     * 从 encodedStrings 的 [start, end) 区间按 key 异或解码出字符串
     */
    private static String decode(int start, int end, int key) {
        // The same XOR decoding as the adapter's holder, but static over this class's array; for
        // example, decode(12, 13, key) builds a one-character string.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }
}
