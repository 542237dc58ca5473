/*
 * Shows the add-code success Snackbar on the fragment's view, then finishes its activity.
 * AddCodeTask's delayed post runs it on the main thread.
 */
package com.calviria.cellular.ui;

import android.support.design.widget.Snackbar;

import com.calviria.cellular.R;

class ShowSuccessRunnable implements Runnable {
    final AddCodeTask task;

    ShowSuccessRunnable(AddCodeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Snackbar.make(task.fragment.getView(), task.fragment.getString(R.string.add_code_success), Snackbar.LENGTH_SHORT).show();
        task.fragment.getActivity().finish();
    }
}
