/*
 * Each time the checked choice changes, passes the id of the newly checked radio button straight
 * to BankSearchActivity.selectScreen.
 */
package com.calviria.cellular.ui;

import android.widget.RadioGroup;

class BankSearchCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final BankSearchActivity activity;

    BankSearchCheckedListener(BankSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.selectScreen(checkedId);
    }
}
