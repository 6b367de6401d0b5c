// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): the mark
// under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** The bounds of each title, in the navigator's title row. */
    void onPositionDataProvide(List<Rect> positions);
}
