package com.calviria.cellular.action;

public class VoiceAction extends Action {

    public VoiceAction(String name, String detail, String number, String message,
            int simSlot) {
        super(name, detail, number, message, simSlot);
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public String describe() {
        return "Call " + this.getNumber();
    }

    @Override
    public String getPayload() {
        return this.getNumber();
    }
}
