/*
 * Parsed "status-light-r" frame on top of WssFrame's cg and command; Data.light is the int that
 * MediaControl.rLight sends, 0 when never set.
 */
package com.elvilio.client.bean;

/**
 * Frame "status-light-r": {"cg","command","data":{"light"}}.
 */
public class RLightLevelStatusResponse extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int light;

        public int getLight() {
            return light;
        }

        public void setLight(int light) {
            this.light = light;
        }
    }
}
