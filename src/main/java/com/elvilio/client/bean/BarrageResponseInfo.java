package com.elvilio.client.bean;

/**
 * Frame "barrage": {"cg","command","data":{"text"}}.
 */
public class BarrageResponseInfo {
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
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
