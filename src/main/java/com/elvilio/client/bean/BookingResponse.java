/*
 * Parsed "booking" frame: cg and command come from WssFrame and data is a BookingData with the
 * content list.
 */
package com.elvilio.client.bean;

/**
 * Frame "booking": {"cg","command","data":{"content":[Content...]}}.
 */
public class BookingResponse extends WssFrame {
    private BookingData data;

    public BookingData getData() {
        return data;
    }

    public void setData(BookingData data) {
        this.data = data;
    }
}
