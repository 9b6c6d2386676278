/*
 * Lists sticker animation assets in a grid of square tiles, each labelled with a localized
 * animation name and an icon looked up by the asset's uuid. The app language is read once in the
 * constructor, and getAnimName uses it to pick a Chinese, Traditional Chinese or English table
 * keyed by uuid. A tap stores the tapped position in selectedIndex, rebinds all tiles so only the
 * matching tile gets the highlight color, then passes the tap on to the base adapter's listener.
 */
package com.jalsator.VideoEdit.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.helper.language.Language;
import com.syrifen.liblibrary.helper.language.LanguageHelper;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.gcssloop.widget.RCRelativeLayout;
import com.nv.sdk.utils.assets.NvAsset;

public class VideoCustomizeStickerAnimAdapter extends RvBaseAdapter<NvAsset> {

    /**
     * Tile edge in pixels: the screen width minus dp2px(60), split into four columns. On a
     * 1080-pixel screen where dp2px(60) gives 180, each tile is (1080 - 180) / 4 = 225. It is
     * computed once when the adapter is built, so a later change in screen width does not update
     * it.
     */
    private int itemSize = (ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(60.0F)) / 4;
    /**
     * Defaults to 0, so the first tile is highlighted until a tap changes it.
     */
    private int selectedIndex;
    /**
     * Fixed at construction, so a later change of app language shows only in a newly built
     * adapter.
     */
    private Language  language;

    public VideoCustomizeStickerAnimAdapter(Context context, OnItemClickListener<NvAsset> onItemClickListener) {
        super(context, onItemClickListener);
        language = LanguageHelper.getAppLanguage();
    }

    @Override
    protected RvBaseHolder<NvAsset> createItemHolder(ViewGroup parent, int viewType) {
        return new RvBaseHolder<NvAsset>(createItemView(R.layout.item_customize_anim, parent)) {
            RCRelativeLayout stickerLayout;
            TextView        nameView;
            View backView;


            @Override
            public void initViews() {
                stickerLayout = (RCRelativeLayout) findView(R.id.rcSticker);
                nameView  = (TextView) findView(R.id.tv_anim);
                backView = findView(R.id.v_back);
            }

            @Override
            public void bindData(NvAsset item, RvBaseAdapter adapter,int index) {
                // The cast requires rcSticker's layout parameters to be FrameLayout.LayoutParams,
                // which holds when its parent is a FrameLayout; any other parent makes this throw
                // ClassCastException. Setting the params back applies the square size to recycled
                // tiles as well.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)  stickerLayout.getLayoutParams();
                params.width = itemSize;
                params.height = itemSize;
                stickerLayout.setLayoutParams(params);

                nameView.setText(getAnimName(item.uuid));
                // The icon resource name is built from the uuid with hyphens turned into
                // underscores and letters lowercased. For uuid
                // "E14FEE65-71A0-4717-9D66-3397B6C11223" it looks up
                // "ic_clip_cus_e14fee65_71a0_4717_9d66_3397b6c11223". A null uuid would throw here
                // and in getAnimName's switch.
                int resId = ResourceUtils.getMipmapId("ic_clip_cus_"+item.uuid.replaceAll("-", "_").toLowerCase());
                // The icon goes above the text; a resource id of 0 leaves that side without a
                // drawable.
                nameView.setCompoundDrawablesWithIntrinsicBounds(0,resId,0,0);


                // The highlight compares the bind index with the stored position, so after a
                // refresh only the tapped tile takes color_next and the rest take color_main3.
                if(index == selectedIndex){
                    backView.setBackgroundResource(R.color.color_next);
                }else{
                    backView.setBackgroundResource(R.color.color_main3);
                }
            }

        };
    }

    @Override
    protected void dispatchItemClick(NvAsset item, RvBaseHolder<NvAsset> holder, View view, RvBaseAdapter adapter) {
        // There is no check for a repeat tap, so tapping the highlighted tile again still rebinds
        // every tile and calls the listener.
        selectedIndex = holder.getAdapterPosition();
        refresh();
        super.dispatchItemClick(item,holder,view,adapter);
    }

