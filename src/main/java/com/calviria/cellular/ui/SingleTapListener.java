/*
 * Gesture callback for FavoritesFragment's list that turns a confirmed single tap into the row
 * view under it and passes that view to onRowClicked.
 */
package com.calviria.cellular.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

    final FavoritesFragment fragment;

    SingleTapListener(final FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Event coordinates are relative to the RecyclerView because the detector is fed from
        // onInterceptTouchEvent; a tap between rows finds no child and is ignored.
        View childView = fragment.recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (childView != null) {
            fragment.onRowClicked(childView);
        }
        return super.onSingleTapConfirmed(event);
    }
}
