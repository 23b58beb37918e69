/*
 * Extends TextView with inline badges drawn by BadgeSpan. addBadges appends each named badge after
 * the current text and records where each name starts. It then covers each range with a span: at
 * once for badges without an icon, or after ImageLoader returns a Picture for badges with an SVG
 * URL. addBadge converts dp and sp sizes to pixels, picks theme colours and sets the view's text
 * again each time, so spans build up on one shared SpannableString.
 */
package app.post.author

import android.graphics.Bitmap
import android.graphics.Picture
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.widget.TextView
import app.image.ImageLoader
import app.theme.ColorUtils
import java.net.URL
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.kernel.model.value.Badge

/**
 * Pairs a badge with the character offset where its name begins in the combined text.
 */
private data class BadgeHolder(
    val badge: Badge, val start: Int
)

fun TextView.addBadge(
    text: SpannableString,
    start: Int,
    badge: String,
    bitmap: Bitmap? = null,
    picture: Picture? = null,
    iconDPSize: Float = 12f,
    textSizeSP: Float = 12f,
    paddingDP: Float = 5f
) {
    val iconSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        iconDPSize,
        context.resources.displayMetrics
    )
    val textSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        textSizeSP,
        context.resources.displayMetrics
    )
    val padding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        paddingDP,
        context.resources.displayMetrics
    )
    /**
     * The colours are swapped relative to the post: the badge background uses the tint and the
     * badge text uses the post background.
     */
    val backgroundColor = ColorUtils.getTheme(context).getColor("post_tint")
    val textColor = ColorUtils.getTheme(context).getColor("post_background")

    /**
     * The span covers exactly the badge name, so the trailing space stays plain text between
     * badges.
     */
    text.setSpan(
        BadgeSpan(
            iconSize,
            textSize,
            backgroundColor,
            padding,
            textColor,
            bitmap,
            picture
        ), start, start + badge.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    setText(text)
}

fun TextView.addBadges(badges: List<Badge>, size: Float = 12f, padding: Float = 5f) {
    val shownText = text.toString()
    val preText = "$shownText  "
    // Worked offsets: for text "Ann", preText "Ann  " has 5 chars and badgesText " " has 1, so
    // badge "Pro" starts at 6 and the next badge at 6+4=10.
    var badgesText = " "
    val badgesHolders = ArrayList<BadgeHolder>()
    badges.forEach {
        // Badges with a null name add no text and no holder.
        it.name?.let { badgeName ->
            val offset = preText.length + badgesText.length
            badgesText += "$badgeName "
            val holder = BadgeHolder(it, offset)
            badgesHolders.add(holder)
        }
    }
    val spannableText = SpannableString(preText + badgesText)
    val placeholder = ColorUtils.getTheme(context).getColor("post_background")

    badgesHolders.forEach {
        val offset = it.start
        val badge = it.badge
        val badgeUrl = badge.getSvgUrl()
        val badgeName = badge.name ?: return@forEach

        if (badgeUrl != null) {
            // Badges with an icon are added only when the loader invokes this callback, and only
            // while the view still shows this text: not once a reused row shows another author.
            ImageLoader.load(badgeUrl, context, placeholder) { picture ->
                if (text.toString() == shownText || text.toString() == spannableText.toString()) addBadge(
                    spannableText,
                    offset,
                    badgeName,
                    picture = picture,
                    iconDPSize = size,
                    textSizeSP = size,
                    paddingDP = padding
                )
            }
        } else {
            // Badges without an icon are spanned at once, so they can appear before icon badges
            // that come earlier in the text.
            addBadge(
                spannableText,
                offset,
                badgeName,
                iconDPSize = size,
                textSizeSP = size,
                paddingDP = padding
            )
        }
    }
}

/**
 * Resolves the icon's original path against baseUrl, so a relative path joins the base and an
 * absolute URL replaces it. Returns null when the badge has no icon or no original, and throws
 * MalformedURLException for an invalid base.
 */
fun Badge.getSvgUrl(baseUrl: String = DiscipleApplication.baseUrl): String? =
    iconUrl?.original?.let {
        val base = URL(baseUrl)
        URL(base, it).toString()
    }
