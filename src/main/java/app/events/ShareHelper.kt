/*
 * Builds ACTION_SEND text/plain intents and opens them in a share chooser. Link sharing runs
 * through shareUrl, which parses the url and lets shareUriIntent join the text, the link and the
 * share_text_append string. Post and author shares use the first sentence of the content as that
 * text, and shareText sends text with no link.
 */
package app.events

import android.app.Activity
import android.content.Intent
import android.net.Uri

import java.util.regex.Pattern

import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink

class ShareHelper {

    fun firstSentence(content: String): String {
        var result = content
        // Lazily matches from the start up to the first ., ! or ? that is followed by whitespace
        // or the end, so Hi. Bye gives Hi. Because . doesn't cross newlines and ^ anchors at the
        // start, a first line with no such ending returns the whole content.
        val regex = "(^.*?[\\.!\\?])(?:\\s|$)"
        val p = Pattern.compile(regex)
        val matcher = p.matcher(result)
        if (matcher.find() && matcher.groupCount() > 0) {
            result = matcher.group(1)
        }
        return result
    }

    fun shareUriIntent(uri: Uri?, username: CharSequence, activity: Activity, text: String) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TITLE, username)
        share.putExtra(Intent.EXTRA_SUBJECT, username)
        // Example: the text Hi and a link give Hi - followed by the link, with the
        // share_text_append string joined directly after it.
        share.putExtra(Intent.EXTRA_TEXT, "$text - $uri${activity.getString(R.string.share_text_append)}")

        activity.startActivity(Intent.createChooser(share, "Share"))
    }

    fun shareWithAppName(url: String?, title: CharSequence, activity: Activity) {
        shareUrl(url, title, activity, "$title - Shared from the official ${activity.getString(R.string.app_name)} app")
    }

    fun shareUrl(url: String?, title: CharSequence, activity: Activity, contentText: String) {
        shareUriIntent(url?.let { Uri.parse(it) }, title, activity, contentText)
    }

    fun  shareLinkWithAuthor(authorDisplayName: String, content: String?, activity: Activity, shareLink: ShareLink) {
        shareUrl(
            url = shareLink.url ?: "",
            title = authorDisplayName,
            activity = activity,
            contentText = firstSentence(content ?: "")
        )
    }

    fun sharePost(
        post: Post,
        activity: Activity,
        shareLink: ShareLink
    ) {
        shareUrl(
            url = shareLink.url ?: "",
            title = post.author.displayName,
            activity = activity,
            contentText = firstSentence(post.content ?: "")
        )
    }

    fun shareText(title: CharSequence, activity: Activity, contentText: String) {
        val share = Intent()
        share.action = Intent.ACTION_SEND
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TITLE, title)
        share.putExtra(Intent.EXTRA_SUBJECT, title)
        share.putExtra(Intent.EXTRA_TEXT, contentText)

        activity.startActivity(Intent.createChooser(share, "Share"))
    }
}
