/*
 * Shows a list of VideoProportionBean options as square tiles sized from the screen width. Each
 * tile has a title and a top icon. bindData switches the icon and the text colour between the
 * normal and selected variants according to the bean's selected flag. Selection lives on the
 * beans, so a caller changes it with setSelected and then has the row rebound. The colour strings
 * are held as encoded chars and decoded at each bind.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.utils.ResourceUtils;

public class VideoProportionAdapter extends RvBaseAdapter<VideoProportionAdapter.VideoProportionBean> {
    /**
     * The tile side is the screen width minus 80dp, split four ways. For example, 1080px at 3x
     * density gives (1080 - 240) / 4 = 210px. It is computed once per adapter, so later width
     * changes are not followed.
     */
    private int itemSize = (ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(80.0F)) / 4;

    public VideoProportionAdapter(Context context, OnItemClickListener<VideoProportionBean> onItemClickListener) {
        super(context, onItemClickListener);
    }

    @Override
    protected RvBaseHolder<VideoProportionBean> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<VideoProportionBean>(createItemView(R.layout.item_video_size, parent)) {


            private TextView turnText;
            private View turnView;

            @Override
            public void initViews() {

                turnText = (TextView) findView(R.id.tvTurn);
                turnView = findView(R.id.rcTurn);
            }

            @Override
            public void bindData(VideoProportionBean itemData, RvBaseAdapter adapter, int position) {

                // The cast requires rcTurn's parent in item_video_size to be a FrameLayout; any
                // other parent makes this throw ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) turnView.getLayoutParams();

                layoutParams.width = itemSize;
                layoutParams.height = itemSize;

                turnView.setLayoutParams(layoutParams);

                turnText.setText(itemData.title);

                if (itemData.selected) {
                    // The icon goes in the top drawable slot, and passing 0 clears the other three
                    // slots.
                    turnText.setCompoundDrawablesWithIntrinsicBounds(0, itemData.selectedIcon, 0, 0);
                    // Selected rows use chars [0, 7) of encodedChars and normal rows use [7, 14).
                    // Color.parseColor throws IllegalArgumentException if the decoded text is not
                    // a colour string it accepts.
                    turnText.setTextColor(Color.parseColor(decode(0, 7, 4686)));
                } else {
                    turnText.setCompoundDrawablesWithIntrinsicBounds(0, itemData.normalIcon, 0, 0);
                    turnText.setTextColor(Color.parseColor(decode(7, 14, 6056)));
                }
            }
        };
    }

    public static class VideoProportionBean {

        String title;
        int normalIcon;
        int selectedIcon;
        public int position;
        boolean selected;

        public VideoProportionBean(String title, int normalIcon, int selectedIcon, 
                                   int position, boolean selected) {
            this.title = title;
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.position = position;
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Every entry is XORed with a key in decode, and the two ranges bindData reads are seven
     * entries each.
     */
    private static short[] encodedChars = {4717, 4616, 4619, 4732, 4618, 4731, 4730, 6027, 6126, 6126, 6126, 6126,
            6126, 6126};

    // XOR-decodes the chars in [start, end) of encodedChars with the given key
    private static String decode(int start, int end, int key) {
        // The result has end - start chars. start must not exceed end, and end must not exceed
        // encodedChars.length, or the array work throws.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedChars[start + index] ^ key);
        }
        return new String(chars);
    }
}
