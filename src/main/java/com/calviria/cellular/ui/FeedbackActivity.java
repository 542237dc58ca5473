package com.calviria.cellular.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.RatingBar;

import com.calviria.cellular.R;

/**
 * The feedback form. Sending it closes the activity, whatever the result.
 */
public class FeedbackActivity extends AppCompatActivity {
    EditText nameField, emailField, phoneField, feedbackField;
    RatingBar ratingBar;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        nameField = (EditText) findViewById(R.id.name);
        emailField = (EditText) findViewById(R.id.email);
        phoneField = (EditText) findViewById(R.id.phone);
        feedbackField = (EditText) findViewById(R.id.feedback);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        findViewById(R.id.send).setOnClickListener(new FeedbackClickListener(this));
    }

    void showProgressDialog() {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.sending));
    }

    /**
     * Sends the form. FeedbackTask hands its values to ServerApi.sendFeedback in this order: name,
     * e-mail, phone, feedback and rating.
     */
    void sendFeedback() {
        new FeedbackTask(this, nameField.getText().toString(), emailField.getText().toString(),
                phoneField.getText().toString(), feedbackField.getText().toString(),
                String.valueOf((int) ratingBar.getRating())).execute();
    }
}
