/*
 * Receives callbacks from the push SDK's GTIntentService. When a non-empty client id arrives, it
 * posts an empty string on the LiveEventBus key "sadds" with postAcrossProcess. A clicked
 * notification's message id is kept in clickMessageId. The service pid, transmitted data, arrived
 * notifications, command results and online state callbacks have empty bodies, so those events
 * have no effect here.
 */
package com.pridavan.hey_tower.modules.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class DemoIntentService extends GTIntentService {
    /**
     * Overwritten on each notification click, so it holds only the latest clicked message id.
     */
    String clickMessageId;

    public DemoIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String s) {

        // An empty or null id skips the post, so listeners on "sadds" hear only about real client
        // ids.
        if (!TextUtils.isEmpty(s)) {
            LiveEventBus
                    .get("sadds")
                    .postAcrossProcess("");
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        clickMessageId = gtNotificationMessage.getMessageId();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }


    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

}
