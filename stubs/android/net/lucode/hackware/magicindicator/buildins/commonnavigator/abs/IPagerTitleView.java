// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's call sites.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Called while scrolling; fraction 1 means fully selected, 0 fully deselected. */
    void onSelectionFraction(int index, int totalCount, float fraction);
}
