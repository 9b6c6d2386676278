/*
 * A full-screen floating window with two DateTimePicker date pickers for a start day and an end
 * day. Each picker change is normalized: the start becomes 00:00:00.000 and the end becomes
 * 23:59:59.999 of the chosen day. update stores the initial dates and the callback and reapplies
 * the picker limits. isDataPicker fills missing dates with today's bounds and caps both pickers at
 * today. Confirm rejects a start later than the end with a CMToastWindowView message; otherwise it
 * reports both dates to the callback and dismisses the window.
 */
package com.bridanix.library.floatwindow.ui.clonemoments.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.ui.clonemoments.CMToastWindowView;
import com.bridanix.library.function_core.window.BaseWindow;
import com.bridanix.library.function_core.window.FloatWindowManager;
import com.loper7.date_time_picker.DateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * @description: 时间模板
 */
public class CMParamTimeView extends BaseWindow<CMParamTimeView> {
    private Date end_mSelectDate;
    private Date start_mSelectDate;
    private CM.OnTimeSelectCallback mCallBack;
    private DateTimePicker start_dateTimePicker;
    private DateTimePicker end_dateTimePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.cm_param_time_widow_view;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        // Not focusable, so the window takes no key input. Not touch-modal, so touches outside it
        // reach the windows behind. It keeps the screen on while shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View rootView) {
        im_qx = ((ImageView) findViewById(R.id.im_qx));
        start_dateTimePicker = ((DateTimePicker) findViewById(R.id.start_dateTimePicker));
        end_dateTimePicker = ((DateTimePicker) findViewById(R.id.end_dateTimePicker));

