package com.elvilio.client.bean;

/**
 * Frame "booking": {"cg","command","data":{"content":[Content...]}}.
 */
public class BookingResponse {
    private String cg;
    private String command;
    private BookingData data;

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

    public BookingData getData() {
        return data;
    }

    public void setData(BookingData data) {
        this.data = data;
    }
}
