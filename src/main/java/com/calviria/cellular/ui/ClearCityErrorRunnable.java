/*
 * Runs 500 ms after CitySearchClickListener shows the city error, and clears it by setting the
 * error to null.
 */
package com.calviria.cellular.ui;

class ClearCityErrorRunnable implements Runnable {
    final CitySearchClickListener clickListener;

    ClearCityErrorRunnable(CitySearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.cityLayout.setError(null);
    }
}
