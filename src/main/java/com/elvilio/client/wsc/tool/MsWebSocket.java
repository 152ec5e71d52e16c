/*
 * Connects the shared WebSocketClient singleton to an IMediaControlCallBack. Each constructor
 * registers a listener with the client: status changes are stored in mStatus and reported to the
 * callback, and each incoming message is packed into a map and posted to a handler. The handler
 * calls parseMsgFromWSS, which parses the JSON with fastjson, stores the cg value, may change the
 * ping interval or send a connected notice, and then calls the callback method that matches the
 * command field. start uses mStatus and the last target id to skip reconnecting; stop and
 * sendWSSMessage just call the client.
 */
package com.elvilio.client.wsc.tool;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elvilio.client.bean.BarrageResponseInfo;
import com.elvilio.client.bean.BookingResponse;
import com.elvilio.client.bean.RCurrentTimeStatusResponse;
import com.elvilio.client.bean.RCustomStatusResponse;
import com.elvilio.client.bean.RLightLevelStatusResponse;
import com.elvilio.client.bean.RPlayerStatusResponse;
import com.elvilio.client.bean.RPullResponse;
import com.elvilio.client.bean.RSearchResponse;
import com.elvilio.client.bean.RTotalTimeStatusResponse;
import com.elvilio.client.bean.RVolumnLevelStatusResponse;
import com.elvilio.client.bean.SearchResponse;
import com.elvilio.client.bean.SeekResponseInfo;
import com.elvilio.client.bean.VoiceControlCommondInfo;
import com.elvilio.client.bean.WssCommondInfo;
import com.elvilio.client.listern.SendMsgListern;
import com.elvilio.client.utils.LogUtil;
import com.elvilio.client.wsc.interfaces.IMediaControlCallBack;
import com.elvilio.client.wsc.utils.MyHandler;
import com.elvilio.client.wsc.utils.WscUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 该工具类相当于做了WebSocket的桥梁:收到的消息通过handler转发后解析,并回调IMediaControlCallBack
 */

public class MsWebSocket {

    /**
     * Map keys that getMessage uses to store the listener arguments and parseMsgFromWSS uses to
     * read them back; the two must use the same keys.
     */
    private static final String tag_msg = "msg";
    private static final String tag_msid = "msid";
    private static final String tag_m_msid = "m_msid";
    private static final String tag_ifNetworkSwitchToAavailable = "ifNetworkSwitchToAavailable";
    private static final String tag_isBindBefore = "isBindBefore";

    /**
     * The address and protocol are stored but not read again in this class; only the
     * three-argument constructor passes them on to the client.
     */
    private String wssAddress;
    private String mProtocol;

