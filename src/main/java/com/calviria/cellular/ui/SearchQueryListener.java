/*
 * Turns search box edits into a new load: the text is stored in the fragment's searchText and
 * loader 0 is restarted, but only when the text differs from the stored one.
 */
package com.calviria.cellular.ui;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final FavoritesFragment fragment;

    SearchQueryListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting is consumed without action because results already follow each edit.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text becomes null, so an empty box and null count as the same no-query state.
        newText = !TextUtils.isEmpty(newText) ? newText : null;
        // Skips the reload when both are null or the text is unchanged; for example, clearing the
        // box after "ab" stores null and reloads, while getting "ab" again does nothing.
        if (!(fragment.searchText == null && newText == null)) {
            if (fragment.searchText == null || !fragment.searchText.equals(newText)) {
                fragment.searchText = newText;
                fragment.getLoaderManager().restartLoader(0, null, fragment);
            }
        }
        return true;
    }
}
