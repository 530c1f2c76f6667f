/*
 * Lets a widget read and set whether its layout runs reversed.
 */
package com.obrirex.view.recyclerview.autorecyclerview.widget;

public interface IScrollInfo {
    boolean getReverseLayout();

    void setReverseLayout(boolean reverseLayout);
}
