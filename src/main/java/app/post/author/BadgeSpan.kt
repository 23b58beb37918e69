/*
 * Draws a badge inside a line of text as a rounded rectangle in the background colour, holding an
 * optional icon picture and the covered text in bold. getSize and draw both go through
 * measureWidth, so the space reserved on the line matches the drawn width. On each draw the text
 * and background paints copy the incoming paint and then take the badge's size and colours.
 */
package app.post.author

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Picture
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ReplacementSpan

class BadgeSpan(
    private val iconSize: Float,
    private val textSize: Float,
    private val backgroundColor: Int,
    private val padding: Float,
    private val textColor: Int,
    private val bitmap: Bitmap?,
    private val picture: Picture?
) : ReplacementSpan() {
    private val textPaint = TextPaint()
    private val backgroundPaint = Paint()
    private val sizePaint = Paint()

    private fun measureWidth(paint: Paint, text: CharSequence, start: Int, end: Int): Int {
        val iconWidth = if (bitmap != null)
            (iconSize / bitmap.height * bitmap.width + padding.toInt()) else 0f
        // A picture takes precedence over a bitmap for the width. The icon is scaled to iconSize
        // tall plus one padding gap: with iconSize 24 and a 96x48 picture, 24/48*96 gives 48, plus
        // padding.
        val pictureWidth = if (picture != null)
            (iconSize / picture.height * picture.width + padding.toInt()) else iconWidth
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        // The total is padding, then the bold text width, then the icon width with its gap, then
        // padding, each truncated to whole pixels.
        return padding.toInt() + paint.measureText(text, start, end).toInt() + pictureWidth.toInt() + padding.toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        textPaint.set(paint)
        backgroundPaint.set(paint)
        textPaint.textSize = textSize
        textPaint.color = textColor
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        backgroundPaint.textSize = textSize
        backgroundPaint.color = backgroundColor
        sizePaint.textSize = textSize
        val width = measureWidth(backgroundPaint, text, start, end)
        // The background is one text size tall plus padding above and below, anchored to the
        // line's bottom. Its corner radius is a quarter of that height.
        val bgHeight = textSize + padding * 2
        val bgRect = RectF(x, bottom - bgHeight, x + width, bottom.toFloat())
        val roundRadius = bgHeight / 4
        canvas.drawRoundRect(bgRect, roundRadius, roundRadius, backgroundPaint)
        val iconWidth = picture?.let {
            val width = iconSize / it.height * it.width
            // The icon sits one padding in from the left and bottom edges, iconSize tall with
            // scaled width. It is rounded outward to whole pixels because drawPicture takes an
            // integer Rect.
            val rect = RectF(x + padding, bgRect.bottom - padding - iconSize, x + padding + width, bgRect.bottom - padding)
            val rectInt = Rect()
            rect.roundOut(rectInt)
            canvas.drawPicture(picture, rectInt)
            iconSize / it.height * it.width
        } ?: 0f
        // Extra gap between the icon and the text, only when an icon is drawn
        var iconGap = 0
        picture?.let {
            iconGap += padding.toInt()
        }
        val fontMetrics = Paint.FontMetrics()
        textPaint.getFontMetrics(fontMetrics)
        val textHeight = fontMetrics.bottom - fontMetrics.top
        // The baseline is raised from the background's bottom by the gap between background height
        // and font height. With a background 36 tall and a font 30 tall, it sits 6 above the
        // bottom.
        val baseline = bgRect.bottom - (bgRect.height() - textHeight)
        canvas.drawText(text, start, end, x + padding + iconWidth + iconGap, baseline, textPaint)
    }

    /**
     * fm is left untouched, so the span does not change the line's font metrics. Setting
     * paint.textSize makes the measured text width use the badge size.
     */
    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        paint.textSize = textSize
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        return measureWidth(paint, text, start, end)
    }
}
