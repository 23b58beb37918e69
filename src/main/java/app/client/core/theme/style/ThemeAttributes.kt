package app.client.core.theme.style

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import app.client.core.chart.ChartView
import app.theme.themeOf

/**
 * Reads the attributes of [styleable] from [attrs] and hands them to [block]. A colour attribute
 * holds a theme key such as "post_tint"; an attribute that is not set leaves the view as it is.
 */
fun Context.withThemeAttributes(attrs: AttributeSet?, styleable: IntArray, block: (TypedArray) -> Unit) {
    val array = obtainStyledAttributes(attrs, styleable)
    try {
        block(array)
    } finally {
        array.recycle()
    }
}

private fun TypedArray.themeColor(view: View, index: Int): Int? =
    getString(index)?.let { view.context.themeOf().getColor(it) }

/**
 * The view's own colour: a chart's data colour, a text's colour, an image's colour filter, otherwise
 * its background.
 */
fun TypedArray.applyColor(view: View, index: Int) {
    val color = themeColor(view, index) ?: return
    when (view) {
        is ChartView -> view.color = color
        is TextView -> view.setTextColor(color)
        is ImageView -> view.setColorFilter(color)
        else -> view.setBackgroundColor(color)
    }
}

fun TypedArray.applyBackgroundColor(view: View, index: Int) {
    themeColor(view, index)?.let { view.setBackgroundColor(it) }
}

fun TypedArray.applyBackgroundTint(view: View, index: Int) {
    themeColor(view, index)?.let { ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(it)) }
}

fun TypedArray.applyAlpha(view: View, index: Int) {
    if (hasValue(index)) view.alpha = getFloat(index, 1f)
}

fun TypedArray.applyImageTint(view: ImageView, index: Int) {
    themeColor(view, index)?.let { ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(it)) }
}

fun TypedArray.applyColorFilter(view: ImageView, index: Int) {
    themeColor(view, index)?.let { view.setColorFilter(it) }
}

fun TypedArray.applyTextColor(view: TextView, index: Int) {
    themeColor(view, index)?.let { view.setTextColor(it) }
}

/** The appearance gives the text what the view's own attributes leave: a colour set by one of [ownColors] stays. */
fun TypedArray.applyTextAppearance(view: TextView, index: Int, vararg ownColors: Int) {
    if (!hasValue(index)) return
    val colors = view.textColors.takeIf { ownColors.any(::hasValue) }
    TextViewCompat.setTextAppearance(view, getResourceId(index, 0))
    colors?.let(view::setTextColor)
}