        // Sets up the pickers before the change listeners are attached; it needs both picker
        // fields assigned just above.
        isDataPicker();
        im_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        start_dateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {

            @Override
            public void onDateTimeChanged(DateTimePicker dateTimePicker, long milliseconds) {
                Date date = new Date(milliseconds);
                // Snaps the pick to midnight of that day. For example, a pick at 14:30 becomes
                // 00:00:00.000 of the same day.
                start_mSelectDate = new Date(setStartDay(date));
            }
        });
        end_dateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {

            @Override
            public void onDateTimeChanged(DateTimePicker dateTimePicker, long milliseconds) {
                Date date = new Date(milliseconds);
                // Snaps the pick to the last millisecond of that day, so an end date includes the
                // whole day.
                end_mSelectDate = new Date(setEndDay(date));
            }
        });
        tx_confirm = ((TextView) findViewById(R.id.tx_confirm));

        tx_confirm.setOnClickListener(new View.OnClickListener() {
            private final short[] clickStrings = {-14485, -15968, -611, 3487, -14418, 16, -15260, -10523, -6472, -204, -611, 3487,
                    -14350, -8578, -9001, 11477, -6428, 8538, -8186, -2129, -6623, -7958, -9001, 11477};

            @Override
            public void onClick(View v) {

                // Fallbacks to today's bounds when no date is held.
                if (start_mSelectDate == null) {
                    start_mSelectDate = new Date(startOfTodDay());
                }
                if (end_mSelectDate == null) {
                    end_mSelectDate = new Date(endOfTodDay());
                }
                // When the start is later than the end, a toast is shown and the window stays open
                // so the user can adjust.
                if (start_mSelectDate.after(end_mSelectDate)) {
                    FloatWindowManager.get().getWindow(CMToastWindowView.class, funcType).update(decodeClickText(0, 12, -26517)).show();
                    return;
                }
                if (start_mSelectDate != null) {
                    if (end_mSelectDate.before(start_mSelectDate)) {
                        FloatWindowManager.get().getWindow(CMToastWindowView.class, funcType).update(decodeClickText(12, 24, -18143)).show();
                        return;
                    }
                }
                // With no callback set, nothing is reported and the window stays open.
                if (mCallBack != null) {
                    mCallBack.onTimeSelect(3, start_mSelectDate, end_mSelectDate);
                    dismiss();
                }
            }

            // Same XOR scheme as decodeWindowText, but over the listener's own clickStrings table.
            private String decodeClickText(int start, int end, int key) {
                char[] out = new char[end - start];
                for (int i = 0; i < end - start; i = i + 1) {
                    out[i] = (char) (key ^ clickStrings[start + i]);
                }
                return new String(out);
            }
        });
    }

    /**
     * One calendar month before now, at local midnight. Calendar clamps the day when the month is
     * shorter, so March 31 becomes the last day of February.
     */
    public static long getMonthAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Formats the date, then reads characters 0-4, 5-7 and 8-10 as year, month and day, so the
     * pattern must place the digits there or Integer.valueOf throws. The month text "05" becomes 4
     * because Calendar months start at zero. The day is read in the formatter's time zone but
     * rebuilt at midnight in the default zone.
     */
    public static long setStartDay(Date time) {
        SimpleDateFormat formatter = new SimpleDateFormat(decodeWindowText(19, 29, -5053));
        formatter.setTimeZone(TimeZone.getTimeZone(decodeWindowText(29, 38, -6866)));
        String timeStr = formatter.format(time);
        timeStr = timeStr + "";
        String year = timeStr.substring(0, 4);
        String month = timeStr.substring(5, 7);
        String day = timeStr.substring(8, 10);


        int year1 = Integer.valueOf(year);
        int month1 = Integer.valueOf(month) - 1;
        int day1 = Integer.valueOf(day);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year1);
        calendar.set(Calendar.MONTH, month1);
        calendar.set(Calendar.DATE, day1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Same parsing as setStartDay, but the day is rebuilt at 23:59:59.999 in the default zone.
     */
    public static long setEndDay(Date time) {
        SimpleDateFormat formatter = new SimpleDateFormat(decodeWindowText(0, 10, 29671));
        formatter.setTimeZone(TimeZone.getTimeZone(decodeWindowText(10, 19, 24973)));
        String timeStr = formatter.format(time);
        timeStr = timeStr + "";
        String year1 = timeStr.substring(0, 4);
        String month1 = timeStr.substring(5, 7);
        String day1 = timeStr.substring(8, 10);

        int year = Integer.valueOf(year1);
        int month = Integer.valueOf(month1) - 1;
        int day = Integer.valueOf(day1);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    /**
     * Last millisecond of today in the default time zone; it is the default end date and the end
     * picker's maximum.
     */
    public static long endOfTodDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);


        return c.getTime().getTime();
    }

    public static long startOfTodDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTime().getTime();
    }

    /**
     * Chainable; null dates are replaced with today's bounds by isDataPicker, which also needs the
     * pickers created by initView.
     */
    public CMParamTimeView update(Date start_mSelectDate, Date end_mSelectDate, CM.OnTimeSelectCallback mCallBack) {
        this.start_mSelectDate = start_mSelectDate;
        this.end_mSelectDate = end_mSelectDate;
        this.mCallBack = mCallBack;
        isDataPicker();
        return this;
    }

    /**
     * The start picker is capped at the start of today and the end picker at the end of today, so
     * neither can go past today.
     */
    public void isDataPicker() {
        if (start_mSelectDate == null) {
            start_mSelectDate = new Date(startOfTodDay());
        }
        if (end_mSelectDate == null) {
            end_mSelectDate = new Date(endOfTodDay());
        }
        setDatePicker(start_dateTimePicker, start_mSelectDate, new Date(startOfTodDay()));
        setDatePicker(end_dateTimePicker, end_mSelectDate, new Date(endOfTodDay()));
    }


    public void setDatePicker(DateTimePicker ymdDatePicker, Date currentDate, Date maxDate) {
        ymdDatePicker.setDisplayType(new int[]{0, 1, 2});
        ymdDatePicker.U(false);
        ymdDatePicker.setTextSize(13);
        ymdDatePicker.setMaxMillisecond(maxDate.getTime());
        // Allow picking up to ten years before the current date
        Calendar calendar = Calendar.getInstance();
        // The ten-year floor is counted from the date being shown, not from now, so an older
        // initial date also moves the minimum earlier.
        calendar.setTime(currentDate);
        calendar.add(Calendar.YEAR, -10);
        ymdDatePicker.setMinMillisecond(calendar.getTime().getTime());
        ymdDatePicker.setDefaultMillisecond(currentDate.getTime());

    }

    ImageView im_qx;
    TextView tx_confirm;

    private static short[] encodedStrings = {29598, 29598, 29598, 29598, 29642, 29610, 29610, 29642, 29571, 29571, 25034, 25024, 25049, 24998, 25021, 25013, 25015, 25021, 25021, -5062, -5062, -5062, -5062, -5010, -5106, -5106, -5010, -5081, -5081, -6807, -6813, -6790, -6907, -6882, -6890, -6892, -6882, -6882, };

    /**
     * Builds each character as key XOR encodedStrings[start + i]; setStartDay and setEndDay use it
     * for their pattern and time zone arguments.
     */
    private static String decodeWindowText(int start, int end, int key) {
        char[] out = new char[end - start];
        for (int i = 0; i < end - start; i = i + 1) {
            out[i] = (char) (key ^ CMParamTimeView.encodedStrings[start + i]);
        }
        return new String(out);
    }
}
