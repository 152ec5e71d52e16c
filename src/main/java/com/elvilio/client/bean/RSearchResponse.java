/*
 * Parsed "search-r" frame: WssFrame's cg and command plus a Data holding the Content list, the
 * shape MediaControl.rSearch writes and the same as RPullResponse.
 */
package com.elvilio.client.bean;

import com.elvilio.client.wsc.bean.Content;
import java.util.List;

/**
 * Frame "search-r": {"cg","command","data":{"content":[Content...]}}.
 */
public class RSearchResponse extends WssFrame {
    private Data data;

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
