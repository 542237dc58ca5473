/*
 * Maps the action type codes used by ActionFactory to Android resource IDs: the layout for adding
 * an action of that type, and its icon.
 */
package com.calviria.cellular.action;

import com.calviria.cellular.R;

public class ActionResources {

    public static int getLayoutForType(int type) {
        // Stays -1, which is not a valid resource ID, when the type matches no case.
        int layout = -1;
        switch (type) {
        case 1:
            layout = R.layout.fragment_add_ussd;
            break;
        case 2:
            layout = R.layout.fragment_add_sms;
            break;
        case 4:
            layout = R.layout.fragment_add_cc_voice;
            break;
        case 6:
            layout = R.layout.fragment_add_cc_web;
            break;
        case 5:
            layout = R.layout.fragment_add_cc_email;
            break;
        case 3:
            layout = R.layout.fragment_add_ivr;
            break;
        }
        return layout;
    }

    public static int getIconForType(int type) {
        // Stays -1 for an unknown type, as in getLayoutForType, so callers must check before using
        // it.
        int drawableId = -1;
        switch (type) {
        case 1:
            drawableId = R.drawable.ic_action_message;
            break;
        case 2:
            drawableId = R.drawable.ic_action_sms;
            break;
        case 4:
            drawableId = R.drawable.ic_action_call;
            break;
        case 6:
            drawableId = R.drawable.ic_action_public;
            break;
        case 5:
            drawableId = R.drawable.ic_action_email;
            break;
        case 3:
            // IVR (3) reuses the call icon that voice (4) uses.
            drawableId = R.drawable.ic_action_call;
            break;
        }
        return drawableId;
    }
}
