/*
 * Immutable event that bundles an item id, a status, both current counts and a type, all set only
 * through the constructor. The five parameters are all int, so swapping praiseCount and
 * collectCount still compiles.
 */
package com.obrirex.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Class:点赞、收藏、评论数变化通知event
 */
public class OperationEvent implements LiveEvent {

    private int itemId;
    private int status;
    private int praiseCount;
    private int collectCount;
    private int type;

    public OperationEvent(int itemId, int status, int praiseCount, int collectCount, int type) {
        this.itemId = itemId;
        this.status = status;
        this.praiseCount = praiseCount;
        this.collectCount = collectCount;
        this.type = type;
    }

    public int getItemId() {
        return itemId;
    }

    public int getStatus() {
        return status;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getType() {
        return type;
    }
}
