package com.calviria.cellular.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

import com.calviria.cellular.data.AppPreferences;

import java.util.Random;

/**
 * Class to check if we should prompt user for feedback.
 */
public class FeedbackPrompter {

    /**
     * Returns random number between lower and upper value.
     * @param lower value
     * @param upper value
     * @return random value between lower and upper (inclusive)
     */
    public static int randomInt(int lower, int upper) {
        // nextInt(n) gives 0 to n-1, so (5, 10) becomes nextInt(6) + 5, which is 5 to 10. An upper
        // below lower makes the bound non-positive, and nextInt throws.
        return new Random().nextInt((upper - lower) + 1) + lower;
    }

    public static void showFeedbackRequest(Activity activity) {
        DialogFragment requestFragment = new FeedbackRequestDialog();
        requestFragment.show(activity.getFragmentManager(), "RequestFeedbackDialogFragment");
    }

    /**
     * Shows nothing itself; callers use showFeedbackRequest. With threshold 7, launch 14 prompts
     * and draws a new threshold. A launch count of 0 also prompts.
     */
    public static boolean maybeShowPrompt(Context context) {
        boolean showPrompt = false;

        if (AppPreferences.hasMarkedRegisteredFeedback(context)) return false;
        // prompt user when the launch count is a multiple of the threshold
        if (AppPreferences.getAppLaunchCount(context) % AppPreferences.getFeedbackThreshold(context) == 0) {
            // generate a new threshold for next feedback
            int threshold = randomInt(5, 10);
            AppPreferences.setFeedbackThreshold(context, threshold);
            showPrompt = true;
        }

        return showPrompt;
    }
}
