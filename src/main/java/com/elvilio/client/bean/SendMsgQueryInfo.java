package com.elvilio.client.bean;

import com.elvilio.client.listern.SendMsgListern;

/**
 * A message sent and waiting for its answer: the listener and the timeout task.
 */
public class SendMsgQueryInfo {
    private SendMsgListern sendMsgListern;
    private Runnable runnable;

    public SendMsgListern getSendMsgListern() {
        return sendMsgListern;
    }

    public void setSendMsgListern(SendMsgListern sendMsgListern) {
        this.sendMsgListern = sendMsgListern;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }
}
