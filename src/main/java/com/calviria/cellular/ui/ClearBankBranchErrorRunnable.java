/*
 * Runs 500 ms after BankSearchClickListener shows the branch error, and removes that error by
 * setting it to null.
 */
package com.calviria.cellular.ui;

class ClearBankBranchErrorRunnable implements Runnable {
    final BankSearchClickListener clickListener;

    ClearBankBranchErrorRunnable(BankSearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.fragment.branchLayout.setError(null);
    }
}
