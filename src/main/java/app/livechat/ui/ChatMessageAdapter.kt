/*
 * Adapts chat messages to an endless list that picks its message layout by whether chat is enabled
 * and has a single empty-state row. Binding sets up each holder type before the base adapter's
 * binding runs, and the item count reads the current data result. The hasRoom and hasNoMessages
 * flags choose the empty-state text, and setting either one refreshes the whole list.
 */
package app.livechat.ui

import android.graphics.Typeface
import android.view.View
import app.chat.repository.model.ChatMessage
import common.data.DataResult
import app.ui.adapter.EndlessAdapter
import uk.co.valroro.adapter.BaseEndlessListViewHolder
import uk.co.valroro.bildetbandendgb.R

/**
 * Chat message list adapter.
 */
class ChatMessageAdapter(private val chatEnabled: Boolean,
                         private val typeface: Typeface,
                         private val typefaceBold: Typeface)
    : EndlessAdapter<ChatMessage>(
        Pair(R.layout.list_live_chat_empty, EmptyChatViewHolder::class),
        items = listOf(
                Pair(if (chatEnabled) {
                    R.layout.item_chatmessage_bubble
                } else {
                    R.layout.item_chatmessage
                }, ChatMessageViewHolder::class)
        )
) {

    override fun onBindViewHolder(holder: BaseEndlessListViewHolder<*>, position: Int) {
        if (holder is EmptyChatViewHolder<*>) {
            holder.emptyMessageView.visibility = if (chatEnabled) View.GONE else View.VISIBLE

            // Room availability is checked first: with no room the text is nothing_here whatever
            // hasNoMessages says; with a room, no messages gives be_the_first_to_chat, and
            // otherwise chat_room_available_soon.
            if (!hasRoom) {
                holder.emptyMessageView.text = holder.root.context.getString(R.string.nothing_here)
            } else if (hasNoMessages) {
                holder.emptyMessageView.text = holder.root.context.getString(R.string.be_the_first_to_chat)
            } else {
                holder.emptyMessageView.text = holder.root.context.getString(R.string.chat_room_available_soon)
            }
        }

        // The typefaces are assigned before super.onBindViewHolder below, so any binding it
        // triggers sees the current values.
        if (holder is ChatMessageViewHolder) {
            holder.setChatEnabled(chatEnabled)
            holder.typeface = typeface
            holder.boldTypeface = typefaceBold
        }

        super.onBindViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        if (!chatEnabled) return super.getItemCount()

        val currentResult = currentResult()
        // Only a Success result has rows: three messages give 3, an empty list gives 1 for the
        // empty-state row, and any other result gives 0.
        return when (currentResult) {
            is DataResult.Success -> {
                val data = currentResult.data
                if (data.isEmpty()) {
                    1 // We will show `EmptyChatViewHolder` and no message items
                } else {
                    data.size
                }
            }
            else -> 0
        }
    }

    /**
     * Defines whether there are messages.
     */
    var hasNoMessages: Boolean = false
        set(value) {
            field = value
            // Rebinds every row so the empty-state text is worked out again.
            notifyDataSetChanged()
        }

    /**
     * Defines whether a chat room is available.
     */
    var hasRoom: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
}
