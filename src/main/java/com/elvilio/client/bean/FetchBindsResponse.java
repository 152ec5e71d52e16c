package com.elvilio.client.bean;

import java.util.List;

/**
 * Reply of /getBinds, /bindbox and /setDefaultBind: {"code","msg","binds":[...]}.
 */
public class FetchBindsResponse {
    private String code;
    private String msg;
    private List<BindsItemInfo> binds;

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

    public List<BindsItemInfo> getBinds() {
        return binds;
    }

    public void setBinds(List<BindsItemInfo> binds) {
        this.binds = binds;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', msg='" + msg + "'}";
    }
}
