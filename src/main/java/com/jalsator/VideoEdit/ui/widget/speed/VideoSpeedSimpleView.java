/*
 * A five-choice speed selector. Tapping one of five containers shows that choice's indicator,
 * marks its label selected, and reports its 1-based position to the listener. setPosition applies
 * the same display change without notifying. The speed value each position stands for is not
 * defined in this class.
 */
package com.jalsator.VideoEdit.ui.widget.speed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.click.LibDoubleClickListener;

/**
 * 根据指示器显示的简单速度
 */
public class VideoSpeedSimpleView extends FrameLayout implements View.OnClickListener {

    /**
     * Indicators and labels 1–5 pair with containers fl_1–fl_5; after updatePosition, at most one
     * indicator is visible and one label is selected.
     */
    private View indicatorView1;
    private View indicatorView2;
    private View indicatorView3;
    private View indicatorView4;
    private View indicatorView5;

    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;

    /**
     * Called with a position from 1 to 5, and only for a user click.
     */
    public interface OnSpeedPositionChangeListener {
        void onPositionChanged(int position);
    }

    private OnSpeedPositionChangeListener positionListener;

    public void setOnSpeedPositionChangeListener(OnSpeedPositionChangeListener listener) {
        this.positionListener = listener;
    }

    public VideoSpeedSimpleView(@NonNull Context context) {
        this(context, null);
    }

    public VideoSpeedSimpleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSpeedSimpleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_speed_simple, this, true);


        indicatorView1 = findViewById(R.id.v_1);
        indicatorView2 = findViewById(R.id.v_2);
        indicatorView3 = findViewById(R.id.v_3);
        indicatorView4 = findViewById(R.id.v_4);
        indicatorView5 = findViewById(R.id.v_5);

        label1 = findViewById(R.id.tv_1);
        label2 = findViewById(R.id.tv_2);
        label3 = findViewById(R.id.tv_3);
        label4 = findViewById(R.id.tv_4);
        label5 = findViewById(R.id.tv_5);

        // All five containers share one LibDoubleClickListener that wraps this view, so clicks
        // reach onClick through it.
        LibDoubleClickListener listener = new LibDoubleClickListener(this);
        findViewById(R.id.fl_1).setOnClickListener(listener);
        findViewById(R.id.fl_2).setOnClickListener(listener);
        findViewById(R.id.fl_3).setOnClickListener(listener);
        findViewById(R.id.fl_4).setOnClickListener(listener);
        findViewById(R.id.fl_5).setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked container's id to its 1-based position; any other id is ignored.
        switch (v.getId()) {
            case R.id.fl_1:
                updatePosition(1, true);
                break;
            case R.id.fl_2:
                updatePosition(2, true);
                break;
            case R.id.fl_3:
                updatePosition(3, true);
                break;
            case R.id.fl_4:
                updatePosition(4, true);
                break;
            case R.id.fl_5:
                updatePosition(5, true);
                break;
            default:
                break;
        }
    }

    /**
     * Meant for restoring state from code, because it updates the display but never calls
     * positionListener.
     */
    public void setPosition(int position) {
        updatePosition(position, false);
    }

    private void updatePosition(int position, boolean fromUser) {
        // Any position outside 1–5, such as 0, hides every indicator and leaves every label
        // unselected.
        indicatorView1.setVisibility(position == 1 ? VISIBLE : GONE);
        indicatorView2.setVisibility(position == 2 ? VISIBLE : GONE);
        indicatorView3.setVisibility(position == 3 ? VISIBLE : GONE);
        indicatorView4.setVisibility(position == 4 ? VISIBLE : GONE);
        indicatorView5.setVisibility(position == 5 ? VISIBLE : GONE);

        label1.setSelected(position == 1);
        label2.setSelected(position == 2);
        label3.setSelected(position == 3);
        label4.setSelected(position == 4);
        label5.setSelected(position == 5);

        // Unlike VideoSpeedSeekView, the listener is called synchronously, during the click.
        if (fromUser && positionListener != null) {
            positionListener.onPositionChanged(position);
        }
    }
}
