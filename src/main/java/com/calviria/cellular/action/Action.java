/*
 * Holds the five values every action shares (name, detail, number, message and SIM slot) and
 * leaves each subclass to supply its numeric type code, a readable description and the payload it
 * acts on.
 */
package com.calviria.cellular.action;

public abstract class Action {

    private String name;
    private String detail;
    private String number;
    private String message;
    private int simSlot;

    public Action(String name, String detail, String number, String message,
            int simSlot) {
        super();
        this.name = name;
        this.detail = detail;
        this.number = number;
        this.message = message;
        this.simSlot = simSlot;
    }

    /**
     * Must return the same code that ActionFactory.create switches on to build the subclass.
     */
    public abstract int getType();

    public abstract String describe();

    public abstract String getPayload();

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getNumber() {
        return number;
    }

    public String getMessage() {
        return message;
    }

    public int getSimSlot() {
        return simSlot;
    }

}
