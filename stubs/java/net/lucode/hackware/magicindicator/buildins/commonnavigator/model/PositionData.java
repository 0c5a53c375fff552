/*
 * Stand-in for MagicIndicator (JitPack, not on Maven Central):
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData, the bounds of one tab title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
