/*
 * Carries the id of deleted content to LiveEventBus subscribers. The id is set once and has no
 * setter.
 */
package com.obrirex.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Class:删除内容通知event
 */
public class DelContentEvent implements LiveEvent {

    private int itemId;

    public DelContentEvent(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }
}
