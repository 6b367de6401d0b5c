// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): drives
// MagicIndicators without a ViewPager: selects a tab and animates the move from the last one.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> mIndicators = new ArrayList<>();
    private ValueAnimator mAnimator;
    private int mLastIndex = -1;
    private int mDuration = 150;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    public FragmentContainerHelper(MagicIndicator... indicators) {
        mIndicators.addAll(Arrays.asList(indicators));
    }

    /** Selects {@code selectedIndex} in every indicator and scrolls there from the last selected tab. */
    public void handlePageSelected(int selectedIndex) {
        // This stub has only this one-argument form; the library also has handlePageSelected(int,
        // boolean), where false selects at once without the animated move.
        if (selectedIndex == mLastIndex) {
            return;
        }
        int from = mLastIndex;
        mLastIndex = selectedIndex;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        for (MagicIndicator indicator : mIndicators) {
            indicator.onPageSelected(selectedIndex);
        }
        if (from < 0 || mDuration <= 0) {
            dispatchScrolled(selectedIndex);
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, selectedIndex);
        animator.setDuration(mDuration);
        animator.setInterpolator(mInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dispatchScrolled((Float) animation.getAnimatedValue());
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void dispatchScrolled(float position) {
        int index = (int) Math.floor(position);
        float offset = position - index;
        for (MagicIndicator indicator : mIndicators) {
            indicator.onPageScrolled(index, offset, 0);
        }
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }
}
