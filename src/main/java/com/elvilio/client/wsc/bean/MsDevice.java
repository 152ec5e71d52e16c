/*
 * Serializable bean for one device entry, whose underscored field names give accessors such as
 * getMsid_name and getLast_online_time.
 */
package com.elvilio.client.wsc.bean;

import java.io.Serializable;

public class MsDevice implements Serializable {
    private String msid;
    private String msid_name;
    private int type;
    /**
     * Kept as text; nothing here parses it.
     */
    private String last_online_time;
    /**
     * An int flag, not a boolean; as a primitive it is 0 when never set.
     */
    private int isOnline;

    public String getMsid() {
        return msid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public String getMsid_name() {
        return msid_name;
    }

    public void setMsid_name(String msid_name) {
        this.msid_name = msid_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLast_online_time() {
        return last_online_time;
    }

    public void setLast_online_time(String last_online_time) {
        this.last_online_time = last_online_time;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }
}
