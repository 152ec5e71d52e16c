package com.elvilio.client.bean;

/**
 * Frame "status-light-r": {"cg","command","data":{"light"}}.
 */
public class RLightLevelStatusResponse {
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
        private int light;

        public int getLight() {
            return light;
        }

        public void setLight(int light) {
            this.light = light;
        }
    }
}
