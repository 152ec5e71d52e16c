package com.elvilio.client.wsc.tool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elvilio.client.bean.SendMsgQueryInfo;
import com.elvilio.client.bean.WscGetMsgResponseInfo;
import com.elvilio.client.listern.SendMsgListern;
import com.elvilio.client.utils.LogUtil;
import com.elvilio.client.wsc.utils.MyHandler;
import com.elvilio.client.wsc.utils.WscUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketCall;
import okhttp3.ws.WebSocketListener;

import okio.Buffer;

public class WebSocketClient{

    private static final int notifyHint = 100;
    private static final int notifyConnectStatus = 101;
    private static final int reConnectTimeDelay = 5000;//自动重连间隔时间
    private static final int sendMsgTimerOutTimes = 5000;//发送端等待回复超时时间
    private static WebSocketClient tool;
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    private WebSocketCall mWebSocketCall;
    private WebSocket mWebSocket;
    private final Map<String, Object> mSendQueryMap = Collections.synchronizedMap(new HashMap<String, Object>());//读线程与主线程都会修改
    private static final String TASKID = "taskId";
    private static final String MSGJSON = "msgJson";
    private String msid;//任务Id
    private String m_msid;//目标设备Id
    private int pingTimerDelayTime = 10 * 1000;
    private ClientListern mClientListern;

    private Context mContext;
    private String appId;

    private Status mStatus = Status.Unkown;
    private int mTryTimes;
    private String appKey;
    private boolean isNetWorkAvailable = true;
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    private boolean isUserCancel;
    private String mDeviceId;
    private String mProtocol;
    private String mWssAddress;
    private String mPassword;
    private String pre_m_msid;//上一次的Id

    public static WebSocketClient getInstance(){
        if(tool == null){
            tool = new WebSocketClient();
        }
        return tool;
    }

    /**
     * 初始化,并注册网络状态变化的监听
     * @param ctx
     */
    public void init(Context ctx, String appId, String appKey){
        this.mContext = ctx;
        this.appId = appId;
        this.appKey = appKey;
        mDeviceId = WscUtils.generateUserIdentity(ctx);
        LogUtil.getInstance().debug("== call WebSocketClient init,appId="+appId);
        if(mContext != null){
            if(NetworkUtil.getNetWorkAvailable(ctx) != NetworkUtil.NO_NETWORK){
                isNetWorkAvailable = true;
            }else{
                isNetWorkAvailable = false;
            }
            try {
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                mConnectionChangeReceiver = new ConnectionChangeReceiver();
                mContext.registerReceiver(mConnectionChangeReceiver, filter);
            }catch (Exception e){
            }
        }
    }

    public enum Status {
        Unkown,
        NoNetwork,
        Connecting,
        Connected,
        Conneted_Ping_Pong,
        reConnecting,
        Disconnect,
    }

    /**
     * 注销网络监听,停止定时任务并断开连接
     */
    public void deInit(){
        if(mContext != null && mConnectionChangeReceiver != null){
            try {
                mContext.unregisterReceiver(mConnectionChangeReceiver);
            }catch (Exception e){
            }
        }
        myHandler.getHandler().removeCallbacks(reConnectRunable);
        myHandler.getHandler().removeCallbacks(autoSendPingR);
        disConnect();
        LogUtil.getInstance().debug("== call WebSocketClient deInit");
    }

