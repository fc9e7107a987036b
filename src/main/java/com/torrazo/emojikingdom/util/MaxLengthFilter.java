/*
 * An input filter that caps text by a weighted length and trims an insert to what still fits.
 */
package com.torrazo.emojikingdom.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits input to max units, where a Chinese (non-ASCII) character counts as 2 and any other as 1,
 * so 30 allows 15 Chinese characters.
 */
public class MaxLengthFilter implements InputFilter {

    private final int max;

    public MaxLengthFilter(int max) {
        this.max = max;
    }

    private static int units(char c) {
        return c < 128 ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // kept sums the existing text's units, skipping the range dstart to dend that the edit
        // replaces.
        int kept = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                kept += units(dest.charAt(i));
            }
        }
        int i = start;
        while (i < end && kept + units(source.charAt(i)) <= max) {
            kept += units(source.charAt(i));
            i++;
        }
        // null tells the framework to accept source unchanged. With max 30 and 28 units kept,
        // typing "ab中" reaches 29, then 30, then would reach 32 on "中", so i stops at 2 and only
        // "ab" is inserted.
        if (i == end) {
            return null;
        }
        return source.subSequence(start, i);
    }
}
