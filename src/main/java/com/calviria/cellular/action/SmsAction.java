/*
 * SMS action with type code 2 whose payload is the message text; for message BAL and number 12345,
 * describe gives "SMS BAL to 12345".
 */
package com.calviria.cellular.action;

public class SmsAction extends Action {

    public SmsAction(String name, String detail, String number, String message,
            int simSlot) {
        super(name, detail, number, message, simSlot);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String describe() {
        return "SMS" + " " + this.getMessage() + " to " + this.getNumber();
    }

    @Override
    public String getPayload() {
        return getMessage();
    }

}
