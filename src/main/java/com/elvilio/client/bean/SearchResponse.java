/*
 * Parsed "search" frame: WssFrame's cg and command plus a nested Data holding one text string,
 * null until set.
 */
package com.elvilio.client.bean;

/**
 * Frame "search": {"cg","command","data":{"text"}}.
 */
public class SearchResponse extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
