package com.elvilio.client.bean;

/**
 * Frame "status-isPlay-r": {"cg","command","data":{"isPlay"}}.
 */
public class RPlayerStatusResponse {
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
        private int isPlay;

        public int getIsPlay() {
            return isPlay;
        }

        public void setIsPlay(int isPlay) {
            this.isPlay = isPlay;
        }
    }
}
