/*
 * Parsed "status-currentTime-r" frame on top of WssFrame's cg and command; Data.currentTime is a
 * primitive int, so a frame without it reads as 0.
 */
package com.elvilio.client.bean;

/**
 * Frame "status-currentTime-r": {"cg","command","data":{"currentTime"}}.
 */
public class RCurrentTimeStatusResponse extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int currentTime;

        public int getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }
    }
}
