/*
 * An immutable LiveEvent for LiveEventBus that carries an item id, a status and a type. All three
 * are set once in the constructor, with no setters afterwards.
 */
package com.common.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Class:点赞、收藏、打赏变化通知event
 */
public class OperationEvent implements LiveEvent {

    private int itemId;
    private int status;
    private int type;

    public OperationEvent(int itemId, int status, int type) {
        this.itemId = itemId;
        this.status = status;
        this.type = type;
    }

    public int getItemId() {
        return itemId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
