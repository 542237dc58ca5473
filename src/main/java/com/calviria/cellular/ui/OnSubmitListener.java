/*
 * Callback a form fires on submit; ShakeClickListener calls it after saving.
 */
package com.calviria.cellular.ui;

public interface OnSubmitListener {
    void onSubmit();
}
