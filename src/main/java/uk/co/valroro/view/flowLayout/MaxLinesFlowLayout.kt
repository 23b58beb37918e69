package uk.co.valroro.view.flowLayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData

/**
 * Lays its children out left to right, wrapping onto new lines, and shows at most [maxLines] lines
 * (-1: all of them).
 */
class MaxLinesFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /** The last limit set; the content can be collapsed while it takes more lines than this. */
    private var collapsedLines = -1

    var maxLines: Int = -1
        set(value) {
            field = value
            if (value >= 0) collapsedLines = value
            requestLayout()
        }

    /** Whether the children take more lines than the layout shows when collapsed. */
    val hasMoreLines = MutableLiveData<Boolean>()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val lines = arrangeLines(width - paddingLeft - paddingRight, widthMeasureSpec, heightMeasureSpec)
        val more = collapsedLines >= 0 && lines.size > collapsedLines
        if (hasMoreLines.value != more) hasMoreLines.value = more
        val shown = if (maxLines >= 0) lines.take(maxLines) else lines
        val height = shown.sumOf { line -> line.maxOf { it.measuredHeight } } + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        arrangeLines(r - l - paddingLeft - paddingRight, null, null).forEachIndexed { index, line ->
            val hidden = maxLines in 0..index
            var left = paddingLeft
            line.forEach {
                if (hidden) it.layout(0, 0, 0, 0) else it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
                left += it.measuredWidth
            }
            if (!hidden) top += line.maxOf { it.measuredHeight }
        }
    }

    /** The visible children split into lines no wider than [width], measuring them first when specs are given. */
    private fun arrangeLines(width: Int, widthSpec: Int?, heightSpec: Int?): List<List<View>> {
        val lines = ArrayList<ArrayList<View>>()
        var lineWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            if (widthSpec != null && heightSpec != null) measureChild(child, widthSpec, heightSpec)
            if (lines.isEmpty() || (lineWidth > 0 && lineWidth + child.measuredWidth > width)) {
                lines.add(ArrayList())
                lineWidth = 0
            }
            lines.last().add(child)
            lineWidth += child.measuredWidth
        }
        return lines
    }
}
