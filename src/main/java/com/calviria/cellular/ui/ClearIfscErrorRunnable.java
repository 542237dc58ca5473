/*
 * Runs 500 ms after IfscSearchClickListener shows the IFSC error, and clears it by setting the
 * error to null.
 */
package com.calviria.cellular.ui;

class ClearIfscErrorRunnable implements Runnable {
    final IfscSearchClickListener clickListener;

    ClearIfscErrorRunnable(IfscSearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.ifscLayout.setError(null);
    }
}
