// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): the navigator a
// MagicIndicator shows and passes the pager's scroll and selection to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
