package app.chat.repository.model

import app.core.list.ListItem

/**
 * One message of a live stream's chat, as the list shows it.
 */
data class ChatMessage(
    val id: Long,
    val username: String,
    val message: CharSequence
) : ListItem
