/*
 * Parsed "status-totalTime-r" frame on top of WssFrame's cg and command; Data.totalTime is the int
 * MediaControl.rTotalTime sends, read as 0 when never set.
 */
package com.elvilio.client.bean;

/**
 * Frame "status-totalTime-r": {"cg","command","data":{"totalTime"}}.
 */
public class RTotalTimeStatusResponse extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int totalTime;

        public int getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
}
