/*
 * Builds a floating settings panel and reports the user's choices to a host through
 * CmParamMainCallback. The constructor inflates the layout, finds every child view and attaches
 * click handlers. It then calls iniDate to fill the views from values obtained via CM getters,
 * FuncParamsHelper and CMParamSignView.UnfoldSign. Two tabs, switched by shuoView and tracked in
 * iView, decide whether the Start button calls start or startForward. Several overlays edit shared
 * in-memory state before it is saved or passed on: a count input, a time-range chooser with three
 * presets and a custom range, and a content-type multi-select. That state is
 * mTimeSelectType/mTimeSelectIndex, mStartDate/mEndDate, the three checkbox lists and iCondotion.
 */
package com.bridanix.library.floatwindow.ui.clonemoments.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.db.FuncParamsHelper;
import com.bridanix.library.floatwindow.ui.clonemoments.CMToastWindowView;
import com.bridanix.library.function_core.window.FloatWindowManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class CMParamMainView extends FrameLayout {
    /**
     * Table of masked characters read only through the static decode. Each call site takes its own
     * start/end range with its own key, so a slice means nothing without the matching key. Adding
     * or removing entries shifts every later range, so all callers' offsets must be kept in step.
     */
    private static short[] ENCODED_STRINGS = {-19165, -19165, -19165, -19165, -19081, -19177, -19177, -19081, -19138, -19138, -17478,
            -17488, -17495, -17450, -17459, -17467, -17465, -17459, -17459, -616, -627, -627, -627, -627, -627, -627,
            -12427, -12528, -12447, -12445, -12448, -12446, -12521, -18815, -24152, -22268, -32519, -26663, -24715,
            -18956, -18978, -25348, -21903, -13817, -13817, -13817, -13817, -13741, -13773, -13773, -13741, -13798,
            -13798, -3305, -3299, -3324, -3205, -3232, -3224, -3222, -3232, -3232, -2369, -26644, -26645, -26635,
            -26640, -26639, -26662, -26648, -26656, -26639, -26643, -26646, -26655, 26978, -2747, 11544, -1307, -8612,
            4576, 183, 13676, 9275, -4259, -28639, -10465, 3906, -22253, -12308, -5291, -22253, 4308, 387, -22253, 4308,
            387, -13595, 24482, 24519, 24502, 24500, 24503, 24501, 24512, 19546, 19535, 19535, 19535, 19535, 19535,
            19535, -18980, -18999, -18999, -18999, -18999, -18999, -18999, -24652, -24623, -24672, -24670, -24671,
            -24669, -24618, 14901, 14894, 14931, 14894, 14931, 14894, 14931, 2140, 2126, 2126, 2126, 2126, 2126, 2126,
            19031, 31485, -30235, 32487, 18983, 20196, 16489, 18082, -28667, 19640};
    /**
     * Set only by setParamMainCallback and null until then. Most click handlers call it without a
     * null check, so the host must register it before the user can tap anything.
     */
    private CmParamMainCallback cmParamMainCallback;
    /**
     * Passed as the second argument of every FloatWindowManager.getWindow call here. It picks
     * which toast or time-picker window instance is used for this panel.
     */
    protected int funcType;

    /**
     * Implemented by the host. close comes from btn_close and showRetract from la_sq. showSign(1)
     * comes from the two sign rows and showSign(2) from the two remind rows. start and
     * startForward come from tvStart, depending on the active tab.
     */
    public interface CmParamMainCallback{
        void close();
        /**
         * count is parsed from tx_number. The dates are null when iCondotion is 1 and the current
         * range otherwise. contentTypeList is the committed SelectCheckbox.
         */
        void start(int count, Date startDate, Date endDate, List<Integer> contentTypeList, List<String> mustSingList, List<String> mustNotSingList);
        void startForward(Boolean autoPublish, List<String> mustSingList, List<String> mustNotSingList);
        void showSign(int type);
        void showRetract();
    }

    public CMParamMainView(@NonNull Context context) {
        this(context, null);
    }

    public CMParamMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain into this one. The layout is inflated with attachToRoot
     * true, so findViewById on this view resolves the children. The inflate must run before any
     * lookup below, or they would all return null.
     */
    public CMParamMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.cm_param_view_main,this,true);
        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No null check, so a tap before setParamMainCallback would throw a
                // NullPointerException.
                cmParamMainCallback.close();
            }
        });

        la_sq = (LinearLayout) findViewById(R.id.la_sq);
        la_sq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cmParamMainCallback.showRetract();
            }
        });

        tx_plzf = (TextView) findViewById(R.id.tx_plzf);
        tx_zdmt = (TextView) findViewById(R.id.tx_zdmt);

        la_plzf = (LinearLayout) findViewById(R.id.la_plzf);
        la_zdmt = (LinearLayout) findViewById(R.id.la_zdmt);
        iv_auto = findViewById(R.id.iv_auto);
        iv_auto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the auto flag. The view's selected state is flipped and the new value is
                // written with putAutoPublish, so the UI and the stored flag change together.
                boolean isSelected = iv_auto.isSelected();
                iv_auto.setSelected(!isSelected);
                FuncParamsHelper.putAutoPublish(mContext, !isSelected);
                if (isSelected) {//选中而且是点击取消时
                    FuncParamsHelper.putAutoDelete(mContext, false);
                }

            }
        });
        tx_plzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab 1 shows la_plzf and makes Start call start. Tab 2 shows la_zdmt and makes
                // Start call startForward.
                shuoView(1);
            }
        });
        tx_zdmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuoView(2);
            }
        });



        la_number = (LinearLayout) findViewById(R.id.la_number);
        tx_number = (TextView) findViewById(R.id.tx_number);

        view_number = (FrameLayout) findViewById(R.id.view_number);
        // The empty listener makes the overlay clickable, so taps on its blank area are consumed
        // instead of reaching the views beneath it in this FrameLayout.
        view_number.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ed_number = (EditText) findViewById(R.id.ed_number);
        number_close = (ImageView) findViewById(R.id.number_close);
        number_confirm = (TextView) findViewById(R.id.number_confirm);

        la_time = (LinearLayout) findViewById(R.id.la_time);
        time_one = (TextView) findViewById(R.id.time_one);
        time_three = (TextView) findViewById(R.id.time_three);
        time_month = (TextView) findViewById(R.id.time_month);
        time_custom = (TextView) findViewById(R.id.time_custom);
        la_time_custom_w = (LinearLayout) findViewById(R.id.la_time_custom_w);
        la_time_custom = (LinearLayout) findViewById(R.id.la_time_custom);
        la_time_custom2 = (TextView) findViewById(R.id.la_time_custom2);
        tx_custom_start_time = (TextView) findViewById(R.id.tx_custom_start_time);
        tx_custom_end_time = (TextView) findViewById(R.id.tx_custom_end_time);
        tx_custom_close_time = (LinearLayout) findViewById(R.id.tx_custom_close_time);

        view_time = (FrameLayout) findViewById(R.id.view_time);
        view_qx = (ImageView) findViewById(R.id.view_qx);
        tx_confirm_time = (TextView) findViewById(R.id.tx_confirm_time);
        tx_time = (TextView) findViewById(R.id.tx_time);


        view_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Opening the time overlay first reloads the stored selection with parseModel, which
        // discards any unconfirmed preset taps from an earlier visit. renderDate(false) then
        // refreshes the tx_time summary as well.
        la_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parseModel();
                renderDate(false);
                view_time.setVisibility(VISIBLE);
            }
        });
        view_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the overlay. mTimeSelectType, mTimeSelectIndex and the dates
                // keep whatever the preset taps set until the next parseModel.
                view_time.setVisibility(GONE);
            }
        });
        tx_confirm_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is always saved, but start and end are saved only for the custom range.
                // Preset ranges are recomputed from the current time on each parseModel.
                CM.saveTimeSelectType(mTimeSelectType);
                if (mTimeSelectIndex == mCustomTimeInfo.index) {
                    CM.saveStartDate(mStartDate.getTime());
                    CM.saveEndDate(mEndDate.getTime());
                }
                // Re-reading after saving keeps the in-memory type, index and dates equal to what
                // was stored. renderDate(false) then writes the new summary into tx_time.
                parseModel();
                renderDate(false);
                view_time.setVisibility(GONE);
            }
        });

        view_custom_time = (FrameLayout) findViewById(R.id.view_custom_time);
        im_custom_close_time = (ImageView) findViewById(R.id.im_custom_close_time);

        tx_custom_start_time_dl = (TextView) findViewById(R.id.tx_custom_start_time_dl);
        tx_custom_end_time_dl = (TextView) findViewById(R.id.tx_custom_end_time_dl);
        tx_custom_confirm_dl = (TextView) findViewById(R.id.tx_custom_confirm_dl);

        la_content = findViewById(R.id.la_content);
        view_content_format = findViewById(R.id.view_content_format);
        // Same click-swallowing purpose as the other empty listeners on overlays.
        view_content_format.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tx_format1 = findViewById(R.id.tx_format1);
        tx_format2 = findViewById(R.id.tx_format2);
        tx_format3 = findViewById(R.id.tx_format3);
        tx_format4 = findViewById(R.id.tx_format4);
        tx_format_qx = findViewById(R.id.tx_format_qx);
        tx_format_qr = findViewById(R.id.tx_format_qr);


        la_sign = (LinearLayout) findViewById(R.id.la_sign);
        tx_sign = (TextView) findViewById(R.id.tx_sign);
        la_sign_remind  = (LinearLayout) findViewById(R.id.la_sign_remind);
        tx_sign_remind = (TextView) findViewById(R.id.tx_sign_remind);
        la_sign_z = (LinearLayout) findViewById(R.id.la_sign_z);
        tx_sign_z = (TextView) findViewById(R.id.tx_sign_z);
        la_sign_remind_z = (LinearLayout) findViewById(R.id.la_sign_remind_z);
        tx_sign_remind_z = (TextView) findViewById(R.id.tx_sign_remind_z);
        tvStart = (TextView) findViewById(R.id.tvStart);
        tx_content = findViewById(R.id.tx_content);
        la_sign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               cmParamMainCallback.showSign(1);
            }
        });
        la_sign_remind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                cmParamMainCallback.showSign(2);
            }
        });
        la_sign_z.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cmParamMainCallback.showSign(1);
            }
        });
        la_sign_remind_z.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cmParamMainCallback.showSign(2);
            }
        });
        tx_format_qr.setOnClickListener(new OnClickListener() {
            // Masked characters private to this listener. Its decode reads all seven with one key
            // for the empty-selection toast.
            private final short[] encodedStrings = {6678, 488, -3320, -16284, -13736, -1571, -12562};

            @Override
            public void onClick(View v) {
                // An empty working selection is refused with a toast, and the overlay stays open
                // so the user can pick at least one type.
                if (SelectCheckboxS.size() == 0) {
                    FloatWindowManager.get().getWindow(CMToastWindowView.class,funcType).update(decode(0, 7, -28191)).show();
                } else {
                    // Commits by assignment, not by copy, so SelectCheckbox and SelectCheckboxS
                    // share one list after this. la_content makes a fresh copy on the next
                    // opening, so later edits do not leak back.
                    SelectCheckbox = SelectCheckboxS;
                    CM.saveContentCheckbox(SelectCheckbox);
                    setContent();
                    view_content_format.setVisibility(View.GONE);
                    // Type 3 sets iCondotion to 1, which hides the time row through shuoCondition
                    // and makes Start pass null dates. Any other selection sets 2, which shows
                    // both rows.
                    if (SelectCheckboxS.contains(3)) {
                        iCondotion = 1;
                        shuoCondition(iCondotion);
                    } else {
                        iCondotion = 2;
                        shuoCondition(iCondotion);
                    }
                }

            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }
        });
        tx_format1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 is exclusive. When 0 is already chosen, every other value is stripped,
                // leaving [0], which setTextCheckBox then toggles off, so [0,2] becomes []. When 0
                // is absent, the list is replaced by an empty one and setTextCheckBox adds 0, so
                // [1,2] becomes [0].
                if (SelectCheckboxS.contains(0)) {
                    Iterator<Integer> iterator = SelectCheckboxS.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() != 0) {
                            iterator.remove();
                        }
                    }
                } else {
                    SelectCheckboxS = new ArrayList<>();
                }

                setTextCheckBox(tx_format1, 0, SelectCheckboxS);
            }
        });

        tx_format2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 cannot coexist with type 3. If 3 is present, the list is replaced by a
                // new empty one before toggling, so [3] becomes [1]. Without 3 the value is just
                // toggled, so [1,2] becomes [2]. Reassigning inside the loop is harmless because
                // the loop keeps iterating the old list.
                if (SelectCheckboxS.contains(3)) {
                    for (int i : SelectCheckboxS) {
                        if (i == 3) {
                            SelectCheckboxS = new ArrayList<>();
                        }
                    }
                }

                setTextCheckBox(tx_format2, 1, SelectCheckboxS);
            }
        });

        tx_format3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as type 1, for type 2: a present 3 clears the list first, so [3]
                // becomes [2]; otherwise 2 is toggled in place.
                if (SelectCheckboxS.contains(3)) {
                    for (int i : SelectCheckboxS) {
                        if (i == 3) {
                            SelectCheckboxS = new ArrayList<>();
                        }
                    }
                }
                setTextCheckBox(tx_format3, 2, SelectCheckboxS);
            }
        });
        tx_format4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When 3 is not yet chosen, the list is cleared first, so setTextCheckBox leaves
                // it as [3] alone. For example, [1,2] becomes [3].
                if (SelectCheckboxS.contains(3)) {
                    for (int integer : SelectCheckboxS) {
                        if (integer != 3) {
                            SelectCheckboxS.remove(integer);
                        }
                    }
                } else {
                    SelectCheckboxS = new ArrayList<>();
                }

                setTextCheckBox(tx_format4, 3, SelectCheckboxS);
            }
        });

        la_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the stored content types and defaults to [1] when none are stored.
                // SelectCheckboxS is a copy, so edits reach SelectCheckbox only on confirm.
                ContentCheckbox = CM.getContentCheckbox();
                if (ContentCheckbox == null) {
                    ContentCheckbox = new ArrayList<>();
                    ContentCheckbox.add(1);
                }
                SelectCheckbox = ContentCheckbox;
                SelectCheckboxS = new ArrayList<>(SelectCheckbox);
                // The buttons are painted from the committed list before the overlay becomes
                // visible, so it opens showing the current choice.
                showCheckBox(SelectCheckbox);
                view_content_format.setVisibility(View.VISIBLE);
            }
        });

        tx_format_qx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves SelectCheckbox untouched. Edits made to the working copy are
                // dropped when la_content copies again on the next opening.
                view_content_format.setVisibility(View.GONE);
            }
        });


        tx_custom_start_time_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the CMParamTimeView picker seeded with the current range. The anonymous
                // callback receives the picked type and dates and rewrites both custom date
                // labels. Four handlers here repeat this callback, differing only in their masked
                // table and keys.
                FloatWindowManager.get().getWindow(CMParamTimeView.class,funcType).update(mStartDate, mEndDate, new CM.OnTimeSelectCallback() {
                    private final short[] encodedStrings = {-9467, -9467, -9467, -9467, -9391, -9423, -9423, -9391, -9448, -9448,
                            -12057, -12051, -12044, -12149, -12144, -12136, -12134, -12144, -12144};

                    @Override
                    public void onTimeSelect(int timeSelectType, Date startDate, Date endDate) {
                        // The picker's type overwrites mTimeSelectType, while mTimeSelectIndex is
                        // left unchanged. That index is what saveDate and the confirm button test
                        // before saving the dates.
                        mTimeSelectType = timeSelectType;
                        mStartDate = startDate;
                        mEndDate = endDate;

                        // A SimpleDateFormat is built per call from two masked strings: the
                        // pattern from slots 0 to 10 and the time-zone ID from slots 10 to 19.
                        // Both labels therefore share one format and zone.
                        final SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 10, -9348));
                        sdf.setTimeZone(TimeZone.getTimeZone(decode(10, 19, -12128)));
                        tx_custom_start_time.setText(sdf.format(mStartDate));
                        tx_custom_end_time.setText(sdf.format(mEndDate));
                    }

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encodedStrings[start + i] ^ key);
                        }
                        return new String(chars);
                    }
                }).show();

            }
        });
        tx_custom_end_time_dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same picker flow as the start-date button: the picker gets both current dates,
                // and the result replaces type, start and end together.
                FloatWindowManager.get().getWindow(CMParamTimeView.class,funcType).update(mStartDate, mEndDate, new CM.OnTimeSelectCallback() {
                    private final short[] encodedStrings = {-16214, -16214, -16214, -16214, -16130, -16226, -16226, -16130, -16201,
                            -16201, -10929, -10939, -10916, -10973, -10952, -10960, -10958, -10952, -10952};

                    @Override
                    public void onTimeSelect(int timeSelectType, Date startDate, Date endDate) {
                        mTimeSelectType = timeSelectType;
                        mStartDate = startDate;
                        mEndDate = endDate;

                        final SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 10, -16173));
                        sdf.setTimeZone(TimeZone.getTimeZone(decode(10, 19, -11000)));
                        tx_custom_start_time.setText(sdf.format(mStartDate));
                        tx_custom_end_time.setText(sdf.format(mEndDate));
                    }

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encodedStrings[start + i] ^ key);
                        }
                        return new String(chars);
                    }
                }).show();

            }
        });
        tx_custom_confirm_dl.setOnClickListener(new OnClickListener() {
            private final short[] encodedStrings = {-29333, -29333, -29333, -29333, -29377, -29345, -29345, -29377, -29322, -29322,
                    -32678, -32688, -32695, -32714, -32723, -32731, -32729, -32723, -32723};

            @Override
            public void onClick(View v) {
                // Closes the custom-range dialog and swaps in the start/end row. The labels are
                // refreshed only when both dates are non-null, since format would fail on a null
                // Date.
                view_custom_time.setVisibility(View.GONE);
                la_time_custom.setVisibility(View.VISIBLE);
                la_time_custom2.setVisibility(View.GONE);
                if (null != mStartDate && null != mEndDate) {
                    final SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 10, -29422));
                    sdf.setTimeZone(TimeZone.getTimeZone(decode(10, 19, -32739)));
                    tx_custom_start_time.setText(sdf.format(mStartDate));
                    tx_custom_end_time.setText(sdf.format(mEndDate));
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }
        });

        im_custom_close_time.setOnClickListener(new OnClickListener() {
            private final short[] encodedStrings = {-30784, -30784, -30784, -30784, -30828, -30732, -30732, -30828, -30755, -30755,
                    -17440, -17430, -17421, -17524, -17513, -17505, -17507, -17513, -17513};

            @Override
            public void onClick(View v) {
                // Closing the dialog behaves the same as confirming it. Nothing is saved here; the
                // dates in memory remain and are used or saved later.
                view_custom_time.setVisibility(View.GONE);
                la_time_custom.setVisibility(View.VISIBLE);
                la_time_custom2.setVisibility(View.GONE);
                if (null != mStartDate && null != mEndDate) {
                    final SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 10, -30791));
                    sdf.setTimeZone(TimeZone.getTimeZone(decode(10, 19, -17497)));
                    tx_custom_start_time.setText(sdf.format(mStartDate));
                    tx_custom_end_time.setText(sdf.format(mEndDate));
                }

            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }
        });

        tx_custom_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the start label reopens the picker. The callback again updates both
                // dates, since the picker returns the full range.
                FloatWindowManager.get().getWindow(CMParamTimeView.class,funcType).update(mStartDate, mEndDate, new CM.OnTimeSelectCallback() {
                    private final short[] encodedStrings = {-12396, -12396, -12396, -12396, -12352, -12384, -12384, -12352, -12407,
                            -12407, -15602, -15612, -15587, -15518, -15495, -15503, -15501, -15495, -15495};

                    @Override
                    public void onTimeSelect(int timeSelectType, Date startDate, Date endDate) {
                        mTimeSelectType = timeSelectType;
                        mStartDate = startDate;
                        mEndDate = endDate;

                        final SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 10, -12307));
                        sdf.setTimeZone(TimeZone.getTimeZone(decode(10, 19, -15543)));
                        tx_custom_start_time.setText(sdf.format(mStartDate));
                        tx_custom_end_time.setText(sdf.format(mEndDate));
                    }

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encodedStrings[start + i] ^ key);
                        }
                        return new String(chars);
                    }
                }).show();

            }
        });
        tx_custom_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the end label uses the same picker flow as the start label.
                FloatWindowManager.get().getWindow(CMParamTimeView.class,funcType).update(mStartDate, mEndDate, new CM.OnTimeSelectCallback() {
                    private final short[] encodedStrings = {-6568, -6568, -6568, -6568, -6644, -6548, -6548, -6644, -6587, -6587,
                            -8465, -8475, -8452, -8573, -8552, -8560, -8558, -8552, -8552};

                    @Override
                    public void onTimeSelect(int timeSelectType, Date startDate, Date endDate) {
                        mTimeSelectType = timeSelectType;
                        mStartDate = startDate;
                        mEndDate = endDate;

                        final SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 10, -6623));
                        sdf.setTimeZone(TimeZone.getTimeZone(decode(10, 19, -8536)));
                        tx_custom_start_time.setText(sdf.format(mStartDate));
                        tx_custom_end_time.setText(sdf.format(mEndDate));
                    }

                    private String decode(int start, int end, int key) {
                        char[] chars = new char[end - start];
                        for (int i = 0; i < end - start; i++) {
                            chars[i] = (char) (encodedStrings[start + i] ^ key);
                        }
                        return new String(chars);
                    }
                }).show();

            }
        });

        tx_custom_close_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing sets both dates to the current instant rather than null, so later
                // format calls and saveDate can still read them while the labels show blank text.
                mStartDate = new Date();
                mEndDate = new Date();
                tx_custom_start_time.setText("");
                tx_custom_end_time.setText("");
            }
        });

        la_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the count overlay and prefills the input with the value returned by
                // CM.getNumber.
                view_number.setVisibility(VISIBLE);
                ed_number.setText(CM.getNumber());
            }
        });

        number_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is dismissed as well, since the EditText may still hold focus when
                // the overlay is hidden.
                view_number.setVisibility(GONE);
                hideSoftInput(getContext());
            }
        });
        number_confirm.setOnClickListener(new View.OnClickListener() {
            private final short[] encodedStrings = {-29054, 13401, -5916, -9132, -8635, -2760, 15304, -2801, -17659, 7158, 8082,
                    -16028, 8045, -15408, -2208, -2703};

            @Override
            public void onClick(View view) {
                // The trimmed text is checked in three cases. Empty text shows the toast from
                // slots 9 to 16. Text equal to the one masked character in slot 0 shows the toast
                // from slots 1 to 9 and keeps the overlay open. Anything else is committed.
                String count = ed_number.getText().toString().trim();
                if (!TextUtils.isEmpty(count)) {
                    if (decode(0, 1, -29006).equals(count)) {
                        FloatWindowManager.get().getWindow(CMToastWindowView.class,funcType).update(decode(1, 9, -17611)).show();
                    } else {
                        view_number.setVisibility(GONE);
                        tx_number.setText(count);
                        // The count is kept as text. Start later parses tx_number with
                        // Integer.valueOf, so this text must be a decimal integer by then.
                        CM.savaNumber(count);
                        hideSoftInput(getContext());
                    }

                } else {
                    FloatWindowManager.get().getWindow(CMToastWindowView.class,funcType).update(decode(9, 16, -28671)).show();
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int i = 0; i < end - start; i++) {
                    chars[i] = (char) (encodedStrings[start + i] ^ key);
                }
                return new String(chars);
            }
        });

        time_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each preset first sets type and index, which renders the buttons, then onSelect
                // computes the matching dates and renders again with isRoutine true. The tx_time
                // summary therefore changes only on confirm.
                setTypeAndIndexByObj(mOneTimeInfo);
                onSelect();
            }
        });

        time_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTypeAndIndexByObj(mThreeTimeInfo);
                onSelect();
            }
        });

        time_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTypeAndIndexByObj(mMonthTimeInfo);
                onSelect();
            }
        });

        time_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTypeAndIndexByObj(mCustomTimeInfo);
                onSelect();
            }
        });


        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // In tab 1, saveDate persists the current settings before the callback runs.
                // iCondotion 1 sends null dates and iCondotion 2 sends mStartDate and mEndDate.
                // Both branches send the committed content list and the two sign lists from the
                // UnfoldSign singleton. Tab 2 skips saving and the null check and calls
                // startForward with the stored auto-publish flag.
                if (iView==1){
                    saveDate();
                    if(iCondotion==1){
                        int count = Integer.valueOf(tx_number.getText().toString().trim());
                        if (null != cmParamMainCallback) {
                            cmParamMainCallback.start(count,null,null, SelectCheckbox,CMParamSignView.UnfoldSign.get().getCanLookSigns(),CMParamSignView.UnfoldSign.get().getCanRemindSigns());
                        }
                    }else {
                        int count = Integer.valueOf(tx_number.getText().toString().trim());
                        Date startDate = mStartDate;
                        Date endDate = mEndDate;
                        if (null != cmParamMainCallback) {
                            cmParamMainCallback.start(count,startDate,endDate,SelectCheckbox,CMParamSignView.UnfoldSign.get().getCanLookSigns(),CMParamSignView.UnfoldSign.get().getCanRemindSigns());
                        }
                    }
                }else {
                    cmParamMainCallback.startForward(FuncParamsHelper.getAutoPublish(mContext), CMParamSignView.UnfoldSign.get().getCanLookSigns(), CMParamSignView.UnfoldSign.get().getCanRemindSigns());
                }
            }
        });
        // Fills every view from stored values once all views are found and listeners attached.
        iniDate();
    }

    /**
     * The service name comes from slots 63 to 75 of the table. The keyboard is hidden for this
     * view's window token; the context argument only serves the getSystemService lookup.
     */
    public void hideSoftInput(Context context) {
        ((InputMethodManager)context.getSystemService(decode(63, 75, -26747))).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * View references filled once by the constructor and used by the handlers and render methods
     * below.
     */
    ImageView btn_close;
    LinearLayout la_sq;
    TextView tx_plzf;
    TextView tx_zdmt;
    LinearLayout la_plzf;
    LinearLayout la_zdmt;
   private View iv_auto;

    LinearLayout la_number;
    TextView tx_number;
    FrameLayout view_number;
    EditText ed_number;
    ImageView number_close;
    TextView number_confirm;

    LinearLayout la_time;
    TextView time_one;
    TextView time_three;
    TextView time_month;
    TextView time_custom;
    LinearLayout la_time_custom_w;
    LinearLayout la_time_custom;
    TextView la_time_custom2;
    TextView tx_custom_start_time;
    TextView tx_custom_end_time;
    LinearLayout tx_custom_close_time;

    FrameLayout view_time;
    ImageView view_qx;
    TextView tx_confirm_time;
    TextView tx_time;

    FrameLayout view_custom_time;
    ImageView im_custom_close_time;
    TextView tx_custom_start_time_dl;
    TextView tx_custom_end_time_dl;
    TextView tx_custom_confirm_dl;

    LinearLayout la_content;

    FrameLayout view_content_format;
    TextView tx_format1;
    TextView tx_format2;
    TextView tx_format3;
    TextView tx_format4;
    TextView tx_format_qx;
    TextView tx_format_qr;

    LinearLayout la_sign;
    TextView tx_sign;
    LinearLayout la_sign_remind;
    TextView tx_sign_remind;
    LinearLayout la_sign_z;
    TextView tx_sign_z;
    LinearLayout la_sign_remind_z;
    TextView tx_sign_remind_z;
    TextView tvStart;
    TextView tx_content;
    /**
     * Assigned only in setParamMainCallback and passed to each FuncParamsHelper call.
     */
    Context mContext;
    /**
     * mStartDate and mEndDate hold the active range. onSelect, parseModel, the picker callbacks
     * and the clear button set them. renderDate and saveDate expect both non-null when the custom
     * type is active.
     */
    Date mEndDate;
    private Date mLastEnd;
    Date mStartDate;
    /**
     * 1 shows only the count row and makes Start send null dates. 2 shows count and time rows and
     * sends the range. The value is derived from whether content type 3 is chosen.
     */
    int iCondotion=2;

    /**
     * Called from the constructor and public, so the host can call it again to refresh the panel
     * from stored values. It loads the count, content types and condition, the sign summaries, the
     * auto flag and the time selection, then applies the current tab.
     */
    public void iniDate(){
        iCondotion=CM.getCondition();
        tx_number.setText(CM.getNumber());
        ed_number.setText(CM.getNumber());
        iCondotion=2;
        // The condition starts at 2 here, so a missing content list leaves the time row visible.
        // The list's contents then decide the final value below.
        shuoCondition(iCondotion);

        ContentCheckbox=CM.getContentCheckbox();
        if (ContentCheckbox==null){
            ContentCheckbox=new ArrayList<>();
            ContentCheckbox.add(1);
        }else {
            // A stored list containing 3 switches to condition 1. When no list is stored, the
            // default [1] is used and the condition stays 2.
            if (ContentCheckbox.contains(3)){
                iCondotion=1;
                shuoCondition(iCondotion);
            }else {
                iCondotion=2;
                shuoCondition(iCondotion);
            }
        }
        SelectCheckbox=ContentCheckbox;
        setContent();

        // Joins the signs with a one-character separator and then cuts the last character. With
        // signs a and b, the string grows to a + sep + b + sep, and substring(0, length - 1)
        // leaves a + sep + b. This works because the separator is exactly one character.
        String separator = decode(75, 76, 26958);
        String sign = "";
        String sign_remaind = "";
        List<String> lookSigns = CMParamSignView.UnfoldSign.get().getCanLookSigns();
        if (!lookSigns.isEmpty()) {
            for (String s:lookSigns){
                sign=sign+s+separator;
            }
            // A non-empty list makes the string non-empty, since each pass appends at least the
            // separator.
            if (!TextUtils.isEmpty(sign)){
                sign = sign.substring(0, sign.length() - 1).toString();
            }

        }
        // Both tabs have their own sign labels, so each summary is written to two views.
        tx_sign.setText(sign);
        tx_sign_z.setText(sign);

        List<String> remindSigns = CMParamSignView.UnfoldSign.get().getCanRemindSigns();
        if (!remindSigns.isEmpty()) {
            for (String s : remindSigns) {
                sign_remaind = sign_remaind + s + separator;
            }
            if (!TextUtils.isEmpty(sign_remaind)) {
                sign_remaind = sign_remaind.substring(0, sign_remaind.length() - 1).toString();
            }
        }
        tx_sign_remind.setText(sign_remaind);
        tx_sign_remind_z.setText(sign_remaind);
        // The toggle shows the stored auto-publish flag rather than any earlier in-memory state.
        iv_auto.setSelected(FuncParamsHelper.getAutoPublish(mContext));
        // parseModel loads the stored time type and dates. renderDate(false) paints the buttons
        // and fills the tx_time summary, and shuoView reapplies iView, which is 1 when the view is
        // first built.
        parseModel();
        renderDate(false);
        shuoView(iView);
    }

    /**
     * Persists the condition, the count text and the time type. Start and end are written only
     * when the index is the custom one, which needs both dates non-null. The content list written
     * back is the one from CM.getContentCheckbox, or [1] when that returns null.
     */
    public void saveDate(){
        CM.saveCondition(iCondotion);
        CM.savaNumber(tx_number.getText().toString().trim());
        CM.saveTimeSelectType(mTimeSelectType);
        if (mTimeSelectIndex == mCustomTimeInfo.index) {
            CM.saveStartDate(mStartDate.getTime());
            CM.saveEndDate(mEndDate.getTime());
        }

        ContentCheckbox=CM.getContentCheckbox();
        if (ContentCheckbox==null){
            ContentCheckbox=new ArrayList<>();
            ContentCheckbox.add(1);
        }
        CM.saveContentCheckbox(ContentCheckbox);
    }



    /**
     * The count row is shown for every value. Only 2 keeps the time row, and any other value hides
     * it.
     */
    public void shuoCondition(int i){
        if (i==2){
            la_number.setVisibility(VISIBLE);
            la_time.setVisibility(VISIBLE);
        }else {
            la_number.setVisibility(VISIBLE);
            la_time.setVisibility(GONE);
        }

    }
    /**
     * Active tab, 1 or 2. It starts at 1 and is changed only by shuoView.
     */
    int iView=1;
    /**
     * Swaps text color and background between the two tabs, shows the matching panel and sets the
     * Start label from the table. Any value other than 2 takes the tab-1 branch while still being
     * stored in iView.
     */
    public void shuoView(int i){
        iView=i;
        if (2==i){
            tx_zdmt.setTextColor(Color.parseColor(decode(133, 140, 2175)));
            tx_plzf.setTextColor(Color.parseColor(decode(126, 133, 14870)));
            tx_zdmt.setBackgroundResource(R.drawable.cm_param_white);
            tx_plzf.setBackgroundResource(R.drawable.cm_param_8e);
            la_plzf.setVisibility(GONE);
            la_zdmt.setVisibility(VISIBLE);
            tvStart.setText(decode(140, 146, 6636));
        }else {
            tx_plzf.setTextColor(Color.parseColor(decode(133, 140, 2175)));
            tx_zdmt.setTextColor(Color.parseColor(decode(126, 133, 14870)));

            tx_plzf.setBackgroundResource(R.drawable.cm_param_white);
            tx_zdmt.setBackgroundResource(R.drawable.cm_param_8e);
            la_plzf.setVisibility(VISIBLE);
            la_zdmt.setVisibility(GONE);
            tvStart.setText(decode(146, 150, 8041));

        }
    }


    /**
     * Stores the host callback and the context used for FuncParamsHelper. It must be called before
     * user interaction, since most handlers use the callback directly.
     */
    public void setParamMainCallback(Context context,CmParamMainCallback cmParamMainCallback){
        this.cmParamMainCallback=cmParamMainCallback;
        mContext = context;
    }

    /**
     * Content-type values 0 to 3 map to tx_format1 to tx_format4. ContentCheckbox is the list last
     * loaded from storage. SelectCheckbox is the committed choice, used by setContent and start.
     * SelectCheckboxS is the working copy edited while the overlay is open.
     */
    List<Integer> ContentCheckbox=new ArrayList<>();
    List<Integer> SelectCheckbox=new ArrayList<>();
    List<Integer> SelectCheckboxS=new ArrayList<>();
    /**
     * Toggles value i in the list in place. A present value is removed and an absent one added; an
     * empty list always gets i added. The button's direct recolor is then overridden by
     * showCheckBox, which repaints all four from the list, so the final look comes from there.
     */
    public void  setTextCheckBox(TextView textView,int i,List<Integer> list){
        int i1=list.size();
        if (i1>0){
            if (ischeck(i,list)){
                textView.setTextColor(Color.parseColor(decode(105, 112, 19577)));
                textView.setBackgroundResource(R.drawable.cm_param_condition_wxz);
                List<Integer> integers=new ArrayList<>();
                integers.add(i);
                // removeAll with a one-element list drops every copy of i, so duplicates cannot
                // leave the value still selected.
                list.removeAll(integers);
            }else {
                textView.setTextColor(Color.parseColor(decode(98, 105, 24449)));
                textView.setBackgroundResource(R.drawable.cm_param_condition_xz);
                list.add(i);
            }
        }else {
            textView.setTextColor(Color.parseColor(decode(98, 105, 24449)));
            textView.setBackgroundResource(R.drawable.cm_param_condition_xz);
            list.add(i);
        }
        showCheckBox(list);
    }
    /**
     * Resets all four buttons to the unselected color and background, then highlights those whose
     * value is in the list. An empty list leaves all four unselected.
     */
    public void showCheckBox(List<Integer> list){

        tx_format1.setTextColor(Color.parseColor(decode(112, 119, -18945)));
        tx_format1.setBackgroundResource(R.drawable.cm_param_condition_wxz);
        tx_format2.setTextColor(Color.parseColor(decode(112, 119, -18945)));
        tx_format2.setBackgroundResource(R.drawable.cm_param_condition_wxz);
        tx_format3.setTextColor(Color.parseColor(decode(112, 119, -18945)));
        tx_format3.setBackgroundResource(R.drawable.cm_param_condition_wxz);
        tx_format4.setTextColor(Color.parseColor(decode(112, 119, -18945)));
        tx_format4.setBackgroundResource(R.drawable.cm_param_condition_wxz);

        if (list.size()>0){
            if (ischeck(0,list)){
                tx_format1.setBackgroundResource(0);
                tx_format1.setTextColor(Color.parseColor(decode(119, 126, -24681)));
                tx_format1.setBackgroundResource(R.drawable.cm_param_condition_xz);
            }

            if (ischeck(1,list)){
                tx_format2.setBackgroundResource(0);
                tx_format2.setTextColor(Color.parseColor(decode(119, 126, -24681)));
                tx_format2.setBackgroundResource(R.drawable.cm_param_condition_xz);
            }
            if (ischeck(2,list)){

                tx_format3.setBackgroundResource(0);
                tx_format3.setTextColor(Color.parseColor(decode(119, 126, -24681)));
                tx_format3.setBackgroundResource(R.drawable.cm_param_condition_xz);
            }
            if (ischeck(3,list)){
                tx_format4.setBackgroundResource(0);
                tx_format4.setTextColor(Color.parseColor(decode(119, 126, -24681)));
                tx_format4.setBackgroundResource(R.drawable.cm_param_condition_xz);
            }
        }
    }

    /**
     * Linear scan with no early exit. list.get returns an Integer compared to the int i, so
     * auto-unboxing makes this a value comparison, not a reference comparison.
     */
    private boolean ischeck(int i,List<Integer> list){
        boolean t=false;
        for (int i1 = 0; i1 < list.size(); i1++) {//查找相同数据源
            if (list.get(i1)==i){
                t=true;
            }
        }
        return t;
    }
    /**
     * Builds the content summary from SelectCheckbox in list order. Each value 0 to 3 maps to its
     * own masked label, and every entry is followed by a one-character separator that is cut off
     * at the end. For example, [1,3] gives label1 + sep + label3. A value outside 0 to 3 adds only
     * a separator. An empty list shows a fixed masked text instead.
     */
    public void setContent(){
        String str="";
        if (SelectCheckbox.size()>0){
            StringBuffer stringBuffer=new StringBuffer();
            for (int i = 0; i < SelectCheckbox.size(); i++) {
                String sk="";
                if (SelectCheckbox.get(i)==0){
                    sk=decode(76, 78, -17592);
                }else if (SelectCheckbox.get(i)==1){
                    sk=sk+decode(78, 80, -21477);
                }else if (SelectCheckbox.get(i)==2){
                    sk=sk+decode(80, 82, -26586);
                }else if (SelectCheckbox.get(i)==3){
                    sk=sk+decode(82, 85, -17238);
                }
                stringBuffer.append(sk+decode(85, 86, -24544));
            }
            str=stringBuffer.substring(0,stringBuffer.length()-1).toString();
        }else {
            str=decode(86, 98, -26350);
        }
        tx_content.setText(str);
    }
    /**
     * End is the end of today from CMParamTimeView. Start is the current time minus one or three
     * days for the first two presets, or getMonthAgo for the month preset. The custom index reuses
     * the values from CM.getStartDate and CM.getEndDate. renderDate(true) updates the buttons but
     * leaves the tx_time summary alone.
     */
    private  void onSelect () {
        final long endDate = CMParamTimeView.endOfTodDay();
        long startDate = 0;
        long now = System.currentTimeMillis();
        mEndDate = new Date(endDate);
        if (mTimeSelectIndex == mOneTimeInfo.index) {
            // One day is 1000 × 60 × 60 × 24 = 86,400,000 ms, so three days are 259,200,000 ms.
            // The L suffixes keep the arithmetic in long.
            startDate = now - (1L * (1000L * 60L * 60L * 24L));
            mStartDate = new Date(startDate);
        }
        if (mTimeSelectIndex == mThreeTimeInfo.index) {
            startDate = now - (3L * (1000L * 60L * 60L * 24L));
            mStartDate = new Date(startDate);
        }
        if (mTimeSelectIndex == mMonthTimeInfo.index) {
            startDate = CMParamTimeView.getMonthAgo();
            mStartDate = new Date(startDate);
        }
        if (mTimeSelectIndex == mCustomTimeInfo.index) {
            mStartDate =new Date(CM.getStartDate());
            mEndDate =new Date( CM.getEndDate());

            if (mStartDate == null)
                mStartDate = new Date(CMParamTimeView.startOfTodDay());
            if (mEndDate == null)
                mEndDate = new Date(CMParamTimeView.endOfTodDay());
        }
        // Rendering after the dates are set lets the custom branch of renderDate format the new
        // start and end.
        renderDate(true);
    }

    /**
     * Like onSelect, but the type comes from storage, and the index follows it (the pairs use
     * equal numbers). The custom branch also fills the start/end row.
     */
    private void parseModel() {
        mTimeSelectType = CM.getTimeSelectType();
        mTimeSelectIndex = mTimeSelectType;
        final long endDate = CMParamTimeView.endOfTodDay();
        long startDate = 0;
        long now = System.currentTimeMillis();
        mEndDate = new Date(endDate);
        if (mTimeSelectIndex == mOneTimeInfo.index) {
            startDate = now - (1L * (1000L * 60L * 60L * 24L));
            mStartDate = new Date(startDate);
        }
        if (mTimeSelectIndex == mThreeTimeInfo.index) {
            startDate = now - (3L * (1000L * 60L * 60L * 24L));
            mStartDate = new Date(startDate);
        }
        if (mTimeSelectIndex == mMonthTimeInfo.index) {
            startDate = CMParamTimeView.getMonthAgo();
            mStartDate = new Date(startDate);
        }
        if (mTimeSelectIndex == mCustomTimeInfo.index) {
            mStartDate =new Date(CM.getStartDate());
            mEndDate =new Date( CM.getEndDate());
            if (mStartDate == null)
                mStartDate = new Date(CMParamTimeView.startOfTodDay());
            if (mEndDate == null)
                mEndDate = new Date(CMParamTimeView.endOfTodDay());
            // Fills the custom start/end row and shows it instead of the placeholder. The pattern
            // and zone come from the same slots renderDate uses for the custom type but with
            // different keys.
            final SimpleDateFormat sdf = new SimpleDateFormat(decode(0, 10, -19110));
            sdf.setTimeZone(TimeZone.getTimeZone(decode(10, 19, -17411)));
            tx_custom_start_time.setText(sdf.format(mStartDate));
            tx_custom_end_time.setText(sdf.format(mEndDate));
            la_time_custom.setVisibility(View.VISIBLE);
            la_time_custom2.setVisibility(View.GONE);
        }


    }

    /**
     * Selection is marked by index through setButtonState, while colors and text follow type; the
     * two agree because each pair uses equal numbers. All four buttons are reset, the placeholder
     * row is shown, and then the button matching mTimeSelectType is highlighted. With isRoutine
     * false, tx_time also gets a summary; for the custom type that is start + one masked character
     * + end.
     */
    private void renderDate(boolean isRoutine) {
        setButtonState();
        time_one.setBackgroundResource(0);
        time_three.setBackgroundResource(0);
        time_month.setBackgroundResource(0);
        time_custom.setBackgroundResource(0);
        time_one.setTextColor(Color.parseColor(decode(19, 26, -581)));
        time_one.setBackgroundResource(R.drawable.cm_param_condition_wxz);
        time_three.setTextColor(Color.parseColor(decode(19, 26, -581)));
        time_three.setBackgroundResource(R.drawable.cm_param_condition_wxz);
        time_month.setTextColor(Color.parseColor(decode(19, 26, -581)));
        time_month.setBackgroundResource(R.drawable.cm_param_condition_wxz);
        time_custom.setTextColor(Color.parseColor(decode(19, 26, -581)));
        time_custom.setBackgroundResource(R.drawable.cm_param_condition_wxz);
        la_time_custom.setVisibility(View.GONE);
        la_time_custom2.setVisibility(View.VISIBLE);



        if (mTimeSelectType == mOneTimeInfo.type) {
            time_one.setBackgroundResource(0);
            time_one.setTextColor(Color.parseColor(decode(26, 33, -12458)));
            time_one.setBackgroundResource(R.drawable.cm_param_condition_xz);
            if (!isRoutine){
                tx_time.setText(decode(33, 36, -1919));
            }
        } else if (mTimeSelectType == mThreeTimeInfo.type) {
            time_three.setBackgroundResource(0);
            time_three.setTextColor(Color.parseColor(decode(26, 33, -12458)));
            time_three.setBackgroundResource(R.drawable.cm_param_condition_xz);
            if (!isRoutine){
                tx_time.setText(decode(36, 39, -12560));
            }

        } else if (mTimeSelectType == mMonthTimeInfo.type) {
            time_month.setBackgroundResource(0);
            time_month.setTextColor(Color.parseColor(decode(26, 33, -12458)));
            time_month.setBackgroundResource(R.drawable.cm_param_condition_xz);
            if (!isRoutine){
                tx_time.setText(decode(39, 43, -1036));
            }
        } else if (mTimeSelectType == mCustomTimeInfo.type) {
            time_custom.setBackgroundResource(0);
            time_custom.setTextColor(Color.parseColor(decode(26, 33, -12458)));
            time_custom.setBackgroundResource(R.drawable.cm_param_condition_xz);
            // For the custom type the dialog is hidden and the start/end row replaces the
            // placeholder shown just above.
            view_custom_time.setVisibility(View.GONE);
            la_time_custom.setVisibility(View.VISIBLE);
            la_time_custom2.setVisibility(View.GONE);
            final SimpleDateFormat sdf = new SimpleDateFormat(decode(43, 53, -13698));
            sdf.setTimeZone(TimeZone.getTimeZone(decode(53, 62, -3248)));
            // Both dates must be non-null here, because format would fail on a null Date.
            tx_custom_start_time.setText(sdf.format(mStartDate));
            tx_custom_end_time.setText(sdf.format(mEndDate));
            if (!isRoutine){
                tx_time.setText(sdf.format(mStartDate) + decode(62, 63, -2414) + sdf.format(mEndDate));
            }
        }

    }

    // Decodes a string stored XOR-masked in ENCODED_STRINGS.
    private static String decode(int start, int end, int key) {
        // The result has end - start characters, with end exclusive. Each slot is XORed with key
        // and narrowed to a 16-bit char, so decode(62, 63, k) yields one character. A range
        // outside the table throws ArrayIndexOutOfBoundsException.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (ENCODED_STRINGS[start + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Pairs a button index, used for selection state and date computation, with a type, which is
     * stored and used for coloring.
     */
    private static class ButtonIndexAndType {
        public int index;
        public int type;

        public ButtonIndexAndType(int index, int type) {
            this.index = index;
            this.type = type;
        }
    }
    /**
     * The four presets use equal index and type: 0, 1, 2 and 3. parseModel copies type into index
     * and relies on this equality.
     */
    private final ButtonIndexAndType mOneTimeInfo = new ButtonIndexAndType(0,0);
    private final ButtonIndexAndType mThreeTimeInfo = new ButtonIndexAndType(1, 1);
    private final ButtonIndexAndType mMonthTimeInfo = new ButtonIndexAndType(2,2);
    private final ButtonIndexAndType mCustomTimeInfo = new ButtonIndexAndType(3,3);
    /**
     * Start on the first preset; iniDate replaces them with the stored type through parseModel.
     */
    private int mTimeSelectType = mOneTimeInfo.type;
    private int mTimeSelectIndex = mOneTimeInfo.index;

    /**
     * Marks the button whose index matches mTimeSelectIndex as selected. Indexes 0 to 3 select
     * exactly one button, and any other value selects none.
     */
    private void setButtonState(){
        time_one.setSelected(mTimeSelectIndex == mOneTimeInfo.index);
        time_three.setSelected(mTimeSelectIndex == mThreeTimeInfo.index);
        time_month.setSelected(mTimeSelectIndex == mMonthTimeInfo.index);
        time_custom.setSelected(mTimeSelectIndex == mCustomTimeInfo.index);
    }
    /**
     * Copies type and index from the chosen preset and repaints the buttons with isRoutine true,
     * so tx_time keeps its previous summary.
     */
    private void setTypeAndIndexByObj(ButtonIndexAndType b) {
        mTimeSelectType = b.type;
        mTimeSelectIndex = b.index;
        renderDate(true);
    }
}
