/*
 * Static helpers that turn an action's values into Android effects: USSD codes and phone numbers
 * are dialled with ACTION_CALL, SMS goes through SmsManager, and email and web links open through
 * intents. Every intent gets FLAG_ACTIVITY_NEW_TASK, so the helpers can be called with a
 * non-Activity Context.
 */
package com.calviria.cellular.telephony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.calviria.cellular.R;

public class ActionLauncher {

    public static void dialUssd(Context context, String code) {
        StringBuilder numberUri = new StringBuilder();
        numberUri.append("tel:");
        String hexHash = Uri.encode("#");
        // Every '#' is URI-encoded, and one trailing '#' is appended encoded.
        if (code.charAt(code.length()-1)=='#') {
            numberUri.append(code.substring(0, code.length()-1).replace("#", hexHash));
        } else {
            numberUri.append(code.replace("#", hexHash));
        }
        numberUri.append(hexHash);
        // ACTION_CALL places the call directly rather than opening the dialler, so the app needs
        // the CALL_PHONE permission.
        Intent dialIntent = new Intent(android.content.Intent.ACTION_CALL,
                Uri.parse(numberUri.toString()));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialIntent);
    }

    public static void sendSms(Context context, String number, String message) {
        try {
            // No sent or delivery intents are passed, so only an exception thrown here is
            // reported, as a toast.
            SmsManager.getDefault().sendTextMessage(number, null, message, null,
                    null);
        } catch (Exception ex) {
            Toast.makeText(context, context.getString(R.string.sms_failed),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }

    public static void dialNumber(Context context, String phoneNumber) {
        // Surrounding whitespace is trimmed before building the tel: URI.
        String numberUri = "tel:" + phoneNumber.trim();
        Intent dialIntent = new Intent(android.content.Intent.ACTION_CALL,
                Uri.parse(numberUri));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialIntent);
    }

    public static void sendEmail(Context c, String to, String subject) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject:" + subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Dear ,\n\n");
        // The chooser lets the user pick the mail app; the subject is prefixed with "Subject:".
        c.startActivity(Intent.createChooser(emailIntent, "Send mail...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openUrl(Context context, String url) {
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
