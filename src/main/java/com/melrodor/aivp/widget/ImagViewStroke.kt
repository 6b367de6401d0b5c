/*
 * Draws a rectangular progress border over the image. After the image, onDraw paints centred
 * percentage text, then a full outline in the default colour, then a coloured stroke that runs
 * clockwise from the top-left corner across the top, right, bottom and left edges. Colours and
 * sizes come from the ImageStore attributes in init. onMeasure records the size that the border
 * math uses, and setProgress stores the value and redraws.
 */
package com.melrodor.aivp.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.melrodor.aivp.R
import com.melrodor.aivp.util.DensityUtil

class ImagViewStroke @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attributeSet, defStyle) {
    /**
     * Raw sizes from the measure specs, used only by the border math; the text is centred with
     * width and height instead.
     */
    private var imgWidth = 0
    private var imgHeight = 0
    private var progressSize = 0
    private var progressColor = 0
    private var progressDefaultColor = 0
    /**
     * Percentage in use; setProgress keeps it at or below 100 but sets no lower bound.
     */
    private var progressImg = 0f
    private var textColor = 0
    private var textSize = 0
    private var isShowPragress = true
    private val backPaint: Paint
    private val progressPaint: Paint
    private val textPaint: Paint
    private var fontMetrics: Paint.FontMetrics

