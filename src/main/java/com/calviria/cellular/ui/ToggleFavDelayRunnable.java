/*
 * Runs on the dialog's handler after a toggle and sets the icon from the dialog's current isFav,
 * where 0 means outline.
 */
package com.calviria.cellular.ui;

class ToggleFavDelayRunnable implements Runnable {

    final ToggleFavRunnable toggleTask;

    ToggleFavDelayRunnable(final ToggleFavRunnable toggleTask) {
        this.toggleTask = toggleTask;
    }

    @Override
    public void run() {
        toggleTask.dialog.updateFavIcon(toggleTask.dialog.isFav == 0);
    }
}
