/*
 * Checks that each themed D view reads theme colour names from its custom attributes and resolves
 * them through the theme of its context. A ContextThemeWrapper on AppTheme supplies that theme.
 * The expected colours come from themeOf() for the same names, so the test holds whatever values
 * the theme assigns. Attribute sets are built with Robolectric's builder, one id and raw value per
 * pair, and each view is constructed directly with them.
 */
package uk.co.valroro.theme.widget

import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import app.client.core.common.R
import app.theme.themeOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.valroro.theme.widget.button.DButton
import uk.co.valroro.theme.widget.button.DFloatingActionButton
import uk.co.valroro.theme.widget.chart.DBarChartView
import uk.co.valroro.theme.widget.image.DAppCompatImageView
import uk.co.valroro.theme.widget.image.DImageView
import uk.co.valroro.theme.widget.image.DViewSwitcher
import uk.co.valroro.theme.widget.text.DTextView

@RunWith(RobolectricTestRunner::class)
class ThemedViewsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * These values are read from the same theme the views get, so the comparisons don't depend on
     * the palette's actual numbers.
     */
    private val tint = context.themeOf().getColor("post_tint")
    private val text = context.themeOf().getColor("post_text")

    /**
     * Each pair is an attribute id and its raw string value: a theme colour name, a style
     * reference or a number such as "0.5".
     */
    private fun attrs(vararg pairs: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * The cast to ColorDrawable means a view with no background, or another kind of drawable,
     * fails here with an exception rather than a colour mismatch.
     */
    private fun background(view: View) = (view.background as ColorDrawable).color

    @Test
    fun eachThemedViewAppliesTheColoursNamedInItsAttributes() {
        val background = attrs(R.attr.dBackgroundColor to "post_tint")
        assertEquals(tint, background(DView(context, background)))
        assertEquals(tint, background(DViewSwitcher(context, background)))
        assertEquals(tint, background(DAppCompatImageView(context, background)))

        assertEquals(text, DButton(context, attrs(R.attr.dTextColor to "post_text")).currentTextColor)
        // The button's own colour wins over its text appearance's.
        val appearance = R.attr.dTextAppearance to "@android:style/TextAppearance.Material.Button"
        assertEquals(tint, DButton(context, attrs(R.attr.dTextColor to "post_tint", appearance)).currentTextColor)
        assertEquals(text, DTextView(context, attrs(R.attr.dTextColor to "post_text")).currentTextColor)
        assertEquals(tint, DBarChartView(context, attrs(R.attr.dColor to "post_tint")).color)
        assertEquals(tint, DFloatingActionButton(context, attrs(R.attr.dBackgroundTint to "post_tint")).backgroundTintList!!.defaultColor)
        assertEquals(tint, DAppCompatImageView(context, attrs(R.attr.dImageTint to "post_tint")).imageTintList!!.defaultColor)

        // Alpha is given as the text "0.5" and must come back as the float 0.5. A background
        // colour is also set, but only the background tint list is compared.
        val image = DImageView(context, attrs(R.attr.dAlpha to "0.5", R.attr.dBackgroundColor to "post_background", R.attr.dBackgroundTint to "post_tint"))
        assertEquals(0.5f, image.alpha)
        assertEquals(tint, image.backgroundTintList!!.defaultColor)
        // Unset attributes leave the view as it was.
        assertEquals(1f, DView(context, background).alpha)
    }
}
