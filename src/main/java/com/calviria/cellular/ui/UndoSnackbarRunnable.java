/*
 * Shows a long snackbar with the undo_done text on the inserting fragment's view; InsertCodeTask
 * posts it to the UI thread after the insert.
 */
package com.calviria.cellular.ui;

import android.support.design.widget.Snackbar;

import com.calviria.cellular.R;

class UndoSnackbarRunnable implements Runnable {

    final InsertCodeTask insertCodeTask;

    UndoSnackbarRunnable(final InsertCodeTask insertCodeTask) {
        this.insertCodeTask = insertCodeTask;
    }

    @Override
    public void run() {
        Snackbar.make(insertCodeTask.caller.getView(), R.string.undo_done, Snackbar.LENGTH_LONG).show();
    }
}
