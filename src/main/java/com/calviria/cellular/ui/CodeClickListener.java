/*
 * Holds one code's screen, tab, connection, type, texts and flags from construction onward and, on
 * each click, passes them unchanged to the owning ScreenTabFragment's restoreCode.
 */
package com.calviria.cellular.ui;

import android.view.View;

class CodeClickListener implements View.OnClickListener {

    final ScreenTabFragment caller;
    /**
     * All values are final, so every click of the same listener restores the same values, whatever
     * happens to the code afterwards; isFav and isCustom are passed through as plain ints without
     * any range check.
     */
    final int screen, tab, type, isFav, isCustom;
    final String connection, name, desc, digits, extra;

    /**
     * The argument order differs from the field order only in connection, which comes third, as in
     * restoreCode.
     */
    CodeClickListener(final ScreenTabFragment caller, final int screen, final int tab, final String connection, final int type,
                      final String name, final String desc, final String digits, final String extra, final int isFav, final int isCustom) {
        this.caller = caller;
        this.screen = screen;
        this.tab = tab;
        this.connection = connection;
        this.type = type;
        this.name = name;
        this.desc = desc;
        this.digits = digits;
        this.extra = extra;
        this.isFav = isFav;
        this.isCustom = isCustom;
    }

    @Override
    public void onClick(View view) {
        // Runs on the UI thread as a click callback, so restoreCode is called there too.
        caller.restoreCode(screen, tab, connection, type, name, desc, digits, extra, isFav, isCustom);
    }
}
