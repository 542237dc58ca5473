/*
 * Shrinks and fades ViewPager pages as they move off centre, and shifts them sideways toward the
 * centre. Pages more than one page width away are made fully transparent.
 */
package com.calviria.cellular.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CardPageTransformer implements ViewPager.PageTransformer {
    final AddCodeActivity activity;

    public CardPageTransformer(AddCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(final View view, final float position) {
        final int pageWidth = view.getWidth();
        final int pageHeight = view.getHeight();

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            // Scale falls with distance but never goes below 0.85. At position 0.1 it is 0.9, and
            // from 0.15 onward it stays at 0.85.
            final float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
            final float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            final float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Maps scale 0.85..1 onto alpha 0.5..1. At scale 0.9, alpha is 0.5 + 0.05/0.15 × 0.5 ≈
            // 0.67.
            view.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));

        } else {
            view.setAlpha(0);
        }
    }
}
