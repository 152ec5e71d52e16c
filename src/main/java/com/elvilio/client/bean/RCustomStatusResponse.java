/*
 * Parsed "custom-info-r" frame on top of WssFrame's cg and command; its Data pairs an int type
 * with free text, the same pair MediaControl.rCustomStatusInfo writes.
 */
package com.elvilio.client.bean;

/**
 * Frame "custom-info-r": {"cg","command","data":{"customInfoType","customStatusInfo"}}.
 */
public class RCustomStatusResponse extends WssFrame {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * A primitive, so a missing type reads as 0, which looks the same as a type of 0.
         */
        private int customInfoType;
        private String customStatusInfo;

        public int getCustomInfoType() {
            return customInfoType;
        }

        public void setCustomInfoType(int customInfoType) {
            this.customInfoType = customInfoType;
        }

        public String getCustomStatusInfo() {
            return customStatusInfo;
        }

        public void setCustomStatusInfo(String customStatusInfo) {
            this.customStatusInfo = customStatusInfo;
        }
    }
}
