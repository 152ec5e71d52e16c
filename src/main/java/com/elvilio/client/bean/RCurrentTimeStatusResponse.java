package com.elvilio.client.bean;

/**
 * Frame "status-currentTime-r": {"cg","command","data":{"currentTime"}}.
 */
public class RCurrentTimeStatusResponse {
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
        private int currentTime;

        public int getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }
    }
}
