/*
 * Receives callbacks from the push SDK's intent service. Only the client-id callback does any
 * work. It saves a non-empty id in the key-value config under "push_id" and posts it on the
 * "push_cid" event channel across processes, so listeners in other processes of the app get it
 * too.
 */
package com.pridavan.hey_tower.modules.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.database.TJSKVConfigImpl;

/**
 * @desc:推送
 */
public class TJSIntentService extends GTIntentService {
    /**
     * 获取推送服务进程id
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 获取clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        // An empty or null id is dropped, so a stored id is never replaced by an empty one here.
        if (!TextUtils.isEmpty(clientId)) {
            TJSKVConfigImpl.getTjsConfigImpl().setString("push_id", clientId);
            LiveEventBus.get("push_cid").postAcrossProcess(clientId);
        }
    }

    /**
     * 判断设备是否在线
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

    }

    /**
     * 通知消息接收
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * 通知栏消息点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * 命令回调，包括设置标签、查询标签、设置/取消别名操作的回调
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
