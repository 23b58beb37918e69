package app.messages

import androidx.core.os.bundleOf

/** The arguments of the new-conversation screen. */
object ConversationArgs {
    fun create(limit: Int, conversationId: Int) = bundleOf("ARG_LIMIT" to limit, "ARG_CONVERSATION_ID" to conversationId)
}
