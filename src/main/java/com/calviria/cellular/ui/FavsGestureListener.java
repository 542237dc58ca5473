/*
 * Turns a confirmed single tap on the favorites list into a call to FavsFragment.onRowClicked for
 * the row under the touch point.
 */
package com.calviria.cellular.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Detect a tap gesture.
 */
class FavsGestureListener extends GestureDetector.SimpleOnGestureListener {
    final FavsFragment favs;

    FavsGestureListener(FavsFragment favs) {
        this.favs = favs;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // findChildViewUnder returns null for a tap that hits no row, and that tap is ignored.
        View row = favs.recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (row != null) favs.onRowClicked(row);
        return super.onSingleTapConfirmed(event);
    }
}
