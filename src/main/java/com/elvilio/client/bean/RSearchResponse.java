package com.elvilio.client.bean;

import com.elvilio.client.wsc.bean.Content;
import java.util.List;

/**
 * Frame "search-r": {"cg","command","data":{"content":[Content...]}}.
 */
public class RSearchResponse {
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
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }
    }
}
