/*
 * Integer codes for each kind of edit. StackManager.removeCaption compares KeyClipInfo.getType
 * against SUBTITLE. The annotation itself is dropped at compile time because its retention is
 * SOURCE.
 */
package com.jalsator.VideoEdit.utils.redo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FunctionKey {
    int FILTER = 0;
    int CUT =1;
    int BREAK = 2;
    int SPEED = 3;
    int UPEND = 4;
    int COPY =5;
    int DELETE =6;
    int STICK =7;
    int DEWATERING =8;
    int ADJUSTMENT =9;
    int BACKGROUND =10;
    int RECORD_MUSIC =11;
    int MUSIC =12;
    int SOUND_EFFETS =13;
    int SUBTITLE =14;
    int ADD =15;
    int MUSIC_DELETE =16;
    int RECORD_DELETE =17;
    int SUBTITLE_DELETE =18;
    int COVER =19;
    int TRANSITION =20;
}
