/*
 * A floating panel that lists every tag name returned by FloatDbHelper.getSigns as selectable
 * labels and lets the user pick a subset for one of two modes. The mode is iType: 2 edits the
 * remind list, and any other value edits the look list. updateData reloads the names, prunes the
 * shared UnfoldSign lists to them, preselects the saved subset, and then updateUi switches between
 * the empty and populated layouts. Label taps edit only the working list, and confirm copies it
 * into UnfoldSign before calling the callback. UnfoldSign keeps the three lists process-wide and
 * converts them to and from a JSONObject.
 */
package com.bridanix.library.floatwindow.ui.clonemoments.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.db.FloatDbHelper;
import com.bridanix.library.floatwindow.widget.LabelsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 标签模版
 */
public class CMParamSignView extends FrameLayout {
    /**
     * Tag names from the last updateData, in key-set order; label positions and selection indexes
     * refer to this list.
     */
    private final List<String> mAllSigns = new ArrayList<>();
    /**
     * Working selection for the current mode. It starts as a copy of the saved UnfoldSign list and
     * is written back only when confirm is tapped.
     */
    private final List<String> mAllPartSigns = new ArrayList<>();
    /**
     * Must be set through setParamMainCallback before any button is tapped, because the click
     * handlers call it directly.
     */
    private CmParamSignCallback cmParamSignCallback;

    public CMParamSignView(@NonNull Context context) {
        this(context, null);
    }

    public CMParamSignView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CMParamSignView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view, so the findViewById calls below resolve its
        // children.
        LayoutInflater.from(context).inflate(R.layout.cm_param_sign_widow_view, this, true);

        im_close = ((ImageView) findViewById(R.id.im_close));
        tx_title = ((TextView) findViewById(R.id.tx_title));
        tx_type = ((TextView) findViewById(R.id.tx_type));
        la_nosign = ((LinearLayout) findViewById(R.id.la_nosign));
        la_sign = ((LinearLayout) findViewById(R.id.la_sign));
        la_reacquire = ((LinearLayout) findViewById(R.id.la_reacquire));
        tx_hqbq = ((TextView) findViewById(R.id.tx_hqbq));
        tx_confirm = ((TextView) findViewById(R.id.tx_confirm));
        whiteLabels = findViewById(R.id.sign_part_labels);
        fa_sign = ((FrameLayout) findViewById(R.id.fa_sign));

        // Swallow clicks so they don't reach views behind the panel
        fa_sign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // togglePartSign reads the label's selected state to decide whether to add or remove its
        // text.
        whiteLabels.setOnLabelClickListener((label, data, position) -> togglePartSign(label, data, position));