    /**
     * Maps a known uuid to its display name in the language captured at construction. Chinese and
     * Traditional Chinese have their own tables, and every other language uses the English table.
     * All three tables list the same thirteen uuids, so adding an animation needs an entry in
     * each. A uuid found in none of them returns null, which TextView.setText shows as empty text.
     */
    private String getAnimName(String uuid){
        String animName = null;
        if(language == Language.CHINESE){
            switch (uuid){
                case "1D677357-4FE5-46C0-ACFC-B1E6026F9C35":
                    animName = "上滚屏慢";
                    break;
                case "D65E90C5-9253-4415-937B-6E1AA3D8054A":
                    animName =  "上滚屏快";
                    break;
                case "6CF33BBF-D5C3-40E9-8CD8-FB24B9C7862F":
                    animName =  "淡入";
                    break;
                case "FA172FEB-1224-4BE7-B58D-AC9602AE0023":
                    animName =  "礼花";
                    break;
                case "5D9FA998-7600-492F-9DF4-BC2FA5E869BD":
                    animName =  "旋入";
                    break;
                case "D90819F5-171A-4700-90AF-0A5212E5C04C":
                    animName =  "展开";
                    break;
                case "EEB7B668-4D30-42AD-89C1-D08656E29418":
                    animName =  "右向淡入";
                    break;
                case "8B83A3F4-7BD8-4DA8-9A68-3559EF0D9956":
                    animName =  "交错拼接";
                    break;
                case "DB997B43-59AC-4FA3-8F71-80D61C42DEBA":
                    animName =  "黄色边框";
                    break;
                case "B2499160-0B28-4790-95BA-E46B581B8E65":
                    animName =  "笔刷";
                    break;
                case "C035D48E-F820-4325-9B1B-5C8121EB8CB2":
                    animName =  "间隔弹跳";
                    break;
                case "4900F68B-4B65-46BC-AC2D-812A53608912":
                    animName =  "青色边框";
                    break;
                case "E14FEE65-71A0-4717-9D66-3397B6C11223":
                    animName =  "无效果";
                    break;
            }
        }else if(language == Language.CHINESE_TW){
            switch (uuid){
                case "1D677357-4FE5-46C0-ACFC-B1E6026F9C35":
                    animName = "上滾屏慢";
                    break;
                case "D65E90C5-9253-4415-937B-6E1AA3D8054A":
                    animName =  "上滾屏快";
                    break;
                case "6CF33BBF-D5C3-40E9-8CD8-FB24B9C7862F":
                    animName =  "淡入";
                    break;
                case "FA172FEB-1224-4BE7-B58D-AC9602AE0023":
                    animName =  "禮花";
                    break;
                case "5D9FA998-7600-492F-9DF4-BC2FA5E869BD":
                    animName =  "旋入";
                    break;
                case "D90819F5-171A-4700-90AF-0A5212E5C04C":
                    animName =  "展開";
                    break;
                case "EEB7B668-4D30-42AD-89C1-D08656E29418":
                    animName =  "右向淡入";
                    break;
                case "8B83A3F4-7BD8-4DA8-9A68-3559EF0D9956":
                    animName =  "交錯拼接";
                    break;
                case "DB997B43-59AC-4FA3-8F71-80D61C42DEBA":
                    animName =  "黃色邊框";
                    break;
                case "B2499160-0B28-4790-95BA-E46B581B8E65":
                    animName =  "筆刷";
                    break;
                case "C035D48E-F820-4325-9B1B-5C8121EB8CB2":
                    animName =  "間隔彈跳";
                    break;
                case "4900F68B-4B65-46BC-AC2D-812A53608912":
                    animName =  "青色邊框";
                    break;
                case "E14FEE65-71A0-4717-9D66-3397B6C11223":
                    animName =  "無效果";
                    break;
            }
        }else {
            switch (uuid){
                case "1D677357-4FE5-46C0-ACFC-B1E6026F9C35":
                    animName = "Slow scrolling up";
                    break;
                case "D65E90C5-9253-4415-937B-6E1AA3D8054A":
                    animName =  "Fast scrolling up";
                    break;
                case "6CF33BBF-D5C3-40E9-8CD8-FB24B9C7862F":
                    animName =  "Fade in";
                    break;
                case "FA172FEB-1224-4BE7-B58D-AC9602AE0023":
                    animName =  "Fireworks";
                    break;
                case "5D9FA998-7600-492F-9DF4-BC2FA5E869BD":
                    animName =  "Spin into";
                    break;
                case "D90819F5-171A-4700-90AF-0A5212E5C04C":
                    animName =  "Unfolding";
                    break;
                case "EEB7B668-4D30-42AD-89C1-D08656E29418":
                    animName =  "Fade in right";
                    break;
                case "8B83A3F4-7BD8-4DA8-9A68-3559EF0D9956":
                    animName =  "Staggered stitching";
                    break;
                case "DB997B43-59AC-4FA3-8F71-80D61C42DEBA":
                    animName =  "Yellow border";
                    break;
                case "B2499160-0B28-4790-95BA-E46B581B8E65":
                    animName =  "Brushing";
                    break;
                case "C035D48E-F820-4325-9B1B-5C8121EB8CB2":
                    animName =  "Interval bounce";
                    break;
                case "4900F68B-4B65-46BC-AC2D-812A53608912":
                    animName =  "Cyan border";
                    break;
                case "E14FEE65-71A0-4717-9D66-3397B6C11223":
                    animName =  "None";
                    break;
            }
        }
        return animName;
    }
}
