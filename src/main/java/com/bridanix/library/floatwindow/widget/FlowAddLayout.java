/*
 * A ViewGroup that places children left to right and wraps to a new row when the next child,
 * counting its horizontal margins, would pass the width inside the padding. onMeasure measures
 * each visible child and adds up the row heights. It takes the widest row as the content width,
 * unless a measure spec is EXACTLY. onLayout repeats the row split with the measured sizes, keeps
 * rows in mAllViews and their heights in mLineHeight, and stacks each row below the previous one.
 * Children must carry MarginLayoutParams, which both generate methods supply.
 */
package com.bridanix.library.floatwindow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowAddLayout extends ViewGroup {

    private static short[] encodedStrings = {-8849, -8854, -8851, -8858, -8875, -8886, -8858, -8844, -8848, -8903};

    /**
     * 存放所有的子View（每一行存一个List,一共存在一个大的List中）
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    /**
     * 每一行的高度
     */
    private List<Integer> mLineHeight = new ArrayList<>();

    public FlowAddLayout(Context context) {
        this(context, null);
    }

    public FlowAddLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowAddLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning MarginLayoutParams lets XML margins be read and makes the casts in onMeasure and
     * onLayout succeed.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }


    /**
     * 确定所有子View的位置
     * 思路：计算父布局的宽度，然后记录每一个子View的宽度和高度，然后通过父布局的宽度和子View的宽度，就可以排列子View。从左到右，从上到下的顺序排列
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //首先清空这些东西，因为onLayout 会执行多次
        mAllViews.clear();
        mLineHeight.clear();
        //得到当前ViewGroup的宽度
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        //存储一行中所有的View
        List<View> lineView = new ArrayList<>();
        //获取子View 的个数
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子view的宽度和高度
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            /*
            如果已经需要换行
             */
            if (childWidth + lineWidth + lp.leftMargin +
                    lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                //记录这一行的高度
                mLineHeight.add(lineHeight);
                // Writes the closed row's child count to standard output after a decoded prefix.
                System.out.println(decodeString(0, 10, -8957) + lineView.size());
                //记录这一行所有的View
                mAllViews.add(lineView);

                //换行后重置参数，把换行后的第一个子view看做新的一行的开始
                lineWidth = 0;
                // lineWidth is set back to 0 here because the shared lines below add this child's
                // width and height to the new row.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //开启新的一行的保存,来存储正在添加的View
                lineView = new ArrayList<>();

            }
            lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            //把该子View 添加到这一行
            lineView.add(child);
        }

        //记录最后一行的信息（因为上面的在换行之前进行记录）
        mLineHeight.add(lineHeight);
        mAllViews.add(lineView);

        //设置子view的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = mAllViews.size();
        for (int i = 0; i < lineNum; i++) {
            //每个行拿出来
            List<View> lineView2 = mAllViews.get(i);
            //当前行的最大高度
            int lineHeight2 = mLineHeight.get(i);
            //遍历每个view 的左、上、右、下
            for (int j = 0; j < lineView2.size(); j++) {
                View child = lineView2.get(j);
                // GONE children are skipped when rows are split above and are left unplaced here.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                //计算子View的左、上、右、下
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                //进行子View的摆放
                child.layout(lc, tc, rc, bc);
                // Moves the cursor past the child's measured width and both horizontal margins,
                // matching the width added up during the split.
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = getPaddingLeft();
            // Row heights already include vertical margins, so the next row starts right below the
            // tallest child.
            top += lineHeight2;
        }
    }


    /**
     * 计算ViewGroup的大小
     * 由当前所有子View的宽度和高度合确定。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        //获取子元素个数
        int childCount = getChildCount();
        //当前行宽度初始为0
        int lineWidth = 0;
        //当前行高度初始为0
        int lineHeight = 0;
        //子View 排列后所需的宽高
        int width = 0;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // When the last child is GONE, the continue skips the final-row step below, so the
                // open row is closed out here instead.
                if (i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            //测量子view
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //子view 在自身占位的宽度和高度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            /*
            当前行宽度 + 子View宽度 > 父布局可用宽度，说明这个子View 需要换行，
            所以 width 需要在换行前记录
             */
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                //记录LineHeight
                width = Math.max(lineWidth, width);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                //叠加LineWidth,
                lineWidth = lineWidth + childWidth;
                //记录最大LineHeight
                lineHeight = Math.max(lineHeight, childHeight);
            }

            //如果是最后一行，则需要把它的高度加上
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        //重置宽和高，这里的宽和高是子布局的最大宽和高
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height + getPaddingBottom() + getPaddingTop());
    }

    /**
     * Rebuilds end - start chars from the table, each the low 16 bits of value XOR key.
     */
    private static String decodeString(int start, int end, int xorKey) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ xorKey);
        }
        return new String(chars);
    }
}