    /**
     * This constructor does not call setWssAddress on the client and does not set
     * mIMediaControlCallBack. Every callback use is null-checked, so messages are still parsed but
     * nothing is reported until a callback is set.
     */
    public MsWebSocket(String wssAddress, String protocol) {
        this.wssAddress = wssAddress;
        this.mProtocol = protocol;
        // setClientListern is given this MsWebSocket's listener, and the client is a singleton, so
        // a second MsWebSocket replaces the first one's listener.
        WebSocketClient.getInstance().setClientListern(new WebSocketClient.ClientListern() {
            @Override
            public void getReponse(String hint) {

            }

            @Override
            public void getConnectStatus(WebSocketClient.Status status, int tryTimes) {
                // mStatus is written only here, so isStart and isConnecting show the last status
                // the client reported, not the result of a call to start or stop.
                mStatus = status;

                if (status == WebSocketClient.Status.NoNetwork) {

                } else if (status == WebSocketClient.Status.Connecting) {

                } else if (status == WebSocketClient.Status.reConnecting) {

                } else if (status == WebSocketClient.Status.Connected) {

                } else if (status == WebSocketClient.Status.Conneted_Ping_Pong) {

                } else if (status == WebSocketClient.Status.Disconnect) {

                }

                {
                    if (status == WebSocketClient.Status.Connecting) {
                    } else if (status == WebSocketClient.Status.Connected) {
                    } else if (status == WebSocketClient.Status.Conneted_Ping_Pong) {
                    }
                }

                // The retry count goes to the callback with the status as it is, and nothing here
                // changes it.
                if (mIMediaControlCallBack != null) {
                    mIMediaControlCallBack.reportWebsocketStatus(mStatus, tryTimes);
                }
            }

            @Override
            public void getPong(String payload) {

            }

            // Message.obj can hold only one object, so the five arguments go into a map and the
            // two booleans are autoboxed. parseMsgFromWSS unboxes both, so both keys must be put
            // on every path.
            @Override
            public void getMessage(String msg, String msid, String m_msid, boolean ifNetworkSwitchToAavailable, boolean isBindBefore) {
                //任何消息都转发到handler去执行
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(tag_msg, msg);
                map.put(tag_msid, msid);
                map.put(tag_m_msid, m_msid);
                map.put(tag_ifNetworkSwitchToAavailable, ifNetworkSwitchToAavailable);
                map.put(tag_isBindBefore, isBindBefore);

                // Parsing is done in handleMessage and not on the caller's thread. Messages sent
                // this way are handled one after another in the order they arrive.
                myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyParseWSSMsg, map));
            }
        });
    }

    /**
     * Does the same as the first constructor, and also sets the callback and passes the address
     * and protocol to the client before the listener is registered.
     */
    public MsWebSocket(String wssAddress, String protocol, IMediaControlCallBack iMediaControlCallBack) {
        this.wssAddress = wssAddress;
        this.mProtocol = protocol;
        mIMediaControlCallBack = iMediaControlCallBack;
        WebSocketClient.getInstance().setWssAddress(wssAddress, protocol);
        WebSocketClient.getInstance().setClientListern(new WebSocketClient.ClientListern() {
            @Override
            public void getReponse(String hint) {

            }

            @Override
            public void getConnectStatus(WebSocketClient.Status status, int tryTimes) {
                // Same status handling as the first constructor's listener: store the status, then
                // report it if a callback is set.
                mStatus = status;

                if (status == WebSocketClient.Status.NoNetwork) {

                } else if (status == WebSocketClient.Status.Connecting) {

                } else if (status == WebSocketClient.Status.reConnecting) {

                } else if (status == WebSocketClient.Status.Connected) {

                } else if (status == WebSocketClient.Status.Conneted_Ping_Pong) {

                } else if (status == WebSocketClient.Status.Disconnect) {

                }

                {
                    if (status == WebSocketClient.Status.Connecting) {
                    } else if (status == WebSocketClient.Status.Connected) {
                    } else if (status == WebSocketClient.Status.Conneted_Ping_Pong) {
                    }
                }

                if (mIMediaControlCallBack != null) {
                    mIMediaControlCallBack.reportWebsocketStatus(mStatus, tryTimes);
                }
            }

            @Override
            public void getPong(String payload) {

            }

            // Same packing as the first constructor; the map is read back by parseMsgFromWSS with
            // the tag_ keys.
            @Override
            public void getMessage(String msg, String msid, String m_msid, boolean ifNetworkSwitchToAavailable, boolean isBindBefore) {
                //任何消息都转发到handler去执行
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(tag_msg, msg);
                map.put(tag_msid, msid);
                map.put(tag_m_msid, m_msid);
                map.put(tag_ifNetworkSwitchToAavailable, ifNetworkSwitchToAavailable);
                map.put(tag_isBindBefore, isBindBefore);

                myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyParseWSSMsg, map));

            }
        });
    }

    /**
     * 建立长连接,不指定目标主屏
     *
     * @param msid //后台传递过来的本机唯一码msid
     */
    public void start(String msid) throws Exception {
        // An empty or null msid is rejected before any check of the connection state.
        if (TextUtils.isEmpty(msid)) {
            throw new Exception("本机设备唯一码 msid不能为空 !!!");
        }

        // The early returns depend on mStatus, so a start during a reconnect (status reConnecting)
        // still calls connect.
        if (isStart()) {
            LogUtil.getInstance().debug("== 已经连接上了,不需要重新连接");
            return;
        }

        if (isConnecting()) {
            LogUtil.getInstance().debug("== 正在连接,不需要重新连接");
            return;
        }

        // Connects with an empty target id and preAdmin false, so this overload never names a
        // target screen.
        WebSocketClient.getInstance().connect(msid, "", false);
    }

    /**
     * 供App外部使用,建立长连接
     *
     * @param msid     //后台传递过来的本机唯一码msid
     * @param m_msid   //目标主屏提供的
     * @param preAdmin //是否之前已绑定
     */
    public void start(String msid, String m_msid, boolean preAdmin) throws Exception {

        if (TextUtils.isEmpty(msid)) {
            throw new Exception("本机设备唯一码 msid不能为空 !!!");
        }

        if (TextUtils.isEmpty(m_msid)) {
            throw new Exception("目标主屏msid不能为空 !!!");
        }

        // The first call (pre_m_msid null) and a call with the same target both skip connecting if
        // already connected or connecting. Example: start(a,"B",x) connects and stores "B";
        // calling it again with "B" while Connected returns here; calling it with "C" goes to the
        // else branch and connects again.
        if (TextUtils.isEmpty(pre_m_msid) ||
                pre_m_msid.equals(m_msid)) {
            if (isStart()) {
                LogUtil.getInstance().debug("== 已经连接上了,不需要重新连接,只需要发送连接上长连接通知就可以了");
                return;
            }

            if (isConnecting()) {
                LogUtil.getInstance().debug("== 正在连接,不需要重新连接");
                return;
            }
        } else {
            // The else branch does nothing else, so control falls through to connect even if the
            // state is Connected.
            LogUtil.getInstance().debug("== 建立长连接的目标设备ID发生变化,表示换了一个盒子来扫描了,这个时候需要重新连接");
            //两个的字符串不一样
        }

        LogUtil.getInstance().debug("== call connect only by externl");
        // preAdmin is passed on unchanged; it is not stored here.
        WebSocketClient.getInstance().connect(msid, m_msid, preAdmin);
        // Set only after connect returns, so if connect throws, the old target stays and the next
        // call with the new id connects again.
        pre_m_msid = m_msid;
    }


    /**
     * Starts as Disconnect, so before the first status callback isStart and isConnecting both
     * return false.
     */
    private WebSocketClient.Status mStatus = WebSocketClient.Status.Disconnect;

    /**
     * Both connected states count as started, including Conneted_Ping_Pong.
     */
    public boolean isStart() {
        return mStatus == WebSocketClient.Status.Connected || mStatus == WebSocketClient.Status.Conneted_Ping_Pong;
    }

    /**
     * reConnecting is not counted as connecting here, so start does not stop a connect during a
     * reconnect.
     */
    public boolean isConnecting() {
        return mStatus == WebSocketClient.Status.Connecting;
    }

    /**
     * Does not change mStatus; the new state arrives later through getConnectStatus.
     */
    public void stop() {
        LogUtil.getInstance().debug("== call stop by external!");
        WebSocketClient.getInstance().disConnect();
    }


    public void sendWSSMessage(String msg) {
        // The send listener's methods are empty, so a send that succeeds or fails is not reported
        // to the caller of sendWSSMessage.
        WebSocketClient.getInstance().sendWSSMessage(msg, new SendMsgListern() {
            @Override
            public void onSending() {

            }

            @Override
            public void onSuccess(String taskId, String msg) {

            }

            @Override
            public void onFail(String taskId, String msg) {

            }
        });
    }


    //通过handler来控制串行
    private static final int notifyParseWSSMsg = 100;

    /**
     * The only what value handled is notifyParseWSSMsg; any other message is ignored.
     */
    private MyHandler myHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case notifyParseWSSMsg:
                    // This cast holds because the only sender of notifyParseWSSMsg is getMessage,
                    // which posts a Map<String, Object>.
                    parseMsgFromWSS((Map<String, Object>) msg.obj);
                    break;

            }
        }

    };

    /**
     * Runs on the handler for each incoming message. Each command is handled by at most one
     * branch, and a command not listed is ignored, but the cg, ping-interval and connected-notice
     * steps before the branches still run.
     */
    private void parseMsgFromWSS(Map<String, Object> map) {

        if (map != null) {
            String msg = (String) map.get(tag_msg);
            String msid = (String) map.get(tag_msid);
            String m_msid = (String) map.get(tag_m_msid);

            // Unboxing would throw if a key were missing; getMessage always puts both booleans.
            boolean ifNetworkSwitchToAavailable = (Boolean) map.get(tag_ifNetworkSwitchToAavailable);
            boolean isBindBefore = (Boolean) map.get(tag_isBindBefore);

            // An empty or null message is dropped without any callback.
            if (!TextUtils.isEmpty(msg)) {

                WssCommondInfo mWssCommondInfo = null;
                // If parsing fails, the exception is swallowed and mWssCommondInfo stays null, so
                // every step below is skipped for that message.
                try {
                    mWssCommondInfo = JSON.parseObject(msg, WssCommondInfo.class);
                } catch (Exception e) {

                }

                //cg 修改为对方通信时的识别码
                if (mWssCommondInfo != null) {
                    // Overwritten by every message that parses, even one with no cg, which sets
                    // preChannelCode to null.
                    preChannelCode = mWssCommondInfo.getCg();
                }

                //更新心跳的间隔时间
                if (mWssCommondInfo != null && mWssCommondInfo.getConfig() != null && !TextUtils.isEmpty(mWssCommondInfo.getConfig().getTime())) {
                    // Only a positive value is passed to the client. For example, time "30" sets
                    // the interval to 30, while 0 or a negative result leaves the old interval.
                    int pingTimerDelayTime = WscUtils.getIntFromString(mWssCommondInfo.getConfig().getTime());
                    if (pingTimerDelayTime > 0) {
                        WebSocketClient.getInstance().setPingTimerDelayTime(pingTimerDelayTime);
                    }
                }

                // Runs for any message that has a config block while m_msid is not empty, that is
                // after start was called with a target screen. The msid sent back is the one that
                // came with this message.
                if (mWssCommondInfo != null && mWssCommondInfo.getConfig() != null && !TextUtils.isEmpty(m_msid)) {
                    //告诉主屏 子屏已经连接上了,但是子屏分是否之前已绑定的情况
                    sendWSSMessage(getSubScreenConnectNotifyBody(msid, isBindBefore));
                }

                // The commands in this chain and in the next chain do not overlap, so having two
                // chains does not change which branch runs.
                if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("error")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onError(mWssCommondInfo.getCode(), mWssCommondInfo.getMsg(), mWssCommondInfo.getCustomParam());
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("push")) {
                    if (mIMediaControlCallBack != null) {

                        // push parses the same message a second time as RPullResponse; onPush gets
                        // null when data or content is missing.
                        RPullResponse mRPullResponse = JSON.parseObject(msg, RPullResponse.class);
                        if (mRPullResponse != null && mRPullResponse.getData() != null && mRPullResponse.getData().getContent() != null) {
                            mIMediaControlCallBack.onPush(mRPullResponse.getData().getContent());
                        } else {
                            mIMediaControlCallBack.onPush(null);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("pull")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onPull();
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("barrage")) {
                    if (mIMediaControlCallBack != null) {
                        BarrageResponseInfo mBarrageResponseInfo = JSON.parseObject(msg, BarrageResponseInfo.class);
                        if (mBarrageResponseInfo != null && mBarrageResponseInfo.getData() != null) {
                            mIMediaControlCallBack.onBarrage(mBarrageResponseInfo.getData().getText());
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("seek")) {
                    if (mIMediaControlCallBack != null) {
                        SeekResponseInfo mSeekResponseInfo = JSON.parseObject(msg, SeekResponseInfo.class);
                        if (mSeekResponseInfo != null && mSeekResponseInfo.getData() != null) {
                            mIMediaControlCallBack.onSeek(mSeekResponseInfo.getData().getSeekTo());
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-isPlay")) {
                    // The plain status-* commands and custom-info call callbacks with no value;
                    // the matching -r replies below carry the value.
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onPlayerStatus();
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-currentTime")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onCurrentTime();
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-totalTime")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onTotalTime();
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-light")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onLight();
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-volume")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onVolume();
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("custom-info")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onCustomInfo(mWssCommondInfo.getCustomInfoType());
                    }
                }

                // A second chain for the remaining commands, including the -r replies to the
                // status requests above.
                if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("booking")) {
                    if (mIMediaControlCallBack != null) {

                        BookingResponse mRPullResponse = JSON.parseObject(msg, BookingResponse.class);
                        if (mRPullResponse != null && mRPullResponse.getData() != null && mRPullResponse.getData().getContent() != null) {
                            // onBook gets the whole data object, but only when its content is not
                            // null; otherwise it gets null.
                            mIMediaControlCallBack.onBook(mRPullResponse.getData());
                        } else {
                            mIMediaControlCallBack.onBook(null);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("control")) {
                    if (mIMediaControlCallBack != null) {

                        // The message is parsed again as a WssCommondInfo only to read its action.
                        WssCommondInfo mControlResponse = JSON.parseObject(msg, WssCommondInfo.class);
                        if (mControlResponse != null) {
                            mIMediaControlCallBack.onControl(mControlResponse.getAction());
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("search")) {
                    if (mIMediaControlCallBack != null) {

                        SearchResponse mSearchResponse = JSON.parseObject(msg, SearchResponse.class);
                        if (mSearchResponse != null && mSearchResponse.getData() != null) {
                            mIMediaControlCallBack.onSearch(mSearchResponse.getData().getText());
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("connectedNotify")) {
                    if (mIMediaControlCallBack != null) {
                        // isBindBefore arrives as an int: 1 becomes true and any other value
                        // becomes false. This matches the 1/0 that getSubScreenConnectNotifyBody
                        // writes.
                        mIMediaControlCallBack.onConnectedNotify(mWssCommondInfo.getS_msid(), mWssCommondInfo.getIsBindBefore() == 1);
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("voiceControl")) {
                    if (mIMediaControlCallBack != null) {
                        VoiceControlCommondInfo mVoiceControlCommondInfo = JSON.parseObject(msg, VoiceControlCommondInfo.class);
                        if (mVoiceControlCommondInfo != null) {
                            mIMediaControlCallBack.onVoiceCommond(mVoiceControlCommondInfo);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("endVideoPlay")) {
                    if (mIMediaControlCallBack != null) {
                        mIMediaControlCallBack.onEndVideoPlay();
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("pull-r")) {
                    if (mIMediaControlCallBack != null) {

                        // pull-r is parsed the same way as push, but the content goes to onPull.
                        RPullResponse mRPullResponse = JSON.parseObject(msg, RPullResponse.class);
                        if (mRPullResponse != null && mRPullResponse.getData() != null && mRPullResponse.getData().getContent() != null) {
                            mIMediaControlCallBack.onPull(mRPullResponse.getData().getContent());
                        } else {
                            mIMediaControlCallBack.onPull(null);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("search-r")) {
                    if (mIMediaControlCallBack != null) {

                        RSearchResponse mRSearchResponse = JSON.parseObject(msg, RSearchResponse.class);
                        if (mRSearchResponse != null && mRSearchResponse.getData() != null && mRSearchResponse.getData().getContent() != null) {
                            mIMediaControlCallBack.onSearchResponse(mRSearchResponse.getData().getContent());
                        } else {
                            mIMediaControlCallBack.onSearchResponse(null);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-isPlay-r")) {
                    if (mIMediaControlCallBack != null) {
                        RPlayerStatusResponse mPlayerStatusResponse = JSON.parseObject(msg, RPlayerStatusResponse.class);
                        if (mPlayerStatusResponse != null && mPlayerStatusResponse.getData() != null) {
                            mIMediaControlCallBack.onPlayerStatus(mPlayerStatusResponse.getData().getIsPlay());
                        } else {
                            // -1 is used when the reply has no data; the time, volume and light
                            // replies below do the same.
                            mIMediaControlCallBack.onPlayerStatus(-1);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-totalTime-r")) {
                    if (mIMediaControlCallBack != null) {
                        RTotalTimeStatusResponse mTotalTimeStatusResponse = JSON.parseObject(msg, RTotalTimeStatusResponse.class);
                        if (mTotalTimeStatusResponse != null && mTotalTimeStatusResponse.getData() != null) {
                            mIMediaControlCallBack.onTotalTime(mTotalTimeStatusResponse.getData().getTotalTime());
                        } else {
                            mIMediaControlCallBack.onTotalTime(-1);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-currentTime-r")) {
                    if (mIMediaControlCallBack != null) {
                        RCurrentTimeStatusResponse mCurrentTimeStatusResponse = JSON.parseObject(msg, RCurrentTimeStatusResponse.class);
                        if (mCurrentTimeStatusResponse != null && mCurrentTimeStatusResponse.getData() != null) {
                            mIMediaControlCallBack.onCurrentTime(mCurrentTimeStatusResponse.getData().getCurrentTime());
                        } else {
                            mIMediaControlCallBack.onCurrentTime(-1);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-volume-r")) {
                    if (mIMediaControlCallBack != null) {
                        RVolumnLevelStatusResponse mVolumeStatusResponse = JSON.parseObject(msg, RVolumnLevelStatusResponse.class);
                        if (mVolumeStatusResponse != null && mVolumeStatusResponse.getData() != null) {
                            mIMediaControlCallBack.onVolume(mVolumeStatusResponse.getData().getVolume());
                        } else {
                            mIMediaControlCallBack.onVolume(-1);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("status-light-r")) {
                    if (mIMediaControlCallBack != null) {
                        RLightLevelStatusResponse mLightLevelStatusResponse = JSON.parseObject(msg, RLightLevelStatusResponse.class);
                        if (mLightLevelStatusResponse != null && mLightLevelStatusResponse.getData() != null) {
                            mIMediaControlCallBack.onLight(mLightLevelStatusResponse.getData().getLight());
                        } else {
                            mIMediaControlCallBack.onLight(-1);
                        }
                    }
                } else if (mWssCommondInfo != null && mWssCommondInfo.getCommand() != null && mWssCommondInfo.getCommand().equals("custom-info-r")) {
                    if (mIMediaControlCallBack != null) {
                        RCustomStatusResponse mRCustomStatusResponse = JSON.parseObject(msg, RCustomStatusResponse.class);
                        if (mRCustomStatusResponse != null && mRCustomStatusResponse.getData() != null) {
                            mIMediaControlCallBack.onCustomInfoResponse(mRCustomStatusResponse.getData().getCustomInfoType(), mRCustomStatusResponse.getData().getCustomStatusInfo());
                        } else {
                            // A custom-info-r with no data gives type -1 and an empty status
                            // string.
                            mIMediaControlCallBack.onCustomInfoResponse(-1, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Target screen id from the last connect made by the three-argument start; null until then.
     */
    private String pre_m_msid;

    /**
     * Set only by the three-argument constructor in the code shown; every use is null-checked.
     */
    private IMediaControlCallBack mIMediaControlCallBack;

    private String preChannelCode;//收到消息中的cg,这里用来对应主屏发送过来的cg

    /**
     * Returns the cg of the last message that parsed, or null if no message has parsed yet.
     */
    public String getPreChannelCode() {
        return preChannelCode;
    }

    /**
     * 子屏通知主屏,自己已经连接上长连接了,并带上是否之前已绑定
     */
    private String getSubScreenConnectNotifyBody(String msid, boolean isBindBefore) {
        // Any failure while building the body returns an empty string instead of throwing.
        try {
            JSONObject mJSONObject = new JSONObject();

            mJSONObject.put("command", "connectedNotify");
            mJSONObject.put("s_msid", msid);
            // The boolean is sent as 1 or 0, the form the connectedNotify branch reads.
            mJSONObject.put("isBindBefore", isBindBefore ? 1 : 0);

            String ret = mJSONObject.toString();
            // org.json output starts with "{", so fpos is 1 and the object is kept minus its
            // opening brace.
            int fpos = ret.indexOf("{") + 1;
            String realRet = ret.substring(fpos);
            // Puts the cg field first. For example,
            // {"command":"connectedNotify","s_msid":"x","isBindBefore":1} becomes
            // {"cg":"00","command":"connectedNotify","s_msid":"x","isBindBefore":1}.
            return "{\"cg\":\"" + "00\"," + realRet;
        } catch (Exception e) {
            return "";
        }
    }

}
