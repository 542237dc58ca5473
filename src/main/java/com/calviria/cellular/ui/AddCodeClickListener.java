/*
 * Forwards a click to the fragment currently shown by the caller's adapter, casting it to
 * AddCodeFragment and calling its submit.
 */
package com.calviria.cellular.ui;

import android.view.View;

class AddCodeClickListener implements View.OnClickListener {

    final AddCodeActivity caller;

    AddCodeClickListener(final AddCodeActivity caller) {
        this.caller = caller;
    }

    @Override
    public void onClick(View view) {
        ((AddCodeFragment) caller.adapter.getCurrentFragment()).submit();
    }
}
