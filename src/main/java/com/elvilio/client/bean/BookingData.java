/*
 * Serializable holder of a booking's list of Content items, used as the data object of
 * BookingResponse; the list stays null until set.
 */
package com.elvilio.client.bean;

import com.elvilio.client.wsc.bean.Content;
import java.io.Serializable;
import java.util.List;

/**
 * What a booking frame asks for.
 */
public class BookingData implements Serializable {
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }
}
