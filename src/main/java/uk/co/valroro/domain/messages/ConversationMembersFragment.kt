/*
 * A fragment whose only code builds its start arguments from a member list.
 */
package uk.co.valroro.domain.messages

import android.os.Bundle
import androidx.fragment.app.Fragment
import uk.co.valroro.disciple.core.kernel.model.entity.Friend

/** The members of a conversation. */
class ConversationMembersFragment : Fragment() {
    companion object {
        /**
         * The list is copied into an ArrayList, the type putParcelableArrayList takes.
         */
        fun createArguments(members: List<Friend>) =
            Bundle().apply { putParcelableArrayList("ARG_MEMBERS", ArrayList(members)) }
    }
}
