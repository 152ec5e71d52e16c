/*
 * Adds the binds list to CommonResponse's code and msg; the list stays null until a setter fills
 * it.
 */
package com.elvilio.client.bean;

import java.util.List;

/**
 * Reply of /getBinds, /bindbox and /setDefaultBind: {"code","msg","binds":[...]}.
 */
public class FetchBindsResponse extends CommonResponse {
    private List<BindsItemInfo> binds;

    public List<BindsItemInfo> getBinds() {
        return binds;
    }

    public void setBinds(List<BindsItemInfo> binds) {
        this.binds = binds;
    }
}
