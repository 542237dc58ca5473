package com.calviria.cellular.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.calviria.cellular.R;

/**
 * Asks for the phone number to register with, or lets the user skip.
 */
public class RegisterActivity extends AppCompatActivity {
    EditText msisdnField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        msisdnField = (EditText) findViewById(R.id.msisdn);
        findViewById(R.id.submit).setOnClickListener(new RegisterSubmitListener(this));
        findViewById(R.id.skip).setOnClickListener(new RegisterSkipListener(this));
    }
}
