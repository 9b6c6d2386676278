/*
 * A draggable floating panel, added through WindowManager, that shows image steps from
 * AccessUtils' path list. When the first path contains a decoded marker, only that file is shown
 * as an animated GIF. Otherwise every path becomes a ViewPager page, with arrow views and a page
 * counter. Two buttons open one of two permission-fixing activities, then return to the app after
 * 500 ms, and two dismiss icons swap this panel for AccessUtils' secondary window.
 * onInterceptTouchEvent takes over a gesture once it passes the touch slop, and onTouchEvent then
 * moves the window by rewriting the layout params given through setParams.
 */
package com.bridanix.library.permission.accessibility.access;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridanix.library.base.log.YyLog;
import com.bridanix.library.permission.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

class AccessWindowView extends FrameLayout {
    /**
     * Character codes that decode turns back into text; each call reads its own index range with
     * its own key, so the ranges must stay in step with this array.
     */
    private static short[] encodedStrings = {1344, 1374, 1369, 1363, 1368, 1344, 6084, 6090, 6085, 6099, 6082, 6103,
            6091, 6041, 6008, 6006, 6009, 4191, 10098};

    /**
     * Becomes true once a move passes the slop; returning it from onInterceptTouchEvent hands the
     * rest of the gesture to onTouchEvent.
     */
    private boolean intercept = false;
    /**
     * Touch-down point relative to this view. It is the origin for the slop test and also the
     * offset between the finger and the window's corner while dragging.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Platform touch slop in pixels, read in the constructor; a move shorter than this on both
     * axes still counts as a tap.
     */
    private int mScaledTouchSlop = 0;
    private WindowManager windowManager;
    /**
     * Layout params of the window holding this view; they must be set through setParams before any
     * drag, because ACTION_MOVE writes x and y into them.
     */
    private WindowManager.LayoutParams mParams;


    private ViewPager vpImage;
    private TextView tvPosition;
    private View flLeft;
    private View flRight;
    private View tvBack;
    private View tvBack2;
    private LinearLayout la_im;
    private LinearLayout la_gif;
    private GifImageView im_gif;

    private PagerAdapter pagerAdapter;
    /**
     * Image paths from AccessUtils; the constructor reads element 0 unconditionally, so the list
     * must hold at least one entry.
     */
    private List<String> paths;

