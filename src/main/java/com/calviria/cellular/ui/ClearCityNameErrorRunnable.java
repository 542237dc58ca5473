/*
 * Runs 500 ms after CitySearchClickListener shows the bank-name error, and removes that error by
 * setting it to null.
 */
package com.calviria.cellular.ui;

class ClearCityNameErrorRunnable implements Runnable {
    final CitySearchClickListener clickListener;

    ClearCityNameErrorRunnable(CitySearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.nameLayout.setError(null);
    }
}
