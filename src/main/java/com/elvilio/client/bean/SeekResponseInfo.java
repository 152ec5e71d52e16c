package com.elvilio.client.bean;

/**
 * Frame "seek": {"cg","command","data":{"seekTo"}}.
 */
public class SeekResponseInfo {
    private String cg;
    private String command;
    private Data data;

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
