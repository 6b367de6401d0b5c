// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served here): a line
// at the bottom under the selected title that follows the scroll between titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is lineWidth wide, centred under the title; the only mode drawn. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_EXACTLY;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> mPositions = new ArrayList<>();
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPositions.isEmpty()) {
            return;
        }
        Rect current = mPositions.get(Math.max(0, Math.min(mPosition, mPositions.size() - 1)));
        Rect next = mPositions.get(Math.max(0, Math.min(mPosition + 1, mPositions.size() - 1)));
        float currentLeft = current.exactCenterX() - mLineWidth / 2;
        float currentRight = current.exactCenterX() + mLineWidth / 2;
        float nextLeft = next.exactCenterX() - mLineWidth / 2;
        float nextRight = next.exactCenterX() + mLineWidth / 2;
        float left = currentLeft + (nextLeft - currentLeft) * mOffset;
        float right = currentRight + (nextRight - currentRight) * mOffset;
        // This stub uses only the current title's colour, with no blending, and falls back to
        // white when no colours are set; the library blends from the current title's colour
        // towards the next one's as the offset grows.
        int color = mColors.isEmpty() ? Color.WHITE : mColors.get(Math.max(0, mPosition) % mColors.size());
        mPaint.setColor(color);
        float bottom = getHeight();
        canvas.drawRoundRect(left, bottom - mLineHeight, right, bottom, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        mPositions = positions;
        invalidate();
    }

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        // Any value is stored, but this stub draws every mode as MODE_EXACTLY; the library also
        // draws MODE_MATCH_EDGE and MODE_WRAP_CONTENT lines.
        mMode = mode;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    /** The line colours, one per title in turn. */
    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
