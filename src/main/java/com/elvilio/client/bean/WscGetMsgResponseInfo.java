/*
 * Holds the server's answer to a sent message; it does not extend WssFrame, so there is no cg or
 * command, only a Data with taskId and content strings.
 */
package com.elvilio.client.bean;

/**
 * Server answer to a sent message: {"data":{"taskId","content"}}.
 */
public class WscGetMsgResponseInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * A string task id, the same type that SendMsgListern's onSuccess and onFail take.
         */
        private String taskId;
        private String content;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
