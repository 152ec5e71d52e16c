/*
 * Parsed "status-volume-r" frame; Data.volume is the int MediaControl.rVolume sends, and as a
 * primitive it reads 0 when never set.
 */
package com.elvilio.client.bean;

/**
 * Frame "status-volume-r": {"cg","command","data":{"volume"}}.
 */
public class RVolumnLevelStatusResponse extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int volume;

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }
}
