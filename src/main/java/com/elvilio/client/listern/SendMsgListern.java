/*
 * Callbacks for a sent message: onSending, and onSuccess or onFail, each of the last two with a
 * task id and message text.
 */
package com.elvilio.client.listern;

public interface SendMsgListern {
    void onSending();

    void onSuccess(String taskId, String msg);

    void onFail(String taskId, String msg);
}
