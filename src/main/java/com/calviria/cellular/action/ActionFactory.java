/*
 * Builds the concrete Action subclass for a numeric type code, passing the five values through
 * unchanged. Codes 1 to 6 select USSD, SMS, IVR, voice, email and web.
 */
package com.calviria.cellular.action;

public class ActionFactory {

    public static Action create(int type, String name, String detail, String number,
            String message, int simSlot) {
        // A type outside 1 to 6 matches no case, so create returns null and callers must check for
        // it.
        Action newAction = null;
        switch (type) {
        case 2:
            newAction = new SmsAction(name, detail, number, message, simSlot);
            break;
        case 6:
            newAction = new WebAction(name, detail, number, message, simSlot);
            break;
        case 4:
            newAction = new VoiceAction(name, detail, number, message, simSlot);
            break;
        case 5:
            newAction = new EmailAction(name, detail, number, message, simSlot);
            break;
        case 3:
            newAction = new IvrAction(name, detail, number, message, simSlot);
            break;
        case 1:
            newAction = new UssdAction(name, detail, number, message, simSlot);
            break;
        }
        return newAction;
    }

}
