/*
 * Renders one chat message as a single styled line: the sender name in the bold typeface, then the
 * message text in the regular typeface, with both typefaces supplied by the adapter.
 */
package app.livechat.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import app.chat.repository.model.ChatMessage
import uk.co.valroro.adapter.BaseEndlessListViewHolder
import uk.co.valroro.bildetbandendgb.R
import uk.co.valroro.domain.livechat.CustomTypefaceSpan

class ChatMessageViewHolder(private val root: View, onClick: (item: ChatMessage, position: Int) -> Unit) : BaseEndlessListViewHolder<ChatMessage>(root, onClick) {

    var typeface: Typeface? = null
    var boldTypeface: Typeface? = null

    private val usernameView by lazy {
        root.findViewById<View>(R.id.username_and_message) as TextView
    }

    override fun bind(element: ChatMessage) {
        val builder = SpannableStringBuilder(
                if (element.username.isNotEmpty()) "${element.username} "
                else ""
        )
        // For example, username ann and message hi give ann hi, with the bold span covering 0 to 4
        // and the regular span covering 4 to 6.
        val boldSpanEnd = builder.length
        builder.setSpan(CustomTypefaceSpan("", boldTypeface), 0, boldSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(element.message)
        builder.setSpan(CustomTypefaceSpan("", typeface), boldSpanEnd, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        usernameView.text = builder
    }

    fun setChatEnabled(enabled: Boolean) {
    }

}
