package com.calviria.cellular.action;

/**
 * An IVR line is dialled like a voice call; only the type differs.
 */
public class IvrAction extends VoiceAction {

    public IvrAction(String name, String detail, String number, String message,
            int simSlot) {
        super(name, detail, number, message, simSlot);
    }

    @Override
    public int getType() {
        return 3;
    }
}
