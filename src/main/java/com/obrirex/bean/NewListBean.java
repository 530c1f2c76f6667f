/*
 * Wraps either a DiscoverListBean or a TagListBean as one item of a sectioned multi-type list. It
 * reports a caller-chosen item type and never reports itself as a header.
 */
package com.obrirex.bean;

import com.obrirex.quickadaper.rvadapter.entity.SectionMultiEntity;

public class NewListBean extends SectionMultiEntity<Object> {
    private DiscoverListBean discoverListBean;
    private TagListBean tagListBean;


    /**
     * Each constructor sets only one payload and leaves the other null. type is not checked
     * against the payload given, so the caller must pass a type that matches it.
     */
    public NewListBean(int header, int type, DiscoverListBean discoverListBean) {
        super(header);
        this.type = type;
        this.discoverListBean = discoverListBean;
    }

    public NewListBean(int header, int type, TagListBean tagListBean) {
        super(header);
        this.type = type;
        this.tagListBean = tagListBean;
    }

    public DiscoverListBean getDiscoverListBean() {
        return discoverListBean;
    }


    public TagListBean getTagListBean() {
        return tagListBean;
    }

    @Override
    public int getItemType() {
        return type;
    }

    int type;

    @Override
    public boolean isHeader() {
        // Always false, whatever header value was passed to the constructor.
        return false;
    }
}
