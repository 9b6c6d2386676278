/*
 * A panel of editing buttons in four groups, of which setTabVisible shows one. Every button gets
 * one LibDoubleClickListener built around this view, whose onClick maps the view id to one
 * MainEditTabViewCallback method and does nothing until a callback is set. setVoiceSelect and
 * setTxtSelect enable or disable the edit, again and delete buttons of the music and text groups
 * as a unit. Whether the special-music button appears is decided once, at inflation, from
 * Utils.isMusicSpecialEnabled().
 */
package com.jalsator.VideoEdit.ui.widget.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsator.VideoEdit.R;
import com.jalsator.VideoEdit.utils.Utils;
import com.syrifen.liblibrary.click.LibDoubleClickListener;

public class MainEditTabView extends FrameLayout implements View.OnClickListener {

    /**
     * These are the four group containers; setTabVisible leaves at most one of them visible.
     */
    private View builtyLayout, editLayout, musicLayout, txtLayout;

    /**
     * Kept as fields so setVoiceSelect can enable or disable the three music actions together.
     */
    private View musicEditView, musicAgainView, musicDeleteView;


    public MainEditTabView(Context context) {
        this(context, null);
    }

    public MainEditTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainEditTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_edit_tab, this, true);

        builtyLayout = findViewById(R.id.llBuilty);
        editLayout = findViewById(R.id.llEdit);
        musicLayout = findViewById(R.id.llMusic);
        txtLayout = findViewById(R.id.llTxt);

        // Made once and reused for every button below, rather than one listener per button.
        LibDoubleClickListener libDoubleClickListener = new LibDoubleClickListener(this);

        //  *********基础功能********
        findViewById(R.id.tvCut).setOnClickListener(libDoubleClickListener);//裁剪
        findViewById(R.id.tvBreak).setOnClickListener(libDoubleClickListener);//分割
        findViewById(R.id.tvSpeed).setOnClickListener(libDoubleClickListener);//变速
        findViewById(R.id.tvUpend).setOnClickListener(libDoubleClickListener);//倒放
        findViewById(R.id.tvCopy).setOnClickListener(libDoubleClickListener);//复制
        findViewById(R.id.tvDelete).setOnClickListener(libDoubleClickListener);//删除

        findViewById(R.id.tvFilter).setOnClickListener(libDoubleClickListener);//滤镜
        findViewById(R.id.tvSticker).setOnClickListener(libDoubleClickListener);//贴纸
        findViewById(R.id.tvMosic).setOnClickListener(libDoubleClickListener);//马赛克
        findViewById(R.id.tvTurn).setOnClickListener(libDoubleClickListener);//旋转镜像

        findViewById(R.id.tvBack).setOnClickListener(libDoubleClickListener);//返回
        findViewById(R.id.tvRecord).setOnClickListener(libDoubleClickListener);//录音
        findViewById(R.id.tvMusic).setOnClickListener(libDoubleClickListener);//音乐

        // The listener is attached before the visibility check, so the button is wired even while
        // hidden. The check runs only here, at inflation, and is not repeated later.
        findViewById(R.id.tvMusicSpecial).setOnClickListener(libDoubleClickListener);
        if (Utils.isMusicSpecialEnabled())
            findViewById(R.id.tvMusicSpecial).setVisibility(VISIBLE);
        else
            findViewById(R.id.tvMusicSpecial).setVisibility(GONE);

        musicEditView = findViewById(R.id.tvMusicEdit);//音乐编辑
        musicEditView.setOnClickListener(libDoubleClickListener);
        musicAgainView = findViewById(R.id.tvMusicAgin);//音乐-重读
        musicAgainView.setOnClickListener(libDoubleClickListener);
        musicDeleteView = findViewById(R.id.tvMusicDelete);//音乐删除
        musicDeleteView.setOnClickListener(libDoubleClickListener);


        //***********文字功能************

        findViewById(R.id.tvTxt).setOnClickListener(libDoubleClickListener);//添加
        // These text fields are declared further down, next to setTxtSelect, which toggles them.
        txtEditView = findViewById(R.id.tvTxtEdit);//编辑
        txtEditView.setOnClickListener(libDoubleClickListener);
        txtAgainView = findViewById(R.id.tvTxtAgin);//重读
        txtAgainView.setOnClickListener(libDoubleClickListener);
        txtDeleteView = findViewById(R.id.tvTxtDelete);//删除
        txtDeleteView.setOnClickListener(libDoubleClickListener);
    }

    /**
     * Stays null until setEditTabViewCallback is called; onClick ignores taps in the meantime.
     */
    private MainEditTabViewCallback callback;

    public void setEditTabViewCallback(MainEditTabViewCallback c) {
        callback = c;
    }

    /**
     * The codes are 1 edit, 2 builty, 3 music and 4 txt. Each layout is set on its own, so state 3
     * leaves only musicLayout visible, and any other value, such as 0, hides all four.
     */
    public void setTabVisible(int state) {
        editLayout.setVisibility(state == 1 ? VISIBLE : GONE);
        builtyLayout.setVisibility(state == 2 ? VISIBLE : GONE);
        musicLayout.setVisibility(state == 3 ? VISIBLE : GONE);
        txtLayout.setVisibility(state == 4 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (callback == null)
            return;
        // Ids not listed fall through with no call. tvMusicEdit and tvMusicDelete map to the voice
        // methods, and tvTxtAgin maps to toTxtRepeat.
        switch (v.getId()) {
            case R.id.tvCut:
                callback.toCut();
                break;
            case R.id.tvBreak:
                callback.toBreak();
                break;
            case R.id.tvSpeed:
                callback.toSpeed();
                break;
            case R.id.tvUpend:
                callback.toUpend();
                break;
            case R.id.tvCopy:
                callback.toCopy();
                break;
            case R.id.tvDelete:
                callback.toDelete();
                break;
            case R.id.tvFilter:
                callback.toFilter();
                break;
            case R.id.tvSticker:
                callback.toSticker();
                break;
            case R.id.tvMosic:
                callback.toMosic();
                break;
            case R.id.tvTurn:
                callback.toTurn();
                break;
            case R.id.tvBack:
                callback.toBack();
                break;
            case R.id.tvRecord:
                callback.toRecord();
                break;
            case R.id.tvMusic:
                callback.toMusic();
                break;
            case R.id.tvMusicSpecial:
                callback.toMusicSpecial();
                break;
            case R.id.tvMusicEdit:
                callback.toVoiceEdit();
                break;
            case R.id.tvMusicAgin:
                break;
            case R.id.tvMusicDelete:
                callback.toVoiceDelete();
                break;
            case R.id.tvTxt:
                callback.toTxtAdd();
                break;
            case R.id.tvTxtEdit:
                callback.toTxtEdit();
                break;
            case R.id.tvTxtAgin:
                callback.toTxtRepeat();
                break;
            case R.id.tvTxtDelete:
                callback.toTxtDelete();
                break;


        }
    }

    /**
     * A disabled View does not perform clicks, so passing false keeps these three buttons from
     * reaching onClick until true is passed again.
     */
    public void setVoiceSelect(boolean isSelect) {
        musicEditView.setEnabled(isSelect);
        musicAgainView.setEnabled(isSelect);
        musicDeleteView.setEnabled(isSelect);
    }

    private View txtEditView, txtAgainView, txtDeleteView;

    /**
     * The same rule applies to the three text action buttons.
     */
    public void setTxtSelect(boolean isSelect) {
        txtEditView.setEnabled(isSelect);
        txtAgainView.setEnabled(isSelect);
        txtDeleteView.setEnabled(isSelect);
    }

}
