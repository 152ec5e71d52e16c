/*
 * Base reply of the HTTP calls with code and msg kept as strings; subclasses add their own payload
 * fields.
 */
package com.elvilio.client.bean;

/**
 * Reply of /unbind and /setAlias: {"code","msg"}.
 */
public class CommonResponse {
    private String code;
    private String msg;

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

    @Override
    public String toString() {
        // getClass() is the runtime class, so a FetchBindsResponse prints as
        // FetchBindsResponse{code='…', msg='…'} without its binds.
        return getClass().getSimpleName() + "{code='" + code + "', msg='" + msg + "'}";
    }
}
