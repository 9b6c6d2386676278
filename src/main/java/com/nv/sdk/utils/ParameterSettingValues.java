package com.nv.sdk.utils;

/**
 * Process-wide output settings: the resolution the user picked, the resolution actually compiled
 * (the short side in pixels, 0 while unset), and the size of the first picked media, which the
 * original ratio (100) follows.
 */
public class ParameterSettingValues {
    private static ParameterSettingValues instance;

    private int compileVideoRes;
    private int selectCompileVideoRes;
    private int defultWidth;
    private int defultHeight;
    private boolean useBackgroudBlur;

    private ParameterSettingValues() {
    }

    public static ParameterSettingValues instance() {
        if (instance == null) {
            synchronized (ParameterSettingValues.class) {
                if (instance == null) {
                    instance = new ParameterSettingValues();
                }
            }
        }
        return instance;
    }

    public int getCompileVideoRes() {
        return compileVideoRes;
    }

    public void setCompileVideoRes(int compileVideoRes) {
        this.compileVideoRes = compileVideoRes;
    }

    public int getSelectCompileVideoRes() {
        return selectCompileVideoRes;
    }

    public void setSelectCompileVideoRes(int selectCompileVideoRes) {
        this.selectCompileVideoRes = selectCompileVideoRes;
    }

    public int getDefultWidth() {
        return defultWidth;
    }

    public void setDefultWidth(int defultWidth) {
        this.defultWidth = defultWidth;
    }

    public int getDefultHeight() {
        return defultHeight;
    }

    public void setDefultHeight(int defultHeight) {
        this.defultHeight = defultHeight;
    }

    /**
     * When true, clips that do not fill the frame get a blurred copy of themselves behind them.
     */
    public boolean isUseBackgroudBlur() {
        return useBackgroudBlur;
    }

    public void setUseBackgroudBlur(boolean useBackgroudBlur) {
        this.useBackgroudBlur = useBackgroudBlur;
    }
}
