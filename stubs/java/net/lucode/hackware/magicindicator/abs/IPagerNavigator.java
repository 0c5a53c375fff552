/*
 * Stand-in for MagicIndicator (JitPack, not on Maven Central): net.lucode.hackware.magicindicator.abs.IPagerNavigator,
 * the navigator a MagicIndicator forwards page events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