        la_reacquire.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cmParamSignCallback.checkTags();
            }
        });
        tx_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same mode split as updateData, so the confirmed selection goes back to
                // the list it was loaded from.
                if (iType == 2) {
                    UnfoldSign.get().setCanRemindSigns(mAllPartSigns);
                } else {
                    UnfoldSign.get().setCanLookSigns(mAllPartSigns);
                }
                cmParamSignCallback.confirm();
            }
        });
        im_close.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cmParamSignCallback.close();
            }
        });
        tx_hqbq.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                cmParamSignCallback.checkTags();
            }
        });

    }

    /**
     * A selected label adds its trimmed text and a deselected one removes it. For example,
     * selecting "a" after having [b] gives [b, a].
     */
    private void togglePartSign(TextView label, Object data, int position) {
        String val = label.getText().toString().trim();
        boolean selected = label.isSelected();
        if (selected) {
            mAllPartSigns.add(val);
        } else {
            mAllPartSigns.remove(val);
        }

    }


    public void setParamMainCallback(CmParamSignCallback cmParamSignCallback) {
        this.cmParamSignCallback = cmParamSignCallback;
    }

    /**
     * Sets the mode, then reloads. The no-argument overload below reloads with the current mode,
     * which starts at 1.
     */
    public void update(int iType) {
        this.iType = iType;
        updateData();
    }

    public void update() {
        updateData();
    }

    private void updateData() {
        HashMap<String, List<String>> signs = FloatDbHelper.getSigns();
        mAllSigns.clear();
        if (signs != null && !signs.isEmpty()) {
            mAllSigns.addAll(signs.keySet());
        }

        // Drops any tag missing from the database from all three saved lists before the selection
        // is copied out.
        UnfoldSign.get().refresh(mAllSigns);
        mAllPartSigns.clear();
        if (iType == 2) {
            mAllPartSigns.addAll(UnfoldSign.get().getCanRemindSigns());
        } else {
            mAllPartSigns.addAll(UnfoldSign.get().getCanLookSigns());
        }

        whiteLabels.setLabels(mAllSigns);
        List<Integer> selects = new ArrayList<>();
        if (!mAllSigns.isEmpty()) {
            // Keeps only the selected names that are still listed. For example, with all tags [a,
            // b, c] and a saved selection [c, a], the indexes become [2, 0].
            mAllPartSigns.retainAll(mAllSigns);
            if (!mAllPartSigns.isEmpty()) {
                for (String p : mAllPartSigns) {
                    selects.add(mAllSigns.indexOf(p));
                }
            }
        } else {
            // With no tags, the selection is emptied so a later confirm stores an empty list.
            mAllPartSigns.clear();
        }
        whiteLabels.setSelects(selects);
        updateUi();

    }

    /**
     * Picks the title and type texts by mode, then shows either the empty-state layout or the
     * label and reacquire layouts.
     */
    private void updateUi() {
        if (iType == 2) {
            tx_title.setText(decodeWindowText(0, 4, 14705));
            tx_type.setText(decodeWindowText(4, 17, 12829));
        } else {
            tx_title.setText(decodeWindowText(17, 21, 13793));
            tx_type.setText(decodeWindowText(21, 34, 4455));
        }
        if (!mAllSigns.isEmpty()) {
            la_nosign.setVisibility(View.GONE);
            la_sign.setVisibility(View.VISIBLE);
            la_reacquire.setVisibility(View.VISIBLE);
        } else {
            la_nosign.setVisibility(View.VISIBLE);
            la_sign.setVisibility(View.GONE);
            la_reacquire.setVisibility(View.GONE);
        }
    }

    int iType = 1;
    ImageView im_close;
    TextView tx_title;
    TextView tx_type;
    LinearLayout la_nosign;
    LinearLayout la_sign;
    LinearLayout la_reacquire;
    TextView tx_hqbq;
    TextView tx_confirm;
    LabelsView whiteLabels;
    FrameLayout fa_sign;

    public interface CmParamSignCallback {
        void checkTags();

        void close();

        void confirm();
    }

    /**
     * Lazily created singleton shared by every CMParamSignView, holding the look, remind and
     * not-look tag lists.
     */
    public static class UnfoldSign {
        private static volatile UnfoldSign sInstance;

        private List<String> canLookSigns = new ArrayList<>();
        private List<String> canRemindSigns = new ArrayList<>();
        private List<String> notLookSigns = new ArrayList<>();

        private UnfoldSign() {
        }

        /**
         * Synchronized so concurrent first calls create only one instance.
         */
        public static synchronized UnfoldSign get() {
            if (sInstance == null) {
                sInstance = new UnfoldSign();
            }
            return sInstance;
        }

        /**
         * Returns the live list; updateData copies its contents with addAll, so later label taps
         * do not change it.
         */
        public List<String> getCanLookSigns() {
            return canLookSigns;
        }

        public List<String> getCanRemindSigns() {
            return canRemindSigns;

        }

        /**
         * Each list is serialized to a JSON array string and stored as a string value, which is
         * the form setConfig reads back.
         */
        public JSONObject getConfig() {
            JSONObject json = new JSONObject();
            String sonCanLookSigns = com.alibaba.fastjson.JSON.toJSONString(canLookSigns);
            json.put(decodeWindowText(0, 12, -22590), sonCanLookSigns);
            String sonNotSigns = com.alibaba.fastjson.JSON.toJSONString(notLookSigns);
            json.put(decodeWindowText(12, 24, -20720), sonNotSigns);
            String sonCanRemindSigns = com.alibaba.fastjson.JSON.toJSONString(canRemindSigns);
            json.put(decodeWindowText(24, 38, -19279), sonCanRemindSigns);
            return json;
        }

        /**
         * retainAll keeps each list's own order and removes every entry that is not in selectTags.
         */
        public void refresh(List<String> selectTags) {

            canLookSigns.retainAll(selectTags);
            canRemindSigns.retainAll(selectTags);
            notLookSigns.retainAll(selectTags);
        }

        /**
         * Copies the contents and does not keep a reference to the caller's list, so later edits
         * to mAllPartSigns stay local until the next confirm.
         */
        public void setCanLookSigns(List<String> canLookSigns) {
            this.canLookSigns.clear();
            if (!canLookSigns.isEmpty()) {
                this.canLookSigns.addAll(canLookSigns);
            }
        }

        public void setCanRemindSigns(List<String> canRemindSigns) {
            this.canRemindSigns.clear();
            if (!canRemindSigns.isEmpty()) {
                this.canRemindSigns.addAll(canRemindSigns);
            }
        }

        /**
         * Replaces the three list references with freshly parsed ones; each key's value must be a
         * JSON array string as written by getConfig.
         */
        public void setConfig(JSONObject json) {
            this.canLookSigns = com.alibaba.fastjson.JSON.parseArray(json.getString(decodeWindowText(38, 50, -1292)), String.class);
            this.canRemindSigns = com.alibaba.fastjson.JSON.parseArray(json.getString(decodeWindowText(50, 64, -14969)), String.class);
            this.notLookSigns = com.alibaba.fastjson.JSON.parseArray(json.getString(decodeWindowText(64, 76, -14107)), String.class);
        }

        public void setNotLookSigns(List<String> sonNotSigns) {
            notLookSigns.clear();
            if (!sonNotSigns.isEmpty()) {
                notLookSigns.addAll(sonNotSigns);
            }
        }

        private static short[] encodedStrings = {-22623, -22621, -22612, -22642, -22611, -22611, -22615, -22639, -22613, -22619,
                -22612, -22607, -20610, -20609, -20636, -20644, -20609, -20609, -20613, -20669, -20615, -20617, -20610,
                -20637, -19246, -19248, -19233, -19229, -19244, -19236, -19240, -19233, -19243, -19230, -19240, -19242,
                -19233, -19262, -1385, -1387, -1382, -1352, -1381, -1381, -1377, -1369, -1379, -1389, -1382, -1401,
                -14876, -14874, -14871, -14891, -14878, -14870, -14866, -14871, -14877, -14892, -14866, -14880, -14871,
                -14860, -14197, -14198, -14191, -14167, -14198, -14198, -14194, -14154, -14196, -14206, -14197, -14186, };

        /**
         * Builds end - start characters, each from key XOR encodedStrings[start + i] truncated to
         * a char, so start and end must lie within the table.
         */
        private static String decodeWindowText(int start, int end, int key) {
            char[] out = new char[end - start];
            for (int i = 0; i < end - start; i = i + 1) {
                out[i] = (char) (key ^ UnfoldSign.encodedStrings[start + i]);
            }
            return new String(out);
        }
    }

    private static short[] encodedStrings = {23201, -22301, -19088, 20090, -17942, -24044, 20724, 21173, -17508, 20941, -23665, 17561, 23066, 18787, 27488, 25046, -13049, -17952, 26126, 31492, 17130, -25968, -32402, 29582, -25242, 17032, 24450, 26220, 26595, 31072, 27161, 18458, 17068, -4483, };

    /**
     * Uses the same XOR scheme as UnfoldSign's decoder, but over this class's own table; updateUi
     * uses it for the title and type texts.
     */
    private static String decodeWindowText(int start, int end, int key) {
        char[] out = new char[end - start];
        for (int i = 0; i < end - start; i = i + 1) {
            out[i] = (char) (key ^ CMParamSignView.encodedStrings[start + i]);
        }
        return new String(out);
    }
}
