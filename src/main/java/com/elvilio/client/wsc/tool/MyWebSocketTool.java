/*
 * Static helpers that run okhttp3 WebSocket writes (text frames, pings and close) as tasks on an
 * executor the caller supplies. An IOException from a send is printed and not passed back to the
 * caller.
 */
package com.elvilio.client.wsc.tool;

import android.text.TextUtils;

import com.elvilio.client.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import okhttp3.RequestBody;
import okhttp3.ws.WebSocket;

import okio.Buffer;

public class MyWebSocketTool {

    /**
     * 在子线程中发送TEXT的消息
     */
    public static void sendMessage(final ExecutorService writeExecutor, final WebSocket webSocket, final String msg) {
        // If the socket or executor is null, or the message is empty, nothing is sent and nothing
        // is reported.
        if (webSocket != null && writeExecutor != null && !TextUtils.isEmpty(msg)) {
            writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The message is sent as one TEXT frame.
                        webSocket.sendMessage(RequestBody.create(WebSocket.TEXT, msg));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 在子线程中发送Ping的消息
     */
    public static void sendPindMessage(final ExecutorService writeExecutor, final WebSocket webSocket, final String msg) {
        if (webSocket != null && writeExecutor != null && !TextUtils.isEmpty(msg)) {
            writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The ping payload is the message bytes in the platform default charset.
                        webSocket.sendPing(new Buffer().write(msg.getBytes()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 在子线程中关闭连接,完成后回调listern
     */
    public static void closeConnect(final ExecutorService writeExecutor, final WebSocket webSocket, final int statusCode, final CloseConnectListern listern) {

        LogUtil.getInstance().debug("== call closeConnect!");

        if (webSocket != null && writeExecutor != null) {
            writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The reason text is fixed; only the status code comes from the caller.
                        webSocket.close(statusCode, "Normal Closure");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Called after the close attempt, even if close threw, so the listener always
                    // hears that closing is finished.
                    if (listern != null) {
                        listern.onCloseDone();
                    }
                }
            });
        } else {
            // With no socket or executor, the listener is called right away on the calling thread
            // instead of on the executor.
            if (listern != null) {
                listern.onCloseDone();
            }
        }
    }


    public static interface CloseConnectListern {
        public void onCloseDone();
    }

}
