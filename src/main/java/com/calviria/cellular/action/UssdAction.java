package com.calviria.cellular.action;

public class UssdAction extends Action {

    public UssdAction(String name, String detail, String number, String message,
            int simSlot) {
        super(name, detail, number, message, simSlot);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String describe() {
        return "Dial " + this.getNumber();
    }

    @Override
    public String getPayload() {
        return this.getNumber();
    }
}