    public AccessWindowView(@NonNull Context context) {
        super(context);
        // Looks up the WindowManager system service, whose name is decoded from the first six
        // codes.
        windowManager = (WindowManager) context.getSystemService(decode(0, 6, 1335));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mScaledTouchSlop = configuration.getScaledTouchSlop();
        // Inflating with this view as root attaches the layout directly, so the later findViewById
        // calls on this view find its children.
        View view = LayoutInflater.from(context).inflate(R.layout.pms_spa_window_access, this);
        paths = AccessUtils.get().getPaths();
        la_im = view.findViewById(R.id.la_im);
        la_gif = view.findViewById(R.id.la_gif);
        im_gif = view.findViewById(R.id.im_gif);
        String url = paths.get(0);
        YyLog.e(decode(6, 14, 6051) + url.toString());
        // Only the first path picks the mode. In GIF mode that single file is shown and the pager
        // is never set up; otherwise every path becomes a page.
        if (url.contains(decode(14, 17, 5919))) {
            la_gif.setVisibility(VISIBLE);
            la_im.setVisibility(GONE);
            try {

                // GifDrawable reads the file at this path; on IOException the trace is printed and
                // the GIF view stays empty.
                GifDrawable gifDrawable = new GifDrawable(url);
                im_gif.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            la_im.setVisibility(VISIBLE);
            la_gif.setVisibility(GONE);
            // vpImage is assigned only in this branch, so it stays null in GIF mode. The offscreen
            // limit equal to the path count keeps every page inflated once, so paging back never
            // decodes a bitmap again.
            vpImage = view.findViewById(R.id.vpImage);
            // 设置缓存
            vpImage.setOffscreenPageLimit(paths.size());
            // 设置Adapter
            pagerAdapter = new PagerAdapter() {
                // Separate code table for the adapter's own decode: log tags and messages, plus
                // the asset prefix and split separator used in instantiateItem.
                private short[] encodedStrings = {10191, 10221, 10221, 10219, 10237, 10237, 10201, 10215, 10208,
                        10218, 10209, 10233, 10200, 10215, 10219, 10233, 2006, 2007, 1985, 1990, 1984, 2013, 1995,
                        2043, 1990, 2007, 2015, 1938, 1935, 1935, 1932, 1938, -5459, -5489, -5489, -5495, -5473,
                        -5473, -5445, -5499, -5502, -5496, -5501, -5477, -5446, -5499, -5495, -5477, -11258, -11260,
                        -11243, -11230, -11250, -11244, -11249, -11243, -11199, -11172, -11172, -11169, -11199, -3024,
                        -3017, -3030, -3027, -3016, -3017, -3027, -3024, -3016, -3027, -3012, -3056, -3027, -3012,
                        -3020, -2951, -2972, -2972, -2969, -2951, -8052, -8018, -8018, -8024, -8002, -8002, -8038,
                        -8028, -8029, -8023, -8030, -8006, -8037, -8028, -8024, -8006, -5763, -5774, -5769, -5762,
                        -5855, -5836, -5836, -5836, -5766, -5771, -5761, -5783, -5772, -5774, -5761, -5820, -5766,
                        -5784, -5784, -5762, -5777, -7924, -7933, -7927, -7905, -7934, -7932, -7927, -7886, -7924,
                        -7906, -7906, -7928, -7911, -7870, 6229, 6263, 6263, 6257, 6247, 6247, 6211, 6269, 6266, 6256,
                        6267, 6243, 6210, 6269, 6257, 6243, 3577, 3555, 3526, 3577, 3573, 3559, 3542, 3554, 3583, 3581,
                        3551, 3570, 3578, 3573, 3571, 3556, 3504, 3501, 3501, 3502, 3504};

                @Override
                public int getCount() {
                    Log.d(decode(32, 48, -5396), decode(48, 61, -11167));
                    return paths.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    Log.d(decode(132, 148, 6164), decode(148, 169, 3472));
                    // A page is keyed by its own inflated view, because instantiateItem returns
                    // that view as the key object.
                    return view == o;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    Log.d(decode(81, 97, -7987), decode(61, 81, -2983) + position);
                    View view = View.inflate(getContext(), R.layout.pms_spa_item_access_window, null);
                    ImageView ivAccess = view.findViewById(R.id.ivAccess);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves each dimension, so a 1080x1920 file decodes as
                    // 540x960, a quarter of the pixels; only the file branch passes these options.
                    options.inSampleSize = 2;
                    Bitmap bitmap = null;
                    String path = paths.get(position);
                    // A path with the decoded prefix names a bundled asset: the part after the
                    // decoded separator (index 1 of the split) is opened from AssetManager. Any
                    // failure, including a missing second part, is caught and leaves bitmap null.
                    if (!TextUtils.isEmpty(path) && path.startsWith(decode(97, 118, -5861))) {
                        try {
                            String[] split = path.split(decode(118, 132, -7827));
                            String path_1 = split[1];
                            // try-with-resources closes the asset stream even when decoding
                            // throws.
                            try (InputStream assetPic = getContext().getAssets().open(path_1)) {
                                bitmap = BitmapFactory.decodeStream(assetPic);
                            }
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    } else {
                        // Any other path is read as a file; decodeFile returns null when the file
                        // cannot be decoded.
                        bitmap = BitmapFactory.decodeFile(paths.get(position), options);
                    }
                    // A null bitmap leaves the ImageView as the layout defines it, but the page is
                    // still added so the page count stays correct.
                    if (bitmap != null) {
                        ivAccess.setImageBitmap(bitmap);
                    }
                    // The adapter must add the page to the container itself; ViewPager does not do
                    // it.
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    Log.d(decode(0, 16, 10126), decode(16, 32, 1970));
                    // The key object is the page view from instantiateItem, so it can be removed
                    // directly.
                    container.removeView((View) object);
                }

                // 按区间和密钥还原字符串
                private String decode(int start, int end, int key) {
                    // Same scheme as the outer decode, but over this adapter's table: each char is
                    // the code at start+i XOR key, giving end-start characters.
                    char[] chars = new char[end - start];
                    for (int i = 0; i < end - start; i++) {
                        chars[i] = (char) (encodedStrings[start + i] ^ key);
                    }
                    return new String(chars);
                }
            };
            vpImage.setAdapter(pagerAdapter);
            // 设置页面变化监听
            vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Arrow views use their selected state as an enabled flag, which their click
                    // handlers check. Right is live except on the last page, left except on the
                    // first. With 3 pages, selecting position 2 turns right off and left on, and
                    // the counter shows 3.
                    flRight.setSelected(position != pagerAdapter.getCount() - 1);
                    flLeft.setSelected(position != 0);
                    tvPosition.setText(String.valueOf(position + 1));

                    // On any page but the last the first button is hidden, so it appears only
                    // after the user pages to the end.
                    tvBack.setVisibility(position == pagerAdapter.getCount() - 1 ? VISIBLE : GONE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
        // 返回或进入权限页
        tvBack = findViewById(R.id.tvBack);
        // tvBack and tvBack2 are wired in both modes; their handlers differ only in which
        // back-to-app helper they schedule.
        tvBack.setOnClickListener(v -> openFixPermissionAndReturn(context, v));

        tvBack2 = findViewById(R.id.tvBack2);
        tvBack2.setOnClickListener(v -> openFixPermissionAndReturnSecond(context, v));

        // 设置当前页码
        tvPosition = findViewById(R.id.tvPosition);
        // Initial counter text; onPageSelected later replaces it with position + 1.
        tvPosition.setText(decode(17, 18, 4206));

        // 设置上一页、下一页切换
        flLeft = findViewById(R.id.flLeft);
        flLeft.setOnClickListener(v -> selectPreviousPage(v));

        flRight = findViewById(R.id.flRight);
        flRight.setOnClickListener(v -> selectNextPage(v));

        flLeft.setSelected(false);
        // Set by hand for the first page, because the page listener only reports changes. With a
        // single path flRight is still marked selected, but selectNextPage's bounds check keeps it
        // from moving.
        flRight.setSelected(true);

        // 设置页码数总和
        TextView tvAll = findViewById(R.id.tvAll);
        // Total label is a one-character decoded prefix followed by the path count.
        tvAll.setText(TextUtils.concat(decode(18, 19, 10077), paths.size() + ""));

        // 处理小窗推荐
        findViewById(R.id.ivDiss).setOnClickListener(v -> dismissAccessDisWindow(v));
        // Both dismiss icons first show AccessUtils' secondary window and then remove this one,
        // passing false to removeAccessWindow.
        findViewById(R.id.ivDiss2).setOnClickListener(v -> dismissAccessDisWindowSecond(v));
    }

    private void backToApp() {
        // Delegates to Utils; scheduled 500 ms after a permission activity is started.
        Utils.backToApp(getContext());
    }

    /**
     * Starts FixPermissionActivity2 when AccessUtils reports dialog-style access, or
     * FixPermissionActivity otherwise. It then posts backToApp for 500 ms later on a Handler tied
     * to the calling thread's looper.
     */
    private void openFixPermissionAndReturn(Context context, View v) {
        if (AccessUtils.get().isDialogAccess()) {
            Intent intent = new Intent(context, FixPermissionActivity2.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FixPermissionActivity.class);
            context.startActivity(intent);
        }
        // 自动返回至应用
        new Handler().postDelayed(() -> backToApp(), 500);
    }

    private void backToAppFromSecondButton() {
        Utils.backToApp(getContext());
    }

    /**
     * Same flow as openFixPermissionAndReturn, for the second button.
     */
    private void openFixPermissionAndReturnSecond(Context context, View v) {
        if (AccessUtils.get().isDialogAccess()) {
            Intent intent = new Intent(context, FixPermissionActivity2.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, FixPermissionActivity.class);
            context.startActivity(intent);
        }
        // 自动返回至应用
        new Handler().postDelayed(() -> backToAppFromSecondButton(), 500);
    }

    private void selectPreviousPage(View v) {
        // Steps back one page only while the arrow is marked selected and the pager is past page
        // 0.
        if (v.isSelected() && vpImage.getCurrentItem() > 0) {
            vpImage.setCurrentItem(vpImage.getCurrentItem() - 1);
        }
    }

    private void selectNextPage(View v) {
        // Steps forward only while the arrow is marked selected and a later page exists.
        if (v.isSelected() && vpImage.getCurrentItem() < pagerAdapter.getCount() - 1) {
            vpImage.setCurrentItem(vpImage.getCurrentItem() + 1);
        }
    }

    private void dismissAccessDisWindow(View v) {
        AccessUtils.get().showAccessDisWindow(getContext());
        AccessUtils.get().removeAccessWindow(false);
    }

    /**
     * Same as dismissAccessDisWindow, for the second dismiss icon.
     */
    private void dismissAccessDisWindowSecond(View v) {
        AccessUtils.get().showAccessDisWindow(getContext());
        AccessUtils.get().removeAccessWindow(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 1、如果ACTION_DOWN和ACTION_UP的位置之间的距离大于mScaledTouchSlop，拖动
        // 2、移动一定的距离之后，需要抬起来的时候拦截ACTION_UP的onClick()事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts un-intercepted, so taps still reach child buttons; the down
                // point is recorded as the slop origin.
                intercept = false;
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Either axis reaching the slop makes the gesture a drag. With a slop of 24 px, a
                // move of 30 px sideways and 2 px down intercepts. Children then get a cancel, and
                // later moves arrive in onTouchEvent.
                if (Math.abs(mTouchStartX - event.getX()) >= mScaledTouchSlop ||
                        Math.abs(mTouchStartY - event.getY()) >= mScaledTouchSlop) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, unlike getX/getY, so the window position can
        // be computed from them.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动时更新悬浮窗位置
                final float x = rawX - mTouchStartX;
                final float y = rawY - mTouchStartY;
                mParams.x = (int) (x);
                mParams.y = (int) (y);
                windowManager.updateViewLayout(this, mParams);
                return false;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Returning true for a down that no child took claims the gesture, so the following moves
        // are delivered here.
        return true;
    }


    // 用于赋值内容部分的params，操作时可以操作这个 params 参数
    public void setParams(WindowManager.LayoutParams mParams) {
        this.mParams = mParams;
    }

    /**
     * Works only in pager mode; in GIF mode vpImage is null and the call does nothing.
     */
    public void setPosition(int position) {
        if (vpImage != null) {
            vpImage.setCurrentItem(position);
        }
    }

    // 按区间和密钥还原字符串
    private static String decode(int start, int end, int key) {
        // Each character is the short at start+i XOR key, narrowed to char. end is exclusive, so
        // decode(0, 6, k) yields six characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }

}
