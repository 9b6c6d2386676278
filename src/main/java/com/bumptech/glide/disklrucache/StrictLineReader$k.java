/*
 * Animation-end listener that finishes a view transition. When the animator ends, it releases view
 * b from parent group a, detaches itself from the animator, and hides the view held in c.I_2 if
 * there is one.
 */
package com.bumptech.glide.disklrucache;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.R$d;

import com.bytedance.pangle.f.k$J;

public class StrictLineReader$k extends AnimatorListenerAdapter {

    public final k$J c;
    public final View b;
    public final ViewGroup a;

    public StrictLineReader$k(R$d host, ViewGroup viewGroup, View view, k$J state) {
        this.a = viewGroup;
        this.b = view;
        this.c = state;
    }

    // Decodes a string by XOR with a key that depends on the character position.
    private static String um(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    charArray[i] = (char) (charArray[i] ^ 0x2d573);
                    break;
                case 1:
                    charArray[i] = (char) (charArray[i] ^ 0x56cb86ed);
                    break;
                case 2:
                    charArray[i] = (char) (charArray[i] ^ 0xe0e2d12e);
                    break;
                case 3:
                    charArray[i] = (char) ~charArray[i];
                    break;
            }
            sb.append(charArray[i]);
        }
        return sb.toString();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // If the parent was holding b for a transition, this ends that hold so the view can leave
        // the parent or be laid out normally.
        this.a.endViewTransition(this.b);
        // Removing this listener keeps a reused animator from running the same cleanup again when
        // it ends later.
        animator.removeListener(this);
        View view = this.c.I_2;
        if (view != null) {
            // 8 is View.GONE: the view is hidden and takes no layout space. A null c.I_2 is
            // skipped, so only the transition cleanup runs.
            view.setVisibility(8);
        }
    }
}
