/*
 * Draws a full-screen overlay that dims everything with translucent black and clears a rounded
 * hole around a target rectangle, with a tip text and an arrow image placed in its root layout.
 * update takes the target's screen rectangle, shifts and pads it, adds the text and the arrow, and
 * triggers a redraw; onDraw then paints the dim layer and cuts the hole. Any click on the overlay
 * dismisses it, and initView stores false through FloatDbHelper.putFloatTip.
 */
package com.bridanix.library.floatwindow.ui;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridanix.library.base.utils.BaseUtils;
import com.bridanix.library.floatwindow.R;
import com.bridanix.library.floatwindow.db.FloatDbHelper;
import com.bridanix.library.function_core.window.BaseWindow;

public class FloatTipWindowView extends BaseWindow<FloatTipWindowView> implements View.OnClickListener {
    /**
     * 编码后的字符串数据，由 decode 按区间和密钥还原
     */
    private static short[] ENCODED_CHARS = {28854, 28809, 28829, 28818, 28840, 28819, 28812, 28297, 28300, 28300, 28334, 28292,
            28295, 28297, 28316, 28348, 28289, 28312, 28370, 28360, 28547, 28604, 28584, 28583, 28573, 28582, 28601,
            22833, 22836, 22836, 22809, 22846, 22836, 22841, 22835, 22833, 22820, 22847, 22818, 22801, 22818, 22818,
            22847, 22823, 22890, 22896, 1272, 1223, 1235, 1244, 1254, 1245, 1218, 1046, 1043, 1053, 1026, 1028, 1027,
            1061, 1042, 1044, 1027, 1073, 1101, 1111, 1542, 1593, 1581, 1570, 1560, 1571, 1596, 6848, 6855, 6848, 6877,
            6911, 6848, 6860, 6878, 6803, 6793, -24029, -24036, -24056, -24057, -24003, -24058, -24039, -18694, -18693,
            -18735, -18713, -18700, -18718, -18769, -18763, 16554, 25064, 23415, 26903, -12513, 25440, 25128, 28435,
            25660, 25228, -20242};
    /**
     * Reused on every draw: onDraw resets it before adding the rounded rectangle.
     */
    private final Path path = new Path();
    private PorterDuffXfermode pdf;

    /**
     * Set only by adjustRectF, so onDraw relies on update having run before the first draw.
     */
    private RectF mBitmapRect;
    private Paint mPaint;
    private ViewGroup rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.spa_window_float_tip;
    }

    @Override
    protected void initLayoutParams(WindowManager.LayoutParams params) {
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.CENTER;
        // MATCH_PARENT in both directions lets the dim layer cover the screen and catch clicks
        // anywhere.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View view) {
        Log.e(decode(66, 73, 1612), decode(73, 83, 6825));
        rootView = (ViewGroup) view.findViewById(R.id.root_view);

        // CLEAR mode zeroes the destination pixels under whatever is drawn, so the paint's own
        // color does not matter; drawing the path with it erases the dim layer.
        pdf = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(BaseUtils.dip2px(getContext(), 4));
        mPaint.setColor(Color.TRANSPARENT);
        // The INNER blur softens the inside edge of the cleared shape.
        mPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER));

        // Clickable with a listener on the whole overlay, so a tap anywhere dismisses it.
        setClickable(true);
        // BaseWindow overrides ViewGroup methods here, and a ViewGroup skips onDraw unless
        // willNotDraw is turned off.
        setWillNotDraw(false);
        setOnClickListener(this);

        FloatDbHelper.putFloatTip(false);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e(decode(83, 90, -23959), decode(90, 98, -18795));
        super.onDraw(canvas);

        // Alpha 180 of 255 black dims the screen; the hole is cleared from this layer next.
        canvas.drawARGB(180, 0, 0, 0);
        // The xfermode is set only around the hole drawing and reset to null afterwards, so other
        // drawing with this paint is not affected.
        mPaint.setXfermode(pdf);
        path.reset();
        // A 4dp corner radius on both axes rounds the hole, drawn from the padded rectangle stored
        // by adjustRectF.
        path.addRoundRect(mBitmapRect, BaseUtils.dip2px(getContext(), 4), BaseUtils.dip2px(getContext(), 4), Path.Direction.CCW);
        canvas.drawPath(path, mPaint);
        mPaint.setXfermode(null);
    }

    public FloatTipWindowView update(RectF rectF) {
        // The order is needed: the arrow is placed below the view with id float_tip_text, which
        // addFloatTip creates. Each call adds one more text and one more arrow to rootView.
        adjustRectF(rectF);
        addFloatTip(decode(98, 109, 12307));
        addIndicatorArrow();
        // postInvalidate schedules onDraw so the hole is drawn at the new rectangle, and it can be
        // called from any thread.
        postInvalidate();
        return this;
    }

    private void adjustRectF(RectF rectF) {
        Log.e(decode(46, 53, 1202), decode(53, 66, 1143));
        // The caller's rectangle is changed in place and kept as mBitmapRect, not copied.
        int statusHeight = BaseUtils.getStatusHeight(getContext());
        int space = BaseUtils.dip2px(getContext(), 8);

        // The rectangle moves up by the status bar height and grows by 8dp on each side: with top
        // 1500, status height 72 and space 24 (density 3), top becomes 1404.
        rectF.top = rectF.top - statusHeight - space;
        rectF.bottom = rectF.bottom - statusHeight + space;
        rectF.left = rectF.left - space;
        rectF.right = rectF.right + space;

        mBitmapRect = rectF;
    }

    private void addFloatTip(String text) {
        Log.e(decode(0, 7, 28924), decode(7, 20, 28392));
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(getContext().getResources().getColor(R.color.spa_float_tip_color));
        tv.setTextSize(16);
        tv.setLineSpacing(BaseUtils.dip2px(getContext(), 8), 1);
        tv.setGravity(Gravity.CENTER);
        tv.setId(R.id.float_tip_text);

        // The text is 250dp wide and centred in the root layout, with its height following its
        // line count.
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(
                BaseUtils.dip2px(getContext(),250),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        rootView.addView(tv, layoutParams);
    }

    private void addIndicatorArrow() {
        Log.e(decode(20, 27, 28617), decode(27, 46, 22864));
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.mipmap.ic_arrow);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The arrow is a 60dp square below the tip text, aligned to the parent's right edge with a
        // 100dp right margin.
        RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(
                BaseUtils.dip2px(getContext(),60),
                BaseUtils.dip2px(getContext(),60));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.float_tip_text);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = BaseUtils.dip2px(getContext(),100);

        rootView.addView(iv, layoutParams);
    }

    /**
     * Each character is the table entry at start + index XORed with key, for end - start entries;
     * the logging calls above read ranges between 0 and 98.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_CHARS[start + index] ^ key);
        }
        return new String(chars);
    }

}
