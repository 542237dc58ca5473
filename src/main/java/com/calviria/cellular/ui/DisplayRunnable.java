/*
 * Lets performAction be queued, for example posted to a handler. The Action's getters are called
 * only when run executes, not at construction.
 */
package com.calviria.cellular.ui;

import com.calviria.cellular.action.Action;

class DisplayRunnable implements Runnable {

    final ScreenTabFragment caller;
    final Action action;

    DisplayRunnable(final ScreenTabFragment caller, final Action action) {
        this.caller = caller;
        this.action = action;
    }

    @Override
    public void run() {
        caller.performAction(action.getType(), action.getNumber(), action.getDetail(), action.getPayload());
    }
}