    /**
     * 重连主接口
     * @param msid
     * @param mscid
     * @param ifNetworkSwitchToAavailable 是否因为网络切换而导致重连的,true:是 ,false:首次连接，或者用户主动启动的重连
     */
    public void startConnect(String msid,String mscid, boolean ifNetworkSwitchToAavailable,boolean isBindBefore){
        if (mStatus == Status.reConnecting){
            handleHint("== 开始重连!");
        }else{
            handleHint("== 开始连接!");
        }
        LogUtil.getInstance().debug("== call WebSocketClient startConnect,msid="+msid+",m_msid="+mscid);
        isUserCancel = false;
        this.msid = msid;
        this.m_msid = mscid;
        int timeOuts = 3000;
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(timeOuts, TimeUnit.SECONDS)//设置读取超时时间,连接建立后两次心跳之间也在读,须长于心跳间隔
                .writeTimeout(timeOuts, TimeUnit.MILLISECONDS)//设置写的超时时间
                .connectTimeout(timeOuts, TimeUnit.MILLISECONDS)//设置连接超时时间
                .build();
        String requestUrl = getRequestUrl();
        LogUtil.getInstance().debug("== call WebSocketClient requestUrl="+(TextUtils.isEmpty(appKey) ? requestUrl : requestUrl.replace(appKey,"***")));
        Request.Builder requestBuilder = new Request.Builder().url(requestUrl);
        Request request = requestBuilder.build();
        mWebSocketCall = WebSocketCall.create(client,request);
        mWebSocketCall.enqueue(new WebSocketListener() {
            @Override
            public void onOpen(final WebSocket webSocket, Response response) {
                mWebSocket = webSocket;
                handleHint("== 连接服务器成功!");
                mStatus = Status.Connected;
                myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyConnectStatus,Status.Connected));
                myHandler.getHandler().postDelayed(autoSendPingR,pingTimerDelayTime);//每隔pingTimerDelayTime发一次PING报文
                myHandler.getHandler().removeCallbacks(reConnectRunable);
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                String msgS = "";
                try {
                    msgS = message.string();
                }catch (Exception e){
                }
                handleOnMessage(msgS);
                if(mClientListern != null){
                    mClientListern.getMessage(msgS,msid,mscid,ifNetworkSwitchToAavailable,isBindBefore);
                }
                LogUtil.getInstance().debug("== call WebSocketClient onMessage,msgS="+msgS);
            }

            @Override
            public void onPong(Buffer payload) {
                if(mClientListern != null){
                    String payloadS = null;
                    if(payload != null){
                        payloadS = payload.readByteString().toString();
                    }
                    mClientListern.getPong(payloadS);
                }
                mStatus = Status.Conneted_Ping_Pong;
                myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyConnectStatus,Status.Conneted_Ping_Pong));
                myHandler.getHandler().removeCallbacks(autoSendPingR);
                myHandler.getHandler().postDelayed(autoSendPingR,pingTimerDelayTime);//每隔pingTimerDelayTime发一次PING报文
                LogUtil.getInstance().debug("== call WebSocketClient onPong");
            }

            @Override
            public void onClose(final int code, final String reason) {
                handleHint("== call WebSocketClient onClose 连接关闭,code:" + code + " reason:" + reason);
                mTryTimes = 0;
                mStatus = Status.Disconnect;
                myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyConnectStatus,Status.Disconnect));
                if(!TextUtils.isEmpty(pre_m_msid) && !TextUtils.isEmpty(mscid) && !pre_m_msid.equals(mscid)){
                    LogUtil.getInstance().debug("== 建立长连接的目标设备ID发生变化,表示换了一个盒子来扫描了,这个时候需要重新连接,重新连接后台会先把前一个连接断开,此处收到onClose消息需要重连新的目标ID");
                    myHandler.getHandler().removeCallbacks(reConnectRunable);
                    handleHint("== 3秒后重连!");
                    myHandler.getHandler().postDelayed(reConnectRunable, 3 * 1000);
                }
            }

            @Override
            public void onFailure(IOException e, Response response) {
                long delayTime = 20;
                if(!isUserCancel){
                    handleHint("== call WebSocketClient onFailure 连接异常,IOException:" + e + ",response:" + response);
                    delayTime = reConnectTimeDelay;
                }else{
                    handleHint("== call WebSocketClient onFailure 用户主动断开连接!!!");
                }

                mStatus = Status.Disconnect;
                myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyConnectStatus,Status.Disconnect));
                mTryTimes = 0;
                if(!isUserCancel){
                    myHandler.getHandler().removeCallbacks(reConnectRunable);
                    handleHint("== " + (delayTime/1000) + "秒后重连!");
                    myHandler.getHandler().postDelayed(reConnectRunable, delayTime);
                }
            }

        });
        pre_m_msid = m_msid;//保存上一次的目标Id
        LogUtil.getInstance().debug("== call WebSocketClient startConnect end");
    }

    /**
     * 发起连接
     * @param msid
     * @param mscid
     * @param isBindBefore
     */
    public void connect(String msid, String mscid,boolean isBindBefore) {//长连接
        if(!isNetWorkAvailable()){
            if (mStatus != Status.Disconnect){
                mStatus = Status.NoNetwork;
                myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyConnectStatus,mStatus));
            }
            isUserCancel = false;
            this.msid = msid;
            this.m_msid = mscid;
            LogUtil.getInstance().debug("== 网络连接不可用,直接不让连接了");
        }else{
            if (mStatus == Status.Connecting){
                LogUtil.getInstance().debug("== 正在连接中,不需要重新连接");
            }else {

                if (mClientListern != null){
                    mClientListern.getConnectStatus(Status.Connecting,0);
                }
                mStatus = Status.Connecting;
                myHandler.getHandler().removeCallbacks(reConnectRunable);
                startConnect(msid, mscid, false,isBindBefore);
            }

        }
    }

    /**
     * 断线重连
     * @param ifNetworkSwitchToAavailable 是否因为网络切换而导致重连的
     * true:是 ,false:首次连接，或者用户主动启动的重连
     */
    public void reConnect(boolean ifNetworkSwitchToAavailable) {
        if(!TextUtils.isEmpty(msid)){
            if (mClientListern != null){
                mClientListern.getConnectStatus(Status.reConnecting,mTryTimes++);
            }
            mStatus = Status.reConnecting;
            startConnect(msid,m_msid, ifNetworkSwitchToAavailable,false);
        }
    }

    /**
     * 发送wss回传的json信息给服务器
     * @param msg
     */
    public void sendWSSMessage(String msg, final SendMsgListern sendMsgListern){
        if(mStatus == Status.Connected || mStatus == Status.Conneted_Ping_Pong) {
            final Map<String, Object> map = getWSSResponseMessage(msg);
            final String msg_ = (String) map.get(MSGJSON);
            final String taskId_ = (String) map.get(TASKID);
            handleHint("== 发送wss返回内容:" + msg_);
            MyWebSocketTool.sendMessage(writeExecutor, mWebSocket, msg_);
            if(sendMsgListern != null){
                sendMsgListern.onSending();
            }
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    myHandler.getHandler().removeCallbacks(this);
                    if(!TextUtils.isEmpty(taskId_)){
                        SendMsgQueryInfo mSendMsgQueryInfo = (SendMsgQueryInfo) mSendQueryMap.get(taskId_);;
                        if(mSendMsgQueryInfo != null){
                            mSendQueryMap.remove(taskId_);
                            if(mSendMsgQueryInfo.getSendMsgListern() != null){
                                mSendMsgQueryInfo.getSendMsgListern().onFail(taskId_,msg_);
                            }
                        }
                    }
                }
            };
            SendMsgQueryInfo mSendMsgQueryInfo = new SendMsgQueryInfo();
            mSendMsgQueryInfo.setSendMsgListern(sendMsgListern);
            mSendMsgQueryInfo.setRunnable(runnable);
            mSendQueryMap.put(taskId_,mSendMsgQueryInfo);
            myHandler.getHandler().postDelayed(runnable,sendMsgTimerOutTimes);
        }

    }

    /**
     * 发送ping报文【心跳报文】
     * @param msg
     */
    public void sendPindMessage(String msg){
        if(mStatus == Status.Connected || mStatus == Status.Conneted_Ping_Pong){
            handleHint("== ping心跳,内容:"+msg);
            MyWebSocketTool.sendPindMessage(writeExecutor, mWebSocket, msg);
        }
    }

    /**
     * 将服务器的返回消息通知给注册者
     * @param msgS
     */
    private void handleOnMessage(String msgS){

        if(!TextUtils.isEmpty(msgS)){
            try {
                WscGetMsgResponseInfo info = JSON.parseObject(msgS,WscGetMsgResponseInfo.class);
                if(info != null && info.getData() != null){
                    String taskId_ = info.getData().getTaskId();
                    String content = info.getData().getContent();
                    if(!TextUtils.isEmpty(taskId_)){
                        SendMsgQueryInfo mSendMsgQueryInfo = (SendMsgQueryInfo)mSendQueryMap.get(taskId_);
                        if(mSendMsgQueryInfo != null){
                            mSendQueryMap.remove(taskId_);
                            if(mSendMsgQueryInfo.getSendMsgListern() != null){
                                mSendMsgQueryInfo.getSendMsgListern().onSuccess(taskId_,content);
                            }
                        }
                    }
                }
            }catch (Exception e){
            }
        }
    }

    public void disConnect() {//断开连接
        isUserCancel = true;
        myHandler.getHandler().removeCallbacks(reConnectRunable);
        LogUtil.getInstance().debug("== call disConnect!");
        MyWebSocketTool.closeConnect(writeExecutor, mWebSocket, 1000, new MyWebSocketTool.CloseConnectListern() {
            @Override
            public void onCloseDone() {
                if (mWebSocket != null){
                    mWebSocket = null;
                }
                if (mWebSocketCall != null) {
                    try {
                        mWebSocketCall.cancel();
                        mWebSocketCall = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 组装回传消息:新生成的taskId以及外部传入的json
     * @param msg
     * @return
     */
    private Map<String, Object> getWSSResponseMessage(String msg) {
        Map<String,Object> map = new HashMap<>();
        String taskId = WscUtils.getChatTaskId(mContext,appId);//回消息重新生成taskId
        map.put(TASKID,taskId);
        map.put(MSGJSON,msg);
        return map;
    }

    private void handleHint(String hint){//统一处理日志信息
        myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyHint,hint));
    }

    private boolean isNetWorkAvailable(){
        return NetworkUtil.getNetWorkAvailable(mContext) != NetworkUtil.NO_NETWORK;
    }

    private class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(mContext != null && mContext instanceof Activity) {
                if (((Activity)mContext).isFinishing()) {
                    return;
                }
            }

            if(isNetWorkAvailable()) {
                handleHint("== 检测到网络状态变化,网络连接上了!");
                isNetWorkAvailable = true;
                if (mStatus == Status.Disconnect || mStatus == Status.NoNetwork){
                    if(!isUserCancel){
                        reConnect(true);
                    }
                }
            } else {
                handleHint("== 网络状态发生变化,网络断开了!");
                isNetWorkAvailable = false;
                if (mStatus != Status.Disconnect){
                    mStatus = Status.NoNetwork;
                    myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyConnectStatus,mStatus));
                }
            }
        }
    }

    public void setWssAddress(String wssAddress,String protocol){
        mWssAddress = wssAddress;
        mProtocol = protocol;
    }

    public void setPingTimerDelayTime(int pingTimerDelayTime) {
        this.pingTimerDelayTime = pingTimerDelayTime;
    }

    private String getRequestUrl(){
        String paramS = "";
        mDeviceId = mDeviceId.replaceAll("-","");
        paramS = paramS + "mscid="+msid;
        paramS = paramS + "&appid="+appId;
        paramS = paramS + "&key="+appKey;
        paramS = paramS + "&timestamp="+ WscUtils.getTimeMD5(mContext,msid,appKey);
        if (!TextUtils.isEmpty(m_msid)){
            paramS = paramS + "&target_mscid="+m_msid;
        }
        paramS = (TextUtils.isEmpty(mWssAddress) ? "ws://ws-gateway.example/command?" : mWssAddress) + paramS;
        return paramS;
    }

    private Runnable reConnectRunable = new Runnable() {
        @Override
        public void run() {
            myHandler.getHandler().removeCallbacks(reConnectRunable);
            if (!isUserCancel && mStatus == Status.Disconnect){//连接尚未结束时不再发起新的连接
                if(isNetWorkAvailable()){
                    handleHint("== 网络连接可用!");
                    isNetWorkAvailable = true;
                }else{
                    isNetWorkAvailable = false;
                    handleHint("== 网络连接不可用!");
                }
                if (!isNetWorkAvailable){
                    if (mStatus != Status.Disconnect){
                        mStatus = Status.NoNetwork;
                        myHandler.getHandler().sendMessage(myHandler.getHandler().obtainMessage(notifyConnectStatus,mStatus));
                    }
                }else{
                    reConnect(false);
                    myHandler.getHandler().postDelayed(reConnectRunable,reConnectTimeDelay);
                }
            }
        }
    };

    /**
     * 定时发ping心跳,保障主链路一直连接着
     */
    private Runnable autoSendPingR = new Runnable() {
        @Override
        public void run() {
            myHandler.getHandler().removeCallbacks(this);
            if((mStatus == Status.Connected) | (mStatus == Status.Conneted_Ping_Pong)){
                String time = "" + System.currentTimeMillis();
                String xinTiaoPayLoad = "ping[" + time + "]";
                handleHint("== 发送ping心跳,内容:"+xinTiaoPayLoad);
                MyWebSocketTool.sendPindMessage(writeExecutor, mWebSocket, xinTiaoPayLoad);
            }
        }
    };

    private MyHandler myHandler = new MyHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case notifyHint:
                    if (mClientListern != null){
                        mClientListern.getReponse((String) msg.obj);
                    }
                    LogUtil.getInstance().debug((String) msg.obj);
                    break;
                case notifyConnectStatus:
                    mStatus = (Status) msg.obj;
                    if (mClientListern != null){
                        mClientListern.getConnectStatus((Status) msg.obj,0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setClientListern(ClientListern mClientListern) {
        this.mClientListern = mClientListern;
    }

    public interface ClientListern{
        void getConnectStatus(Status status,int times);//当前状态

        void getMessage(String msg,String msid,String m_msid,boolean ifNetworkSwitchToAavailable,boolean isBindBefore);

        void getPong(String payload);

        void getReponse(String response);
    }
}
