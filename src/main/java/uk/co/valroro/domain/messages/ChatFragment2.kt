/*
 * A fragment whose only code builds its start arguments.
 */
package uk.co.valroro.domain.messages

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** One conversation. */
class ChatFragment2 : Fragment() {
    companion object {
        /**
         * Both values go into the bundle under fixed keys.
         */
        fun createArguments(conversationId: Long, userName: String) =
            bundleOf("ARG_CONVERSATION_ID" to conversationId, "ARG_USER_NAME" to userName)
    }
}
