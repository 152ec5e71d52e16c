/*
 * Parsed "status-isPlay-r" frame; Data.isPlay is an int, not a boolean, matching what
 * MediaControl.rPlayerStatus puts into the frame.
 */
package com.elvilio.client.bean;

/**
 * Frame "status-isPlay-r": {"cg","command","data":{"isPlay"}}.
 */
public class RPlayerStatusResponse extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int isPlay;

        public int getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(int isPlay) {
            this.isPlay = isPlay;
        }
    }
}
