/* Stand-in for DateTimePicker (com.loper7.date_time_picker, not served): one NumberPicker per
   shown field (0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second), kept between the minimum and
   maximum time, reporting each change in milliseconds. */
package com.loper7.date_time_picker;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

public class DateTimePicker extends LinearLayout {
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker dateTimePicker, long milliseconds);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final TextView[] labels = new TextView[FIELDS.length];
    private int[] displayType = {0, 1, 2, 3, 4, 5};
    private boolean showLabel = true;
    private long minMillisecond = Long.MIN_VALUE;
    private long maxMillisecond = Long.MAX_VALUE;
    private OnDateTimeChangedListener listener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            pickers[i] = new NumberPicker(context);
            pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> onPicked(index, newVal));
            labels[i] = new TextView(context);
            labels[i].setText(LABELS[i]);
        }
        build();
    }

    public void setDisplayType(int[] types) {
        displayType = types;
        build();
    }

    public void showLabel(boolean show) {
        showLabel = show;
        build();
    }

    public void setTextSize(int sp) {
        for (int i = 0; i < FIELDS.length; i++) {
            labels[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            if (Build.VERSION.SDK_INT >= 29) {
                pickers[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
            }
        }
    }

    public void setMinMillisecond(long millisecond) {
        minMillisecond = millisecond;
        clamp();
        refresh();
    }

    public void setMaxMillisecond(long millisecond) {
        maxMillisecond = millisecond;
        clamp();
        refresh();
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }

    private void build() {
        removeAllViews();
        for (int type : displayType) {
            addView(pickers[type]);
            if (showLabel) {
                addView(labels[type]);
            }
        }
        refresh();
    }

    private void onPicked(int index, int value) {
        int field = FIELDS[index];
        if (field == Calendar.MONTH) {
            value -= 1;
        }
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(field, value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            calendar.set(field, value);
        }
        clamp();
        refresh();
        if (listener != null) {
            listener.onDateTimeChanged(this, calendar.getTimeInMillis());
        }
    }

    private void clamp() {
        long time = calendar.getTimeInMillis();
        if (time < minMillisecond) {
            calendar.setTimeInMillis(minMillisecond);
        } else if (time > maxMillisecond) {
            calendar.setTimeInMillis(maxMillisecond);
        }
    }

    private void refresh() {
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        if (minMillisecond != Long.MIN_VALUE) min.setTimeInMillis(minMillisecond);
        if (maxMillisecond != Long.MAX_VALUE) max.setTimeInMillis(maxMillisecond);
        int year = calendar.get(Calendar.YEAR);
        setRange(0, minMillisecond == Long.MIN_VALUE ? year - 100 : min.get(Calendar.YEAR),
                maxMillisecond == Long.MAX_VALUE ? year + 100 : max.get(Calendar.YEAR), year);
        setRange(1, 1, 12, calendar.get(Calendar.MONTH) + 1);
        setRange(2, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, calendar.get(Calendar.MINUTE));
        setRange(5, 0, 59, calendar.get(Calendar.SECOND));
    }

    private void setRange(int index, int min, int max, int value) {
        NumberPicker picker = pickers[index];
        picker.setMinValue(Math.min(min, picker.getMaxValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
    }
}
