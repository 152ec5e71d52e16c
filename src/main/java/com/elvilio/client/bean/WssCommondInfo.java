/*
 * Catch-all frame bean: one class carries the fields of several frame kinds, so any of those
 * frames parses into it. Fields a given frame lacks stay null for strings and 0 for ints.
 */
package com.elvilio.client.bean;

/**
 * Any relay frame: {"cg","command","config":{"time"}, and the fields of error, custom-info, control and connectedNotify}.
 */
public class WssCommondInfo extends WssFrame {
    private Config config;
    private String code;
    private String msg;
    private String customParam;
    /**
     * Primitive, so 0 also stands for a frame that had no customInfoType.
     */
    private int customInfoType;
    private String action;
    /**
     * The accessors getS_msid and setS_msid keep the underscore, so the bean property is named
     * s_msid as it stands.
     */
    private String s_msid;
    /**
     * An int flag, not a boolean; 0 when never set.
     */
    private int isBindBefore;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCustomParam() {
        return customParam;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public int getCustomInfoType() {
        return customInfoType;
    }

    public void setCustomInfoType(int customInfoType) {
        this.customInfoType = customInfoType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getS_msid() {
        return s_msid;
    }

    public void setS_msid(String s_msid) {
        this.s_msid = s_msid;
    }

    public int getIsBindBefore() {
        return isBindBefore;
    }

    public void setIsBindBefore(int isBindBefore) {
        this.isBindBefore = isBindBefore;
    }

    public static class Config {
        /**
         * Kept as a string; nothing here parses it into a number or a date.
         */
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
