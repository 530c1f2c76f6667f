/*
 * Carries a tower id as a LiveEventBus event; the constructor sets it and the setter can replace
 * it.
 */
package com.common.event;

import com.jeremyliao.liveeventbus.core.LiveEvent;

/**
 * Class:选择TaDa通知event
 */
public class SelectTowerEvent implements LiveEvent {

    private int towerId;

    public SelectTowerEvent(int towerId) {
        this.towerId = towerId;
    }

    public int getTowerId() {
        return towerId;
    }

    public void setTowerId(int towerId) {
        this.towerId = towerId;
    }
}
