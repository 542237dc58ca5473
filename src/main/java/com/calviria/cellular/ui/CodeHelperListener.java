/*
 * Callback through which CodeHelperDialog reports filled placeholder values or a delete, each with
 * the row position the dialog was opened for.
 */
package com.calviria.cellular.ui;

import java.util.ArrayList;

public interface CodeHelperListener {

    public void onPlaceholdersFilled(ArrayList<String> placeholders, ArrayList<String> values, int position, String pattern, String code, int codeType, String codeDesc);
    public void onCodeDeleted(int position);

}
