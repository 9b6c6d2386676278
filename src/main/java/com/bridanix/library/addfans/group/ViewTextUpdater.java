/*
 * A Runnable that, when run, writes paired texts into paired views. For each index below count, it
 * binds the i-th first text to the i-th first view, then the i-th second text to the i-th second
 * view.
 */
package com.bridanix.library.addfans.group;

import android.view.View;

import com.jalridex.base.AdHelper$Views;
import com.bridanix.library.addfans.nearby.NearbyAddFansCallback;

import java.util.ArrayList;

public class ViewTextUpdater implements Runnable {
    public final int count;
    public final ArrayList firstTexts;
    public final ArrayList firstViews;
    public final ArrayList secondTexts;
    public final ArrayList secondViews;

    /**
     * Keeps the four lists by reference, so edits made to them before run() change what gets
     * bound; count is fixed here and is not read from the list sizes.
     */
    public ViewTextUpdater(NearbyAddFansCallback callback, int count, ArrayList firstViews, ArrayList firstTexts, ArrayList secondViews, ArrayList secondTexts) {
        this.count = count;
        this.firstViews = firstViews;
        this.firstTexts = firstTexts;
        this.secondViews = secondViews;
        this.secondTexts = secondTexts;
    }

    /**
     * Four-position transform: an index % 4 of 0, 1 or 2 XORs the char with its own constant, and
     * slot 3 is bitwise inverted.
     */
    private static String decodeXor(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        int i = 0;
        while (i < chars.length) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x31FF2));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x580F2FFF));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xE90D8D0E));
                    break;
                default:
                    builder.append((char) (~chars[i]));
                    break;
            }
            i++;
        }
        return builder.toString();
    }

    @Override
    public void run() {
        // Each list must hold at least count elements or get(i) throws, and the elements must be
        // View and String or the casts fail; a count of zero binds nothing.
        for (int i = 0; i < this.count; i++) {
            AdHelper$Views.bindText((View) this.firstViews.get(i), (String) this.firstTexts.get(i));
            AdHelper$Views.bindText((View) this.secondViews.get(i), (String) this.secondTexts.get(i));
        }
    }
}
