package com.calviria.cellular.ui;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any click on the attached view calls sendFeedback; the view argument is ignored.
        activity.sendFeedback();
    }

}
