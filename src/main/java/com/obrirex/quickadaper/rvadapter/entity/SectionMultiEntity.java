package com.obrirex.quickadaper.rvadapter.entity;

/**
 * An entry of a sectioned list: either a header with its text or an item carrying t.
 */
public abstract class SectionMultiEntity<T> implements MultiItemEntity {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionMultiEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionMultiEntity(T t) {
        this.t = t;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
