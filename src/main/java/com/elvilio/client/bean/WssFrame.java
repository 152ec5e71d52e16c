package com.elvilio.client.bean;

/**
 * The fields every relay frame carries: the channel code of the sending device and the command.
 */
public class WssFrame {
    private String cg;
    private String command;

    public String getCg() {
        return cg;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
