package com.jalsator.VideoEdit.ui.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

/**
 * The app's resources hold the support-library copy of appcompat's abc_* layouts (tags like
 * android.support.v7.widget.ContentFrameLayout). PrivacyActivity is an androidx AppCompatActivity
 * and casts those views to androidx.appcompat.* classes, so its theme (PrivacyTheme) names this
 * class as viewInflaterClass: it builds the androidx twin for every support tag.
 */
public class AndroidxViewInflater extends AppCompatViewInflater {
    private static final String[][] MAP = {
            {"android.support.v7.widget.", "androidx.appcompat.widget."},
            {"android.support.v7.view.menu.", "androidx.appcompat.view.menu."},
            {"android.support.v7.app.", "androidx.appcompat.app."},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] m : MAP) {
            if (name.startsWith(m[0])) {
                try {
                    return (View) Class.forName(m[1] + name.substring(m[0].length()))
                            .getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("no androidx twin for " + name, e);
                }
            }
        }
        return null;
    }
}
