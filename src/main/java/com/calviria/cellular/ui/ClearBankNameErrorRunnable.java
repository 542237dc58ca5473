/*
 * Runs 500 ms after BankSearchClickListener shows the bank-name error, and removes that error by
 * setting it to null.
 */
package com.calviria.cellular.ui;

class ClearBankNameErrorRunnable implements Runnable {
    final BankSearchClickListener clickListener;

    ClearBankNameErrorRunnable(BankSearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.nameLayout.setError(null);
    }
}
