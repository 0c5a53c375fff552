/*
 * Stand-in for MagicIndicator (JitPack, not on Maven Central):
 * net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
