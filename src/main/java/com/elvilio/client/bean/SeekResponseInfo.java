/*
 * Parsed "seek" frame: WssFrame's cg and command plus a Data whose seekTo is a primitive int, so a
 * frame without it gives 0.
 */
package com.elvilio.client.bean;

/**
 * Frame "seek": {"cg","command","data":{"seekTo"}}.
 */
public class SeekResponseInfo extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private int seekTo;

        public int getSeekTo() {
            return seekTo;
        }

        public void setSeekTo(int seekTo) {
            this.seekTo = seekTo;
        }
    }
}
