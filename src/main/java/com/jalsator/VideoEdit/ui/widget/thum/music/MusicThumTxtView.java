/*
 * A rounded label for one music clip: it inflates view_music_thumb_txt, then exposes setters for
 * the title text and for the colour of its back view.
 */
package com.jalsator.VideoEdit.ui.widget.thum.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalsator.VideoEdit.R;
import com.syrifen.liblibrary.utils.ResourceUtils;
import com.gcssloop.widget.RCRelativeLayout;

public class MusicThumTxtView extends RCRelativeLayout {

    private TextView titleView;
    private View backView;

    public MusicThumTxtView(Context context) {
        this(context,null);
    }

    public MusicThumTxtView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MusicThumTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_music_thumb_txt, this,true);
        titleView = findViewById(R.id.tv_music_name);
        backView = findViewById(R.id.v_back);

        // Gives the container a 5dp corner radius and clips its background to those corners.
        setRadius(ResourceUtils.dp2px(5.0F));
        setClipBackground(true);
    }

    public void setMusicTxt(String txt){
        titleView.setText(txt);
    }

    public void setVBackgroundColor(int color){
        backView.setBackgroundColor(color);
    }
}
