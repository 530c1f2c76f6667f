/*
 * Immutable event: item id, status and praise count are set once in the constructor and only read
 * back. The values pass through as given, and nothing checks that praiseCount agrees with status.
 */
package com.obrirex.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Class:评论点赞变化通知event
 */
public class UpdateCommentEvent implements LiveEvent {

    private int itemId;
    private int status;
    private int praiseCount;

    public UpdateCommentEvent(int itemId, int status, int praiseCount) {
        this.itemId = itemId;
        this.status = status;
        this.praiseCount = praiseCount;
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
}
