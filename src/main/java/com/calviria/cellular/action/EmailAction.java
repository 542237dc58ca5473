package com.calviria.cellular.action;

public class EmailAction extends Action {

    public EmailAction(String name, String detail, String number, String message,
            int simSlot) {
        super(name, detail, number, message, simSlot);
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String describe() {
        return "Mail to " + this.getNumber();
    }

    @Override
    public String getPayload() {
        return this.getNumber();
    }
}
