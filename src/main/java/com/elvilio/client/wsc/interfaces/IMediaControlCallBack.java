/*
 * Callback contract through which message and control events are delivered to the client, each
 * event carrying its own arguments such as Content lists, device ids or numeric levels. Every
 * method is abstract, so an implementation must provide all of them.
 */
package com.elvilio.client.wsc.interfaces;

import com.elvilio.client.bean.BookingData;
import com.elvilio.client.bean.VoiceControlCommondInfo;
import com.elvilio.client.wsc.bean.Content;
import com.elvilio.client.wsc.tool.WebSocketClient;

import java.util.List;

/**
 * 消息及控制回调接口
 */

public interface IMediaControlCallBack {
    void onBook(BookingData data);
    void onSearch(String json);
    /**
     * Each no-argument method and its int overload, such as onLight() and onLight(int), are
     * separate abstract methods that both need a body.
     */
    void onLight();
    void onLight(int light);
    void onVolume();
    void onVolume(int vol);
    void onCurrentTime();
    void onCurrentTime(int time);
    void onTotalTime();
    void onTotalTime(int time);
    void onPlayerStatus();
    void onPlayerStatus(int status);
    void onSeek(int progress);
    void onPush(List<Content> contentList);
    void onPull(List<Content> contentList);
    void onPull();
    void onError(String code, String message, String data);
    void onControl(String deviceId);
    void onVoiceCommond(VoiceControlCommondInfo voiceControlCommondInfo);
    void onSearchResponse(List<Content> contentList);
    void onBarrage(String text);
    void onConnectedNotify(String deviceId, boolean isConnected);

    void reportWebsocketStatus(WebSocketClient.Status status,int statusCode);

    void onCustomInfo(int type);
    void onCustomInfoResponse(int responseType,String data);

    void onEndVideoPlay();
}
