/*
 * Picture-in-picture editing, with its behaviour entirely inherited from BuiltScaleTrans.
 */
package com.jalsator.VideoEdit.ui.fragment.funs.built;

/**
 * 描述: 画中画
 */
public class BuiltPictureToPicture extends BuiltScaleTrans {

    public BuiltPictureToPicture() {
        super();
    }


}
