package com.pridavan.hey_tower.modules.publish.listener;

/**
 * 拖拽接口
 */
public interface DragListener {
    //（如果此标记为true，表示手指正在拖拽View）
    void dragState(boolean isStart);

    //（为true表示删除）
    void deleteState(boolean delete);
}
