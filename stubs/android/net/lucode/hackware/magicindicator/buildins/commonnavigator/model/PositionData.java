// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's call sites.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Bounds of one title, and of its text, in the navigator's coordinates. */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int centerX() {
        return (left + right) / 2;
    }
}
