/*
 * Immutable event: both values are set once in the constructor and only read back, so one listener
 * can't change what other listeners see.
 */
package com.obrirex.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Class:关注状态变化通知event，itemId 为被关注用户的 uid，status 1 为已关注
 */
public class FollowEvent implements LiveEvent {

    private int itemId;
    private int status;

    public FollowEvent(int itemId, int status) {
        this.itemId = itemId;
        this.status = status;
    }

    public int getItemId() {
        return itemId;
    }

    public int getStatus() {
        return status;
    }
}