    init {
        backPaint = Paint()
        progressPaint = Paint()
        textPaint = Paint()
        progressSize = DensityUtil.dip2px(getContext(), 8f)
        textSize = DensityUtil.dip2px(getContext(), 30f)
        val type = context.obtainStyledAttributes(attributeSet, R.styleable.ImageStore)
        progressColor = type.getColor(
            R.styleable.ImageStore_progressColor,
            context.resources.getColor(R.color.basecolor)
        )
        progressDefaultColor = type.getColor(
            R.styleable.ImageStore_progressDefaultColor,
            context.resources.getColor(R.color.grayDark)
        )
        // Sizes and text colour are read as plain integers. Their fallbacks match the dip
        // conversions above, so with no attributes the stroke is 8dp and the text 30dp.
        progressSize = type.getInt(R.styleable.ImageStore_progressSize, DensityUtil.dip2px(getContext(), 8f))
        textColor = type.getInt(R.styleable.ImageStore_progressTextColor, context.resources.getColor(R.color.grayDark))
        textSize = type.getInt(R.styleable.ImageStore_progressTextSize, DensityUtil.dip2px(getContext(), 30f))
        type.recycle()
        backPaint.color = progressDefaultColor
        backPaint.style = Paint.Style.STROKE
        backPaint.strokeWidth = progressSize.toFloat()
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.FILL
        // drawLines thickness comes from strokeWidth, so the FILL style does not shape the
        // progress lines.
        progressPaint.strokeWidth = progressSize.toFloat()
        textPaint.textSize = textSize.toFloat()
        textPaint.color = textColor
        textPaint.isAntiAlias = true
        // Metrics are read once, after textSize is set, because they depend on it; a later change
        // to textPaint would not update them.
        fontMetrics = textPaint.fontMetrics
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        imgWidth = MeasureSpec.getSize(widthMeasureSpec)
        imgHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isShowPragress) {
            return
        }
        // Order matters: each later call paints over the earlier ones, so the progress lines end
        // up on top of the outline and the text.
        drawProgressText(canvas)
        drawProgressStroke(canvas)
        drawProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        var floatArray: FloatArray? = null
        // Example: imgWidth 200 and imgHeight 100 give a perimeter of 600. whidProgress is then
        // 66.67 and heightProgress 33.33, so the edges change at 33.33, 50 and 83.33 percent.
        val RectLenght = ((imgWidth + imgHeight) * 2).toFloat()
        val whidProgress = 100 * imgWidth * 2 / RectLenght //绘制上边长对应的进度
        val heightProgress = 100 - whidProgress //绘制右边长对应的进度
        val xData = RectLenght / 100 * progressImg //x点进度大小
        if (progressImg <= whidProgress / 2) { //画上边线
            floatArray = FloatArray(4)
            // The first x starts half a stroke left of the view so the line also covers the
            // corner.
            floatArray[0] = 0f - progressSize / 2
            floatArray[1] = progressSize / 2 + 0f
            floatArray[2] = xData
            floatArray[3] = progressSize / 2 + 0f
        } else if (progressImg > whidProgress / 2 && progressImg <= whidProgress / 2 + heightProgress / 2) { //画右边线
            floatArray = FloatArray(8)
            floatArray[0] = 0f - progressSize / 2
            floatArray[1] = progressSize / 2 + 0f
            floatArray[2] = (imgWidth - progressSize / 2).toFloat()
            floatArray[3] = progressSize / 2 + 0f
            floatArray[4] = (imgWidth - progressSize / 2).toFloat()
            floatArray[5] = 0f - progressSize / 2
            floatArray[6] = (imgWidth - progressSize / 2).toFloat()
            // With the 200 by 100 example, progress 40 gives xData 240, so the right edge runs
            // down to y = 40.
            floatArray[7] = xData - imgWidth
        } else if (progressImg > whidProgress / 2 + heightProgress / 2 && progressImg <= heightProgress / 2 + whidProgress) {
            // top, right and bottom edges
            floatArray = FloatArray(12)
            floatArray[0] = 0f - progressSize / 2
            floatArray[1] = progressSize / 2 + 0f
            floatArray[2] = (imgWidth - progressSize / 2).toFloat()
            floatArray[3] = progressSize / 2 + 0f
            floatArray[4] = (imgWidth - progressSize / 2).toFloat()
            floatArray[5] = 0f - progressSize / 2
            floatArray[6] = (imgWidth - progressSize / 2).toFloat()
            floatArray[7] = imgHeight.toFloat()
            floatArray[8] = (imgWidth - progressSize / 2).toFloat()
            floatArray[9] = (imgHeight - progressSize / 2).toFloat()
            // Progress 60 gives xData 360, so the bottom edge runs leftwards from the right corner
            // to x = 200 - 60 = 140.
            floatArray[10] = imgWidth - (xData - imgWidth - imgHeight)
            floatArray[11] = (imgHeight - progressSize / 2).toFloat()
        } else if (progressImg >= heightProgress / 2 + whidProgress) { //画左边线
            floatArray = FloatArray(16)
            floatArray[0] = 0f - progressSize / 2
            floatArray[1] = progressSize / 2 + 0f
            floatArray[2] = (imgWidth - progressSize / 2).toFloat()
            floatArray[3] = progressSize / 2 + 0f
            floatArray[4] = (imgWidth - progressSize / 2).toFloat()
            floatArray[5] = 0f - progressSize / 2
            floatArray[6] = (imgWidth - progressSize / 2).toFloat()
            floatArray[7] = imgHeight.toFloat()
            floatArray[8] = (imgWidth - progressSize / 2).toFloat()
            floatArray[9] = (imgHeight - progressSize / 2).toFloat()
            floatArray[10] = 0f - progressSize / 2
            floatArray[11] = (imgHeight - progressSize / 2).toFloat()
            floatArray[12] = progressSize / 2 + 0f
            floatArray[13] = (imgHeight - progressSize / 2).toFloat()
            floatArray[14] = progressSize / 2 + 0f
            // Progress 90 gives xData 540, so the left edge rises from the bottom to y = 100 - 40
            // = 60.
            floatArray[15] = imgHeight - (xData - imgWidth * 2 - imgHeight)
        }
        // With a zero size, whidProgress is 0/0 = NaN and every comparison is false, so a single
        // zero-length segment is drawn.
        floatArray = floatArray ?: floatArrayOf(0f, 0f, 0f, 0f)
        canvas.drawLines(floatArray, progressPaint)
    }

    private fun drawProgressStroke(canvas: Canvas) {
        // The rectangle is inset by half the stroke so that the full stroke width stays inside the
        // view bounds.
        canvas.drawRect(
            progressSize / 2 + 0f,
            progressSize / 2 + 0f,
            imgWidth.toFloat() - progressSize / 2,
            imgHeight.toFloat() - progressSize / 2,
            backPaint
        )
    }

    private fun drawProgressText(canvas: Canvas) {
        val drawText = progressImg.toString() + "%"
        val textWidth = textPaint.measureText(drawText)
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on the middle line.
        val baseline = (height / 2).toFloat() - (fontMetrics.descent + fontMetrics.ascent) / 2
        canvas.drawText(drawText, width / 2 - textWidth / 2, baseline, textPaint)
    }

    /**
     * This does not call invalidate, so the change only shows on the next redraw.
     */
    fun isShowProgress(isshow: Boolean) {
        isShowPragress = isshow
    }

    fun setProgress(progress: Float) {
        // Values above 100 are ignored and the previous progress stays.
        if (progress > 100) {
            return
        }
        progressImg = progress
        invalidate()
    }
}
