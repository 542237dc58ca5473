/*
 * Runs 500 ms after MicrSearchClickListener shows the MICR error, and clears it by setting the
 * error to null.
 */
package com.calviria.cellular.ui;

class ClearMicrErrorRunnable implements Runnable {
    final MicrSearchClickListener clickListener;

    ClearMicrErrorRunnable(MicrSearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.micrLayout.setError(null);
    }
}
