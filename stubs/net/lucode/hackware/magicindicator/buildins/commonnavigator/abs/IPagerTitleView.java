// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): a tab title,
// told when it is selected, deselected, left or entered.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager moves away from this title; {@code leavePercent} runs 0..1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager moves onto this title; {@code enterPercent} runs 0..1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
