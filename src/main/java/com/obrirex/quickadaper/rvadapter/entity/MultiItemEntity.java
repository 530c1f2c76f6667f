package com.obrirex.quickadaper.rvadapter.entity;

/**
 * An item that names its own view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
