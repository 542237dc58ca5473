/*
 * Web action with type code 6 that keeps its address in the number field and uses it both as the
 * payload and in the "Go to" description.
 */
package com.calviria.cellular.action;

public class WebAction extends Action {

    public WebAction(String name, String detail, String number, String message,
            int simSlot) {
        super(name, detail, number, message, simSlot);
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public String describe() {
        return "Go to " + this.getNumber();
    }

    @Override
    public String getPayload() {
        return this.getNumber();
    }
}
