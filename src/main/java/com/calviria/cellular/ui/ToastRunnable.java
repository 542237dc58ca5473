/*
 * Shows a message as a long toast using the application context stored in the owning
 * UnregisterTask, which posts this runnable to the UI thread.
 */
package com.calviria.cellular.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Show an error message in a toast.
 */
class ToastRunnable implements Runnable {
    final UnregisterTask owner;
    final String message;

    ToastRunnable(UnregisterTask unregisterTask, String message) {
        this.owner = unregisterTask;
        this.message = message;
    }

    @Override
    public void run() {
        Context context = owner.appContext;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
