/*
 * Builds each answer frame as JSON and hands it to the shared MsWebSocket. Every public method
 * fills a small data object, and send wraps it with cg and the command name before sending the
 * text. Status answers hold one int under a fixed key via one(), list answers hold the Content
 * list, and custom info holds two fields.
 */
package com.elvilio.client.wsc;

import com.alibaba.fastjson.JSONObject;
import com.elvilio.client.wsc.bean.Content;
import com.elvilio.client.wsc.tool.MsWebSocket;

import java.util.List;

/**
 * The main screen's answers ("-r" frames) to the sub screen's requests, sent on the channel code
 * of the last frame received.
 */
public class MediaControl {
    private MsWebSocket mMsWebSocket;

    public MediaControl(MsWebSocket msWebSocket) {
        mMsWebSocket = msWebSocket;
    }

    public void rPull(List<Content> contentList) {
        JSONObject data = new JSONObject();
        // fastjson leaves out null values by default, so a null list gives "data":{}.
        data.put("content", contentList);
        send("pull-r", data);
    }

    public void rSearch(List<Content> contentList) {
        JSONObject data = new JSONObject();
        data.put("content", contentList);
        send("search-r", data);
    }

    public void rPlayerStatus(int isPlay) {
        send("status-isPlay-r", one("isPlay", isPlay));
    }

    public void rCurrentTime(int currentTime) {
        send("status-currentTime-r", one("currentTime", currentTime));
    }

    public void rTotalTime(int totalTime) {
        send("status-totalTime-r", one("totalTime", totalTime));
    }

    public void rVolume(int volume) {
        send("status-volume-r", one("volume", volume));
    }

    public void rLight(int light) {
        send("status-light-r", one("light", light));
    }

    public void rCustomStatusInfo(int customInfoType, String customStatusInfo) {
        JSONObject data = one("customInfoType", customInfoType);
        data.put("customStatusInfo", customStatusInfo);
        send("custom-info-r", data);
    }

    private static JSONObject one(String key, int value) {
        JSONObject data = new JSONObject();
        data.put(key, value);
        return data;
    }

    private void send(String command, JSONObject data) {
        // JSONObject(true) is fastjson's ordered variant, so the text always reads cg, command,
        // data in that order; the inner data objects aren't ordered.
        JSONObject frame = new JSONObject(true);
        frame.put("cg", mMsWebSocket.getPreChannelCode());
        frame.put("command", command);
        frame.put("data", data);
        mMsWebSocket.sendWSSMessage(frame.toJSONString());
    }
}
