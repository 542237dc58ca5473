/*
 * Dialog for one code that shows its name, display text and description, plus one text field per
 * placeholder and buttons to delete, favourite, share and dial. newInstance packs every value into
 * the arguments Bundle, and onCreateView reads them back into fields before onViewCreated fills
 * the views and wires the button listeners. Dial goes through submitPrompts, which calls the
 * listener only when every field has text. Favouriting runs ToggleFavRunnable on a new thread,
 * which changes the shared isFav field and posts the icon refresh back through handler.
 */
package com.calviria.cellular.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calviria.cellular.R;
import com.calviria.cellular.action.ActionResources;

import java.util.ArrayList;

public class CodeHelperDialog extends DialogFragment {
    public final static String TAG = CodeHelperDialog.class.getName();

    /**
     * One inflated row per placeholder, in placeholder order; built in onCreateView and read by
     * submitPrompts, which depends on it already being filled.
     */
    private View[] promptViews = null;

    /**
     * Raw list of prompt strings from the placeholder_list argument; its order fixes both the row
     * order and the order of the values handed to the listener.
     */
    ArrayList placeholders;
    /**
     * position is the caller's row index, returned unchanged on delete and fill; isFav is flipped
     * by ToggleFavRunnable on a worker thread and read on the UI thread for the icon.
     */
    int position, codeType, isFav;
    String codeName, howToDisplay, codeDesc, parseWhat, codeDigits, codeExtra;

    ImageButton deleteButton, favButton , shareButton , dialButton;

    /**
     * Created in onCreateView on the thread that runs it, so ToggleFavRunnable can post the icon
     * update back from its worker thread.
     */
    Handler handler;

    private View createPromptView(final LayoutInflater inflater, final int index, final String promptText, final ViewGroup viewGroup) {
        // Inflated without attaching (false) because the caller adds the row to the layout itself;
        // the label shows the prompt text exactly as given.
        View promptView = inflater.inflate(R.layout.code_param_item, viewGroup, false);
        ( (TextView) promptView.findViewById(R.id.label) ).setText(promptText);
        return promptView;
    }

    /**
     * Every argument goes into the fragment's Bundle so the values survive recreation;
     * onCreateView reads them back under the same keys, so a key renamed here must be renamed
     * there as well.
     */
    public static CodeHelperDialog newInstance(ArrayList placeholders, int position, String codeName, String howToDisplay, String codeDesc, String parseWhat, int codeType, String codeDigits, String codeExtra, int isFav) {
        CodeHelperDialog shortCodeHelperDialog = new CodeHelperDialog();

        Bundle args = new Bundle();
        args.putStringArrayList("placeholder_list", placeholders);
        args.putInt("position", position);
        args.putString("code_name", codeName);
        args.putString("how_to_display", howToDisplay);
        args.putString("code_desc", codeDesc);
        args.putString("parse_what", parseWhat);
        args.putInt("code_type", codeType);
        args.putString("code_digits", codeDigits);
        args.putString("code_extra", codeExtra);
        args.putInt("code_is_fav", isFav);
        shortCodeHelperDialog.setArguments(args);

        return shortCodeHelperDialog;
    }

    /**
     * Keeps the provider update off the UI thread; the runnable flips isFav first and refreshes
     * the icon later through handler.
     */
    final void toggleFavorite() {
        new Thread(new ToggleFavRunnable(this)).start();
    }

    /**
     * true means not a favourite: callers pass isFav == 0, so isFav 0 shows the outline icon and 1
     * the filled one.
     */
    void updateFavIcon(final boolean state) {
        if ( state ) {
            favButton.setImageResource(R.drawable.favorite_outline);
        } else {
            favButton.setImageResource(R.drawable.favorite);
        }
    }

    /**
     * The shared text is the checkout line, then the display text, the to string and the
     * description, then the shared-by line, each ended by a newline.
     */
    final void shareCode() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String subject = getString(R.string.checkout) + "\n";
        String body = howToDisplay + getString(R.string.to) + codeDesc + "\n";
        String footer = getString(R.string.shared_by) + "\n";
        intent.putExtra(Intent.EXTRA_TEXT, subject + body + footer);
        startActivity(intent);
    }

    /**
     * Reads the fields in order; the first empty one takes focus and the method returns, leaving
     * the dialog open and the listener uncalled. For example, with two prompts and the second
     * blank, the first value is collected, the second field is focused and nothing is sent. With
     * no placeholders the list stays empty and the listener fires at once.
     */
    final void submitPrompts() {
        ArrayList values = new ArrayList(promptViews.length);
        for ( View promptView: promptViews ) {
            EditText editText = (EditText) promptView.findViewById(R.id.value);
            if (!TextUtils.isEmpty(editText.getText())) {
                values.add(editText.getText().toString());
            } else {
                editText.requestFocus();
                return;
            }
        }

        if (listener != null) {
            // values lines up index by index with placeholders, which lets the listener substitute
            // each value into parseWhat.
            listener.onPlaceholdersFilled(placeholders, values, position, parseWhat, codeDigits, codeType, codeDesc);
        }

        // Reached only after every field was collected, so a blank field keeps the dialog open.
        dismiss();
    }

    private ViewGroup promptsLayout;

    /**
     * May stay null; the submit and delete paths both check it before the call.
     */
    CodeHelperListener listener;

    public void setListener(CodeHelperListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments come from newInstance; reading them here sets every field before onViewCreated
        // and the button listeners use them.
        Bundle args = getArguments();
        placeholders = args.getStringArrayList("placeholder_list");
        position = args.getInt("position");
        codeName = args.getString("code_name");
        howToDisplay = args.getString("how_to_display");
        codeDesc = args.getString("code_desc");
        parseWhat = args.getString("parse_what");
        codeType = args.getInt("code_type");
        codeDigits = args.getString("code_digits");
        codeExtra = args.getString("code_extra");
        isFav = args.getInt("code_is_fav");

        // Inflated without attaching because DialogFragment places the returned view itself; the
        // title feature is dropped right after, before the dialog's content is set.
        View view = inflater.inflate(R.layout.short_code_helper_dlg, container, false);

        // remove title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // add prompt
        promptsLayout = (ViewGroup) view.findViewById(R.id.prompts);
        // Clears the container so it holds only the placeholder rows added below.
        promptsLayout.removeAllViews();

        int index = 0;

        // Sized to the placeholder count; index walks it in step with the loop.
        promptViews = new View[placeholders.size()];
        for ( String promptText: (ArrayList<String>) placeholders ) {
            promptViews[index] = createPromptView(inflater, index, promptText, promptsLayout);
            promptsLayout.addView(promptViews[index]);
            ++index;
        }

        handler = new Handler();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // setup content
        ((TextView) view.findViewById(R.id.code_name)).setText(codeName);
        ((TextView) view.findViewById(R.id.code_digits)).setText(howToDisplay);
        ((TextView) view.findViewById(R.id.code_desc)).setText(codeDesc);

        deleteButton = (ImageButton) view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        favButton = (ImageButton) view.findViewById(R.id.fav);
        favButton.setOnClickListener(new FavClickListener(this));
        // isFav 0 gives the outline icon and 1 the filled one.
        updateFavIcon(isFav == 0);

        shareButton = (ImageButton) view.findViewById(R.id.share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        dialButton = (ImageButton) view.findViewById(R.id.dial);
        // The dial icon follows the code type, so the same button stands for whichever action that
        // type launches.
        dialButton.setImageResource(ActionResources.getIconForType(codeType));
        dialButton.setOnClickListener(new DialClickListener(this));
    }

}
