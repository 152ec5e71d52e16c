/*
 * Keeps one lazily built WscHelper, created with double-checked locking on a volatile field. init
 * keeps the application context and sets up HttpUtil; setToken then adds a "token" header through
 * HttpUtil.
 */
package com.elvilio.client.wsc.utils;

import android.content.Context;

import com.android.wonderokhttp.http.HttpUtil;
import com.elvilio.client.utils.LogUtil;

public class WscHelper {

    private static volatile WscHelper _instance = null;
    private Context mContext;

    public static WscHelper getIstance() {

        if (null == _instance) {
            synchronized (WscHelper.class) {
                if (null == _instance) {
                    _instance = new WscHelper();
                }
            }
        }
        return _instance;
    }

    public void init(Context c) {
        LogUtil.getInstance().debug("== init WscHelper!!!");

        // Keeps the application context, not the caller's Context, so no Activity is held by the
        // singleton.
        this.mContext = c.getApplicationContext();

        HttpUtil.init(c);

        initHeader();

    }


    private void initHeader() {
    }


    public void setToken(String tocken) {
        HttpUtil.addHeader("token", tocken);
    }

}
